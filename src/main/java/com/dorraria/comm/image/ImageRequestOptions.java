package com.dorraria.comm.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Overrides only narrow the return type so chained calls stay ImageRequestOptions; behaviour is
 * the parent's.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public ImageRequestOptions h(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.h(downsampleStrategy);
    }

    @Override
    public ImageRequestOptions L() {
        // The parent's return value is dropped and this is returned, keeping the same instance in
        // the chain.
        super.L();
        return this;
    }

    @Override
    public ImageRequestOptions M() {
        return (ImageRequestOptions) super.M();
    }

    @Override
    public ImageRequestOptions N() {
        return (ImageRequestOptions) super.N();
    }

    @Override
    public ImageRequestOptions O() {
        return (ImageRequestOptions) super.O();
    }

    @Override
    public ImageRequestOptions R(int a, int b) {
        return (ImageRequestOptions) super.R(a, b);
    }

    @Override
    public ImageRequestOptions c0(int resourceId) {
        return (ImageRequestOptions) super.c0(resourceId);
    }

    @Override
    public ImageRequestOptions d0(Priority priority) {
        return (ImageRequestOptions) super.d0(priority);
    }

    @Override
    public <Y> ImageRequestOptions h0(Option<Y> option, Y y) {
        return (ImageRequestOptions) super.h0(option, y);
    }

    @Override
    public ImageRequestOptions i0(Key key) {
        return (ImageRequestOptions) super.i0(key);
    }

    @Override
    public ImageRequestOptions j0(float sizeMultiplier) {
        return (ImageRequestOptions) super.j0(sizeMultiplier);
    }

    @Override
    public ImageRequestOptions k0(boolean isCacheable) {
        return (ImageRequestOptions) super.k0(isCacheable);
    }

    @Override
    public ImageRequestOptions l0(Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.l0(transformation);
    }

    @Override
    public ImageRequestOptions q0(boolean isLenient) {
        return (ImageRequestOptions) super.q0(isLenient);
    }

    @Override
    public ImageRequestOptions a(BaseRequestOptions<?> other) {
        return (ImageRequestOptions) super.a(other);
    }

    @Override
    public ImageRequestOptions b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    public ImageRequestOptions clone() {
        // The cast holds because clone keeps the runtime class.
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public ImageRequestOptions f(Class<?> resourceClass) {
        return (ImageRequestOptions) super.f(resourceClass);
    }

    @Override
    public ImageRequestOptions g(DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.g(strategy);
    }
}
