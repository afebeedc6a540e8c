package com.dorraria.comm.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Overrides only narrow the return type so chained calls keep ImageRequestBuilder; every call goes
 * to the parent.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> r0(RequestListener<TranscodeType> requestListener) {
        return (ImageRequestBuilder) super.r0(requestListener);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(BaseRequestOptions<?> requestOptions) {
        return (ImageRequestBuilder) super.a(requestOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> f(Class<?> resourceClass) {
        return (ImageRequestBuilder) super.f(resourceClass);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> g(DiskCacheStrategy strategy) {
        return (ImageRequestBuilder) super.g(strategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> h(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder) super.h(downsampleStrategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> E0(Drawable drawable) {
        return (ImageRequestBuilder) super.E0(drawable);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> F0(Integer resourceId) {
        return (ImageRequestBuilder) super.F0(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> G0(Object model) {
        return (ImageRequestBuilder) super.G0(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> H0(String string) {
        return (ImageRequestBuilder) super.H0(string);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> L() {
        // The parent's result is dropped and this is returned, so the chain stays on this builder.
        super.L();
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> M() {
        return (ImageRequestBuilder) super.M();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> N() {
        return (ImageRequestBuilder) super.N();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> O() {
        return (ImageRequestBuilder) super.O();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> R(int a, int b) {
        return (ImageRequestBuilder) super.R(a, b);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> c0(int resourceId) {
        return (ImageRequestBuilder) super.c0(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> d0(Priority priority) {
        return (ImageRequestBuilder) super.d0(priority);
    }

    @Override
    public <Y> ImageRequestBuilder<TranscodeType> h0(Option<Y> option, Y y) {
        return (ImageRequestBuilder) super.h0(option, y);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> i0(Key key) {
        return (ImageRequestBuilder) super.i0(key);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> j0(float sizeMultiplier) {
        return (ImageRequestBuilder) super.j0(sizeMultiplier);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> k0(boolean isCacheable) {
        return (ImageRequestBuilder) super.k0(isCacheable);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> l0(Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder) super.l0(transformation);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> p0(Transformation<Bitmap>... transformations) {
        return (ImageRequestBuilder) super.p0(transformations);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> q0(boolean isLenient) {
        return (ImageRequestBuilder) super.q0(isLenient);
    }
}
