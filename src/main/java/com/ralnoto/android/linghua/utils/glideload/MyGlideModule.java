/*
 * Glide module that sends Glide's network image loads through an OkHttp client carrying
 * OkHttpProgressInterceptor, so downloads report progress to listeners registered by URL.
 * applyOptions changes nothing and leaves Glide's default builder settings in place.
 */
package com.ralnoto.android.linghua.utils.glideload;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import okhttp3.OkHttpClient;

import java.io.InputStream;

public class MyGlideModule implements GlideModule {
    @Override
    public void registerComponents(Context context, Glide glide) {
        // 使用带下载进度拦截器的OkHttp客户端加载图片
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new OkHttpProgressInterceptor());
        glide.register(GlideUrl.class, InputStream.class, new OkHttpModelLoader.OkHttpFactory(clientBuilder.build()));
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }
}
