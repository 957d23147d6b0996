package app.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import co.vellador.android.MainActivity;

/** The page's pending file request: opens the chooser; the result goes to DispatchCallback kind 10. */
public final class FileUploadHandler {
    public static final int REQUEST_CODE = 1001;

    public final MainActivity mainActivity;
    public ValueCallback filePathCallback;
    /** A photo is asked for (the input's capture attribute): the picked image is processed. */
    public boolean processImage;

    public FileUploadHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /** WebChromeClient.onShowFileChooser: keeps the callback and starts the chooser. */
    public boolean showFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        filePathCallback = callback;
        processImage = params.isCaptureEnabled();
        mainActivity.startActivityForResult(params.createIntent(), REQUEST_CODE);
        return true;
    }
}
