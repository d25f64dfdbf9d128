package com.igaworks.adpopcorn.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Replacement for an Adpopcorn offerwall internal: shows an image from the app's assets.
 */
public class ImageHelper {
    // fitXY stretches the image to the view.
    public static void loadAssetImage(Context context, String assetName, ImageView imageView, boolean fitXY) {
        try {
            InputStream in = context.getAssets().open(assetName);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (fitXY) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
