/*
 * Shares an image file through the system chooser, exposing it to the receiving app as a content
 * URI.
 */
package charge.assistant.helper.weather;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a saved picture to other apps through the system share sheet.
 */
public class ShareHelper {

    /**
     * The file is offered through the app's FileProvider, so the receiving app gets read access to
     * it without storage permissions of its own.
     */
    public static void shareImage(Context context, String path) {
        // The authority must match a FileProvider declared for this package. getUriForFile throws
        // IllegalArgumentException for a path outside the provider's configured roots.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
