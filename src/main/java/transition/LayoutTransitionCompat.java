package transition;

import android.view.ViewGroup;

/** ViewGroup.suppressLayout: public from API 29; older runtimes may throw NoSuchMethodError. */
public final class LayoutTransitionCompat {
    public static void setSuppressLayout(ViewGroup view, boolean suppress) {
        view.suppressLayout(suppress);
    }
}
