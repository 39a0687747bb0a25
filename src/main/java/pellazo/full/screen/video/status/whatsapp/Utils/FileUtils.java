/*
 * Static helpers for media files: copyFile streams one file's bytes to another path and reports
 * the outcome as a boolean instead of throwing, and scanFile passes a file's absolute path to the
 * platform media scanner with no MIME type and no completion callback.
 */
package pellazo.full.screen.video.status.whatsapp.Utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** Copies the file at from to the path to; false when either side fails. */
    public static boolean copyFile(String from, String to) {
        // Try-with-resources closes both streams whether the copy finishes or throws, and a
        // missing source or a target that cannot be opened lands in the same catch.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at end of file, which ends the loop; each pass writes only the count
            // bytes just read, not the whole 8192-byte buffer.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Asks the media scanner to add the file to the gallery. */
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
