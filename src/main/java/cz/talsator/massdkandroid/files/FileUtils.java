package cz.talsator.massdkandroid.files;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for content picked from other apps.
 */
public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Copies the content behind the uri into a file in the cache directory, so it can be uploaded
     * like a local file. If the content cannot be read, the error is logged and the upload of the
     * returned file fails later with its own error.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        // Keeps only the part after the last separator, so "docs/a.pdf" becomes "a.pdf"; with no
        // segment the name is "picked".
        String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "picked";
        // The same name always maps to the same cache file, so picking it again overwrites the
        // earlier copy.
        File file = new File(context.getCacheDir(), "upload_" + name);

        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // If openInputStream returns null, the loop never runs and the file is left empty.
            while (in != null && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "getFileFromUri() " + e.getMessage());
        }
        // The file is returned even after an error, possibly empty or partly written.
        return file;
    }
}
