package com.quararia.base.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.quararia.base.bean.CustomGlideUrl;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class GlideUtils {

    /**
     * Lets Glide load CustomGlideUrl models through CustomGlideImageLoader, which fetches bare
     * image keys through the API and links over OkHttp.
     */
    public static void init(Context context) {
        Glide.get(context).getRegistry().prepend(CustomGlideUrl.class, InputStream.class,
                new CustomGlideImageLoader.Factory(new OkHttpClient()));
    }
}
