/*
 * Supplies banner pages. createView makes one centre-cropped ImageView and keeps it, and UpdateUI
 * loads a url into that kept view, so UpdateUI needs createView to have run first.
 */
package com.app.shanghai.library.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.shanghai.library.util.ImageLoader;
import com.bigkoo.convenientbanner.holder.Holder;

/**
 * A banner page that shows the image at its url.
 */
public class NetworkImageViewHolder implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String url) {
        ImageLoader.load(context, imageView, url);
    }
}
