package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// uris of the app's files that another app (the camera) may write, through the app's
 * file provider.
 */
public class FileUris {
    public static Uri fromFile(Context context, File file) {
        // The authority is the package name plus ".fileprovider" and must match the provider the
        // app declares; getUriForFile throws for files outside its configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
