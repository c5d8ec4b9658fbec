/*
 * Dagger factory for an Integer that delegates to IntValueModule.value(), exposed through a shared
 * INSTANCE.
 */
package unnamed;

import dagger.internal.Factory;

public final class ConstantIntFactory implements Factory<Integer> {
    public static final ConstantIntFactory INSTANCE = new ConstantIntFactory();

    public static ConstantIntFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer get() {
        // Boxes the int from provide() on each get; nothing is cached here.
        return Integer.valueOf(provide());
    }

    public static int provide() {
        return IntValueModule.value();
    }
}
