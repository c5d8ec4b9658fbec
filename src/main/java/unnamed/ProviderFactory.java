/*
 * create returns a shared holder instance, while a() builds a new SettingStore on every call.
 */
package unnamed;

public final class ProviderFactory implements com.google.android.play.core.internal.co {
   public static ProviderFactory create() {
      return ProviderFactoryHolder.getInstance();
   }

   public static SettingStore createEventSource() {
      return new SettingStore();
   }

   @Override
   public final Object a() {
      return createEventSource();
   }
}
