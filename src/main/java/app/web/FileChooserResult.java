package app.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

/** What the file chooser gave back: the picked files, and whether the first image is to be processed. */
public final class FileChooserResult {
    public final boolean success;
    public final Uri[] uris;
    public final boolean processImage;

    public FileChooserResult(int resultCode, Intent data, boolean processImage) {
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            uris = new Uri[clip.getItemCount()];
            for (int i = 0; i < uris.length; i++) uris[i] = clip.getItemAt(i).getUri();
        } else {
            uris = data == null || data.getData() == null ? null : new Uri[] {data.getData()};
        }
        this.success = resultCode == Activity.RESULT_OK && uris != null;
        this.processImage = processImage;
    }
}
