/*
 * Maps a url to a mime type by the extension of its path; the query and fragment play no part
 * because Uri.getPath leaves them out. getMimeType answers only for script, page, style and image
 * types, guessMimeType falls back to any type the system knows, and isExcluded flags server-page
 * extensions.
 */
package unnamed;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Mime types of web resources from the extensions of their urls.
 */
public class MimeTypeUtils {
    /** The extension of the url's path, lower case, "" when it has none. */
    private static String extension(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // A dot before the last slash belongs to a directory, so "/a.b/c" gives "" (dot 2, slash
        // 4); a trailing dot, as in "/x.", also gives "".
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The type of a known web resource (page, script, style, image), null for others. */
    public static String getMimeType(String url) {
        String ext = extension(url);
        if ("js".equals(ext)) {
            return "application/javascript";
        }
        if ("html".equals(ext) || "htm".equals(ext)) {
            return "text/html";
        }
        if ("css".equals(ext)) {
            return "text/css";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // Any other extension counts only when the system's type for it is one HttpHeaderUtils
        // treats as an image.
        return HttpHeaderUtils.isImageMimeType(type) ? type : null;
    }

    /** The type the system knows for the url's extension, null for none. */
    public static String guessMimeType(String url) {
        String type = getMimeType(url);
        return type != null ? type : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(url));
    }

    /** Resources that change with each request (server pages) are not cached. */
    public static boolean isExcluded(String url) {
        String ext = extension(url);
        return "php".equals(ext) || "jsp".equals(ext) || "asp".equals(ext) || "aspx".equals(ext);
    }
}
