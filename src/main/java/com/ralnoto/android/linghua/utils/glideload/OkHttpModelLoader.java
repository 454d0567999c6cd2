package com.ralnoto.android.linghua.utils.glideload;

import android.content.Context;

import d.a.a.q.j.l;
import d.a.a.q.j.m;

import g.z;

import java.io.InputStream;

/**
 * 加载网络图片
 */
public class OkHttpModelLoader implements l<d.a.a.q.j.d_2, InputStream> {
    private z client;

    public OkHttpModelLoader(z client) {
        this.client = client;
    }

    @Override
    public d.a.a.q.h.c_2<InputStream> a(d.a.a.q.j.d_2 model, int width, int height) {
        // A new fetcher per request; width and height are ignored.
        return new OkHttpStreamFetcher(client, model);
    }

    /**
     * Every loader built by this factory shares the same client instance.
     */
    public static class OkHttpFactory implements m<d.a.a.q.j.d_2, InputStream> {
        private z client;

        public OkHttpFactory(z client) {
            this.client = client;
        }

        /**
         * Synchronized so concurrent calls create at most one default client when none was passed
         * in.
         */
        private synchronized z getClient() {
            if (client == null) {
                client = new z();
            }
            return client;
        }


        @Override
        public l<d.a.a.q.j.d_2, InputStream> a(Context context, d.a.a.q.j.c_2 multiFactory) {
            return new OkHttpModelLoader(getClient());
        }

        @Override
        public void a() {

        }
    }
}
