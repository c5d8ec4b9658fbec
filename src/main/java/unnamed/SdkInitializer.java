/*
 * Runs a freshly created ContextInitializer's init with the given context.
 */
package unnamed;

import android.content.Context;

public final class SdkInitializer {
   public static void initialize(Context context) {
      (new ContextInitializer()).init(context);
   }
}
