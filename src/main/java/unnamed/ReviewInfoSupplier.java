/*
 * Provider that, on each a() call, takes a value from the wrapped provider, casts it to ri0 and
 * returns it inside a new ReviewInfoWrapper.
 */
package unnamed;

public final class ReviewInfoSupplier implements com.google.android.play.core.internal.co {
  public final com.google.android.play.core.internal.co<ri0> provider;

  public ReviewInfoSupplier(com.google.android.play.core.internal.co<ri0> provider) {
    this.provider = provider;
  }

  @Override
  public final Object a() {
    return new ReviewInfoWrapper((ri0) (this.provider.a()));
  }
}
