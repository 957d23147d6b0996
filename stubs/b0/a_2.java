// Stand-in for a compiled lambda class: kind picks the role, h holds what it captured.
package b0;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import app.web.FileUploadHandler;

public final class a_2 {
    public final int kind;
    public final Object h;

    public a_2(int kind, Object h) {
        this.kind = kind;
        this.h = h;
    }

    /** Kind 11: on the main thread, the upload handler's pending file callback gets the result, once. */
    public void invoke(Object result) {
        FileUploadHandler handler = (FileUploadHandler) h;
        new Handler(Looper.getMainLooper()).post(() -> {
            ValueCallback callback = handler.filePathCallback;
            if (callback != null) {
                callback.onReceiveValue(result);
                handler.filePathCallback = null;
            }
        });
    }
}
