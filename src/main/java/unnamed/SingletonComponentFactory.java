/*
 * One shared factory, reached through INSTANCE or getInstance, that builds each component by
 * handing the container to ComponentCreator.create.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** Singleton implementation of {@link ComponentFactory}. */
public final class SingletonComponentFactory implements ComponentFactory {

    public static final SingletonComponentFactory INSTANCE = new SingletonComponentFactory();

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object create(ComponentContainer container) {
        return ComponentCreator.create(container);
    }
}
