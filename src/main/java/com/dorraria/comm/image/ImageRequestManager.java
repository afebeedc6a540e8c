package com.dorraria.comm.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Makes every builder and default options this manager hands out use the Image* subclasses.
 */
public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void A(RequestOptions requestOptions) {
        // Other option objects are copied into an ImageRequestOptions so the casts in the builder
        // chain hold.
        if (requestOptions instanceof ImageRequestOptions) {
            super.A(requestOptions);
        } else {
            super.A(new ImageRequestOptions().a(requestOptions));
        }
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> f(Class<ResourceType> resourceClass) {
        // All typed builders are created here, so the casts in i, n, o, t, u and v below hold.
        return new ImageRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public ImageRequestBuilder<Bitmap> i() {
        return (ImageRequestBuilder<Bitmap>) super.i();
    }

    @Override
    public ImageRequestBuilder<Drawable> n() {
        return (ImageRequestBuilder<Drawable>) super.n();
    }

    @Override
    public ImageRequestBuilder<File> o() {
        return (ImageRequestBuilder<File>) super.o();
    }

    @Override
    public ImageRequestBuilder<Drawable> t(Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) super.t(drawable);
    }

    @Override
    public ImageRequestBuilder<Drawable> u(Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.u(resourceId);
    }

    @Override
    public ImageRequestBuilder<Drawable> v(String string) {
        return (ImageRequestBuilder<Drawable>) super.v(string);
    }
}
