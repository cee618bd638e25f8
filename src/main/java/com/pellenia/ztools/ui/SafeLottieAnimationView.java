/*
 * A Lottie view that installs its own image delegate, so animation images come either from base64
 * data URIs held in the asset file name or from the assets folder. Images loaded from assets are
 * resized to the size the animation declares. A bad base64 string, an IOException or an
 * out-of-memory error while decoding returns null instead of propagating, but a missing images
 * folder still throws IllegalStateException.
 */
package com.pellenia.ztools.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;

import java.io.IOException;
import java.io.InputStream;

public class SafeLottieAnimationView extends LottieAnimationView {

    public SafeLottieAnimationView(Context context) {
        this(context, null);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeLottieAnimationView(Context context,
                              AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        // The other two constructors chain into this one, so every instance gets this delegate.
        setImageAssetDelegate(new SafeLottieAnimationView.Delegate());
    }

    public class Delegate implements ImageAssetDelegate {
        @Override
        public Bitmap fetchBitmap(LottieImageAsset asset) {
            String fileName = asset.getFileName();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The options mark the source as 160 dpi with scaling on; ScaledBitmap below still
            // sets the final size for asset files.
            opts.inScaled = true;
            opts.inDensity = 160;
            String path = SafeLottieAnimationView.this.getImageAssetsFolder();

            // A trailing slash is added so that folder and file name join correctly: images plus
            // img_0.png becomes images/img_0.png.
            if (!TextUtils.isEmpty(path) && path.charAt(path.length() - 1) != '/') {
                path = path + '/';
            }
            // Data URIs carry the image inline, so no folder is needed; everything after the first
            // comma is decoded as base64.
            if (fileName.startsWith("data:") && fileName.indexOf("base64,") > 0) {
                try {
                    String dataStr = fileName.substring(fileName.indexOf(',') + 1);
                    byte[] data = Base64.decode(dataStr, Base64.DEFAULT);
                    return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }
                return null;
            }

            try {
                // This check comes after the data URI branch, so a view without an images folder
                // can still show inline images.
                if (TextUtils.isEmpty(path)) {
                    throw new IllegalStateException("You must set an images folder before loading an image."
                            + " Set it with LottieComposition#setImagesFolder"
                            + " or LottieDrawable#setImagesFolder");
                }
                // try-with-resources closes the asset stream on every exit path, including the
                // OutOfMemoryError one.
                try (InputStream in = getContext().getAssets().open(path + fileName)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
                    return ScaledBitmap(bitmap, asset.getWidth(), asset.getHeight());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Returns bm unchanged when it already has the target size; otherwise it returns a scaled copy
     * and recycles the original, so callers must use only the returned bitmap. Example: a 400x300
     * decode for a 200x150 asset yields a new 200x150 bitmap, and the 400x300 one is freed.
     */
    public static Bitmap ScaledBitmap(Bitmap bm, int maxWidth, int maxHeight) {
        if (bm == null) {
            return null;
        }
        if (bm.getWidth() == maxWidth && bm.getHeight() == maxHeight) {
            return bm;
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm, maxWidth, maxHeight, true);

        bm.recycle();

        return scaledBitmap;
    }

}
