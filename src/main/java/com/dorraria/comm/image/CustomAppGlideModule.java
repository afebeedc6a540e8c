/*
 * Glide's app-wide configuration module: it turns off manifest module scanning, keeps the default
 * builder options, and sends every GlideUrl network load through an OkHttp client with 20-second
 * connect, read and write timeouts.
 */
package com.dorraria.comm.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@GlideModule
public class CustomAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        //禁用清单解析
        return false;
    }

    /**
     * Left empty, so Glide's default caches and decode settings apply.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // 使用自定义超时的 OkHttpClient 加载网络图片
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(HttpClientFactory.createClient()));
    }

    /**
     * Builds a new client on each call; registerComponents calls it once when Glide sets up its
     * registry.
     */
    static class HttpClientFactory {
        public static OkHttpClient createClient() {
            // 初始化 Builder
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // 设置超时时间
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);

            // 根据 Builder 创建一个 OkHttpClient
            return builder.build();
        }
    }
}
