/*
 * Describes one HTTP call built with a fluent Builder. toRequest turns it into an OkHttp
 * Request.Builder, which OkHttpManager then tags and enqueues. Parameters keep their insertion
 * order and go into the URL query for GET or into a form body otherwise.
 */
package com.quararia.base.http.okhttps;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * One HTTP call of HttpsClient: url, parameters and method (GET with a query string, or a POST
 * form, the default).
 */
public class BaseOkHttpClient {

    /**
     * Package-visible so that OkHttpManager can check it against UrlAddress.noToken before adding
     * the token header.
     */
    final String url;
    private final boolean get;
    private final Map<String, Object> params;

    private BaseOkHttpClient(Builder builder) {
        this.url = builder.url;
        this.get = builder.get;
        this.params = builder.params;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each value becomes text through String.valueOf, so a null value is sent as the text "null".
     */
    Request.Builder toRequest() {
        if (get) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
            return new Request.Builder().url(urlBuilder.build()).get();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            form.add(param.getKey(), String.valueOf(param.getValue()));
        }
        return new Request.Builder().url(url).post(form.build());
    }

    public static class Builder {
        private String url;
        private boolean get;
        /**
         * LinkedHashMap keeps parameters in the order they were added; adding a key again replaces
         * its value but keeps its first position.
         */
        private final Map<String, Object> params = new LinkedHashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder get() {
            get = true;
            return this;
        }

        public Builder form() {
            get = false;
            return this;
        }

        public BaseOkHttpClient build() {
            return new BaseOkHttpClient(this);
        }
    }
}
