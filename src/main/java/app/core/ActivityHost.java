package app.core;

/** An activity whose WebView shows the page; JS callbacks to the page run through it. */
public interface ActivityHost {
    void runJavascript(String script);
}
