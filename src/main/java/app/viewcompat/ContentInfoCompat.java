package app.viewcompat;

import app.holder.Holder;

/** Content handed to a view; the holder's value is the platform ContentInfo. */
public final class ContentInfoCompat {
    public final Holder holder;

    public ContentInfoCompat(Holder holder) {
        this.holder = holder;
    }
}
