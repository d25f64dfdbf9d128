package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Replacement for an Adpopcorn offerwall internal: loads a campaign icon url into an ImageView,
 * resized to width x height px, with Picasso.
 */
public class ImageLoader {
    public static void loadImage(Context context, String url, ImageView imageView, int width, int height, Callback callback) {
        Picasso.get().load(url).resize(width, height).into(imageView, callback);
    }
}
