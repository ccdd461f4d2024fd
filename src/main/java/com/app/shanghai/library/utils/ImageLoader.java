/*
 * Has Glide fetch the url and show it in the view, with the load bound to the given context.
 */
package com.app.shanghai.library.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image from its URL into a view, with Glide.
 */
public class ImageLoader {
    public static void loadImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }
}
