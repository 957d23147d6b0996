package app.view;

/** The window insets at one frame of an insets animation, handed on to the children. */
public final class WindowInsetsSnapshot {
}
