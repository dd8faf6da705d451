/*
 * Stand-in for Google Play Games services, which no registry here serves: a small in-process
 * version that signs in local players and runs rooms, invitations, messages and leaderboards in
 * this process, with callbacks posted to the main looper. Only the members this project calls.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public class ImageManager {

    public static ImageManager create(Context context) {
        return new ImageManager();
    }

    /**
     * Shows the picture at uri, or the default image where there is none.
     */
    public void loadImage(ImageView imageView, Uri uri, int defaultResId) {
        if (uri == null) {
            imageView.setImageResource(defaultResId);
        } else {
            // The picture is set at once here, while the real ImageManager loads it in the
            // background and caches it.
            imageView.setImageURI(uri);
        }
    }
}
