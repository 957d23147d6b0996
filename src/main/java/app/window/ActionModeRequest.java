package app.window;

/** The bounds an insets animation or action mode is started with. */
public final class ActionModeRequest {
}
