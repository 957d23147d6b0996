package app.menu;

/** A shown popup of a cascading menu. */
public final class PopupEntry {
    public final MenuBuilder menu;

    public PopupEntry(MenuBuilder menu) {
        this.menu = menu;
    }
}
