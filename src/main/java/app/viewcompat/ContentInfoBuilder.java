package app.viewcompat;

import android.net.Uri;
import android.os.Bundle;

/** Builds a {@link ContentInfoCompat}: content handed to a view, its link and flags. */
public interface ContentInfoBuilder {
    void setExtras(Bundle extras);

    ContentInfoCompat build();

    void setContentUri(Uri contentUri);

    void setSourceFlags(int flags);
}
