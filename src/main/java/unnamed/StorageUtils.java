/*
 * Checks whether a package is installed by asking the package manager for its info; only a
 * NameNotFoundException is taken to mean that it is not.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class StorageUtils {

    /** Whether an app with this package name is installed; false for a null name. */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
