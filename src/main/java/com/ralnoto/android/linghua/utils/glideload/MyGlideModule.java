package com.ralnoto.android.linghua.utils.glideload;

import android.content.Context;

import d.a.a.j_2;
import d.a.a.k;

import g.z;

import java.io.InputStream;

public class MyGlideModule implements d.a.a.s.a {
    @Override
    public void a(Context context, j_2 glide) {
        // 使用带下载进度拦截器的OkHttp客户端加载图片
        z.a builder1 = new z.a();
        // The interceptor is given to the builder before its client is created, so the client
        // handed to the factory carries it.
        builder1.a(new OkHttpProgressInterceptor());
        glide.a(d.a.a.q.j.d_2.class, InputStream.class, new OkHttpModelLoader.OkHttpFactory(builder1.a()));
    }

    @Override
    public void a(Context context, k builder) {

    }
}
