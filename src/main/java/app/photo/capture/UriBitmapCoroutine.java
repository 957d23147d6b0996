package app.photo.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.Consumer;

/**
 * The coroutine block that processes a picked image off the main thread: decodes it, writes it
 * again as a JPEG in the cache, and hands {@code new Uri[] {file}} to the callback (null when the
 * image can't be read). The continuation is unused and kind is 1, the only one.
 */
public final class UriBitmapCoroutine implements Consumer<Object> {
    private final Activity activity;
    private final Uri uri;
    private final b0.a_2 callback;

    public UriBitmapCoroutine(Activity activity, Uri uri, b0.a_2 callback, Object continuation, int kind) {
        this.activity = activity;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void accept(Object scope) {
        Uri[] result = null;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                File file = File.createTempFile("upload", ".jpg", activity.getCacheDir());
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                result = new Uri[] {Uri.fromFile(file)};
            }
        } catch (IOException e) {
            Log.e("UriBitmapCoroutine", "Couldn't process " + uri, e);
        }
        callback.invoke(result);
    }
}
