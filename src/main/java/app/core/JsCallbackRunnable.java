package app.core;

import android.app.Activity;

/** Runs a callback script in the host's WebView; posted to the UI thread by its callers. */
public final class JsCallbackRunnable implements Runnable {
    public final Activity activity;
    public final String script;

    // kind 1, the only one callers use: evaluate the script in the page.
    public JsCallbackRunnable(Activity activity, String script, int kind) {
        this.activity = activity;
        this.script = script;
    }

    @Override
    public void run() {
        ((ActivityHost) activity).runJavascript(script);
    }
}
