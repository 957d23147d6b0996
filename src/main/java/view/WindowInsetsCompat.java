package view;

import android.view.WindowInsetsController;

/** Window insets controller calls of API 30. */
public final class WindowInsetsCompat {
    /** Sets the light status bar (8) and light navigation bar (16) bits as given, clearing the other. */
    public static void setSystemBarsAppearance(WindowInsetsController controller, int appearance) {
        controller.setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
