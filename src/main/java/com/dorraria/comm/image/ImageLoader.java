/*
 * Static helpers over Glide for showing images in views, loading bitmaps with a callback, and
 * copying a downloaded image to a file. Wherever a Context is taken, null falls back to the
 * application context. Bitmap loads all end in loadImage3, which maps non-positive sizes to
 * original size and relays Glide's target events to an optional ImageLoadCallback. preDownload2
 * works off the calling thread and reports its outcome only through the log.
 */
package com.dorraria.comm.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.FileUtils;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.ThreadUtils;

import java.io.File;

public class ImageLoader {
    private static final String TAG = "d";
    /**
     * Fresh RequestOptions carry no settings, so only the size shapes the request.
     */
    public static void loadImageSized(Context context,String url,int width,int height,ImageLoadCallback imageLoadCallback){
        loadImage3(context,url,width,height,new RequestOptions(), imageLoadCallback);
    }

    public static void displayImage(Context context, String url, ImageView view) {
        // A placeholder id of 0 means Glide shows no placeholder resource.
        displayImageWithPlaceholder(context, url, view, 0);
    }

    public static void displayImageWithPlaceholder(Context context, String url, ImageView view, int placeholderResId){
        context = context == null ? ContextUtils.getAppContext() : context;
        Glide.with(context).load(url)
                .placeholder(placeholderResId)
                .into(view);
    }


    public static void loadImage2(Context context, String url, ImageLoadCallback imageLoadCallback){
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the bitmap keeps the source's own
        // dimensions.
        loadImageSized(context, url, Integer.MIN_VALUE, Integer.MIN_VALUE, imageLoadCallback);
    }

    public static void loadImage3(final Context context, final String url, int width, int height, RequestOptions options, final ImageLoadCallback callback){
        // If either side is not positive both become SIZE_ORIGINAL, which CustomTarget accepts
        // alongside positive sizes. Example: 300 by 0 loads at full size, not 300 wide.
        if(width <= 0 || height <= 0){
            Logger.debug(TAG, "loadImage() called with: url = [" + url + "], width , height == -2147483648");
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        }
        Glide.with(context == null ? ContextUtils.getAppContext() : context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>(width, height) {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Only logs: the target keeps no reference to the bitmap, so there is
                        // nothing to release when Glide clears it.
                        Logger.debug(TAG, "onLoadCleared() called with: url = [" + url  +"]");

                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // callback may be null; each event checks it before forwarding.
                        if (callback != null) {
                            callback.onLoadStarted();
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        Logger.debug(TAG, "onLoadingSuccess() called with: url = [" + url );
                        if(resource != null) {
                            Logger.debug(TAG, "onResourceReady() called with: getWidth = [" + resource.getWidth() + "], getHeight = [" + resource.getHeight()+"]");
                        }

                        if (callback != null) {
                            callback.onSuccess(url, resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        Logger.error(TAG, "onLoadFailed() called with: url = [" + url+"]");

                        if (callback != null) {
                            callback.onLoadFailed(url);
                        }
                    }
                });

    }

    public static void preDownload2(final String url, final File dest) {
        Logger.debug(TAG, "preDownload() called with: url = [" + url+"]");

        // Runs off the calling thread because submit().get() blocks until the download ends, and
        // Glide refuses that call on the main thread.
        ThreadUtils.execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = Glide.with(ContextUtils.getAppContext())
                            .asFile()
                            .load(url)
                            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();

                    // The file Glide returns is copied, not moved, to dest; a false copy result is
                    // only logged.
                    if (file != null && file.exists()) {
                        boolean result = FileUtils.copyFile(file, dest);
                        Logger.debug(TAG, "preDownload() called file: " + file.getAbsolutePath() + ", result: " + result);
                    }
                } catch (Exception e) {
                    // Download or copy failures are printed and dropped, and the caller gets no
                    // signal.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only onSuccess must be implemented; the start and failure hooks do nothing by default.
     */
    public static abstract class ImageLoadCallback {
        public void onLoadStarted() {

        }

        public abstract void onSuccess(String url, Bitmap result);

        public void onLoadFailed(String url){

        }
    }

}
