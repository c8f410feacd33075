/*
 * Extends Glide's OkHttp stream fetcher so that a CustomGlideUrl whose real string is a bare key
 * is fetched through an API request instead of over HTTP. A bare key is a non-empty string with no
 * "http" and no "/". The API result, if it is a Bitmap, is encoded as PNG and passed to Glide as
 * an InputStream. Any other model, or a real string that fails the key test, goes to the normal
 * OkHttp fetch.
 */
package com.quararia.base.utils.glide;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.quararia.base.bean.CustomGlideUrl;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.tl_api.TL_ApiUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.Call;

public class CustomGlideFetcher extends OkHttpStreamFetcher {
    /**
     * The model is kept here so that loadData can check its runtime type.
     */
    private GlideUrl glideUrlTmp;

    public CustomGlideFetcher(@NonNull Call.Factory client, GlideUrl url) {
        super(client, url);
        this.glideUrlTmp = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        // The instanceof test already rejects null, so a null model takes the else branch to the
        // plain HTTP fetch.
        if (glideUrlTmp != null && glideUrlTmp instanceof CustomGlideUrl) {
            if (is_byte_url(((CustomGlideUrl) glideUrlTmp).getRealUrlString())) {
                loadSocketData(((CustomGlideUrl) glideUrlTmp).getRealUrlString(), callback);
            } else {
                super.loadData(priority, callback);
            }
        } else {
            super.loadData(priority, callback);
        }
    }

    // An image key that is neither an http link nor a path is fetched through the API instead.
    private static boolean is_byte_url(Object imgUrl) {
        if (imgUrl != null && imgUrl instanceof String) {
            String tmp = (String) imgUrl;
            return !TextUtils.isEmpty(tmp) && !tmp.contains("http") && !tmp.contains("/");
        } else {
            return false;
        }
    }

    private void loadSocketData(String imgUrl, @NonNull final DataCallback<? super InputStream> callback) {
        TL_ApiUtils tlApiUtils = new TL_ApiUtils(-1006);
        // The key is sent under "image_str" on an API call built with request code -1006.
        tlApiUtils.put("image_str", imgUrl);
        tlApiUtils.request(new OnResultListener() {
            @Override
            public void onSuccessObj(Object object, String message) {
                InputStream inputStream = null;
                // A null result or one that is not a Bitmap still reaches onDataReady, but with a
                // null stream rather than a load failure.
                if (object != null) {
                    if (object instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) object;
                        inputStream = bitmap2InputStream(bitmap);
                    }
                }

                callback.onDataReady(inputStream);
            }


            @Override
            public void onFailure(String msg, int code) {
                // The API's message is wrapped in an Exception with the prefix "fail "; the code
                // argument is not passed on.
                callback.onLoadFailed(new Exception("fail " + msg));
            }

        });
    }

    private InputStream bitmap2InputStream(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The full bitmap is compressed into memory and then copied into a byte array; for PNG the
        // quality value 100 is ignored because the format is lossless.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        return is;
    }
}
