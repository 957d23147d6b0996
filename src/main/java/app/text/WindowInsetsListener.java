package app.text;

import android.view.View;

import app.viewcompat.WindowInsetsCompat;

/** Applies window insets to a view, and filters typed text. */
public interface WindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);

    /** False rejects source[start, end) and marks it in {@code dest}. */
    boolean filterText(CharSequence source, int start, int end, SpanMarker dest);
}
