package app.web;

import android.view.MenuItem;

import java.util.HashMap;
import java.util.Map;

import co.vellador.android.MainActivity;

/** Options-menu items that carry a URL; a click (DispatchCallback.onMenuItemClick) opens it. */
public final class MenuMarkerHandlerReference {
    public final MainActivity mainActivity;
    public final Map<MenuItem, String> itemUrls = new HashMap<>();

    public MenuMarkerHandlerReference(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /** Loads url in the page; an item without one is not handled here. */
    public boolean handleUrl(String url) {
        if (url == null) return false;
        mainActivity.loadUrl(url);
        return true;
    }
}
