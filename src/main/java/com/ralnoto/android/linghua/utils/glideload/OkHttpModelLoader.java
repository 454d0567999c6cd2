/*
 * Glide model loader that turns each GlideUrl into an OkHttpStreamFetcher bound to a shared
 * OkHttpClient. Glide asks OkHttpFactory to build loaders, and every loader it builds gets the
 * factory's single client. Each load request then gets a new fetcher. The requested width and
 * height play no part in the fetch.
 */
package com.ralnoto.android.linghua.utils.glideload;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import okhttp3.OkHttpClient;

import java.io.InputStream;

/**
 * 加载网络图片
 */
public class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {
    private OkHttpClient client;

    public OkHttpModelLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return new OkHttpStreamFetcher(client, model);
    }

    public static class OkHttpFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private OkHttpClient client;

        public OkHttpFactory(OkHttpClient client) {
            this.client = client;
        }

        /**
         * Synchronized so that concurrent build calls agree on one client; a factory given null
         * creates a default OkHttpClient here on first use.
         */
        private synchronized OkHttpClient getClient() {
            if (client == null) {
                client = new OkHttpClient();
            }
            return client;
        }


        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new OkHttpModelLoader(getClient());
        }

        @Override
        public void teardown() {

        }
    }
}
