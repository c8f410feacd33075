/*
 * Lets Glide take CustomGlideUrl as a model. The Factory hands its Call.Factory to each loader it
 * builds, and every loader wraps each model in a CustomGlideFetcher. The fetcher then chooses
 * between an API request and an OkHttp fetch.
 */
package com.quararia.base.utils.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.quararia.base.bean.CustomGlideUrl;

import java.io.InputStream;

import okhttp3.Call;

public class CustomGlideImageLoader implements ModelLoader<CustomGlideUrl, InputStream> {
    /**
     * The same client is shared with every fetcher this loader creates.
     */
    private final Call.Factory client;

    // Public API.
    @SuppressWarnings("WeakerAccess")
    public CustomGlideImageLoader(@NonNull Call.Factory client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            @NonNull CustomGlideUrl model, int width, int height, @NonNull Options options) {
        // The model also serves as the cache key, so equal CustomGlideUrl values share cached
        // data; width, height and options have no effect on the fetch.
        return new LoadData<>(model, new CustomGlideFetcher(client, model));
    }

    @Override
    public boolean handles(@NonNull CustomGlideUrl url) {
        // Every CustomGlideUrl is accepted here; the choice between API and HTTP is made later, in
        // the fetcher.
        return true;
    }

    /**
     * The default factory for {@link CustomGlideImageLoader}s.
     */
    // Public API.
    @SuppressWarnings("WeakerAccess")
    public static class Factory implements ModelLoaderFactory<CustomGlideUrl, InputStream> {
        private final Call.Factory client;

        public Factory(@NonNull Call.Factory client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<CustomGlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Each loader gets the factory's client, so all loaders share a single Call.Factory.
            return new CustomGlideImageLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
