/*
 * Passes context, view and url unchanged to the inherited loadImage, under the shorter name load.
 */
package com.app.shanghai.library.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * com.app.shanghai.library.utils.ImageLoader under this package's name.
 */
public class ImageLoader extends com.app.shanghai.library.utils.ImageLoader {
    public static void load(Context context, ImageView view, String url) {
        loadImage(context, view, url);
    }
}
