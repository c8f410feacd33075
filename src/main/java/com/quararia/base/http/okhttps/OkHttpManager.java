/*
 * Holds one shared OkHttpClient and a main-thread Handler for the app's HTTP calls. tagActivity
 * returns a Tagged object, and its request method builds the OkHttp request from a
 * BaseOkHttpClient, stamps it with the tag and possibly a token header, then enqueues it. The
 * OkHttp worker thread reads the body and posts at most one of onFailure, onError or onSuccess to
 * the main thread. cancleTag cancels the queued and running calls that carry a tag, and cancelled
 * calls report nothing.
 */
package com.quararia.base.http.okhttps;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quararia.base.BaseLibUtils;
import com.quararia.base.http.UrlAddress;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the calls of HttpsClient. Each call carries a tag (cancleTag cancels by it) and, unless
 * UrlAddress.noToken says otherwise, the login token in the "token" header. Callbacks run on the
 * main thread.
 */
public class OkHttpManager {

    private static OkHttpManager instance;

    /**
     * Created lazily under the class lock, so concurrent first calls still share one client and
     * its connection pool.
     */
    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OkHttpManager() {
    }

    public Handler getmHnadler() {
        return mHandler;
    }

    public Tagged tagActivity(Object tag) {
        return new Tagged(tag);
    }

    /**
     * Tags are matched with equals, and a null tag cancels nothing. A cancelled running call still
     * reaches the callbacks below, where the isCanceled checks drop it.
     */
    public void cancleTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public class Tagged {
        private final Object tag;

        Tagged(Object tag) {
            this.tag = tag;
        }

        @SuppressWarnings("unchecked")
        public void request(BaseOkHttpClient httpClient, final BaseCallBack callBack) {
            Request.Builder builder = httpClient.toRequest().tag(tag);
            String token = BaseLibUtils.getToken();
            if (token != null && !UrlAddress.noToken(httpClient.url)) {
                builder.header("token", token);
            }
            client.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    mHandler.post(() -> callBack.onFailure(call, e));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final int code = response.code();
                    final String body;
                    // The body is read fully on the worker thread, and the response is closed even
                    // if reading throws, so only text reaches the main thread.
                    try {
                        body = response.body().string();
                    } finally {
                        response.close();
                    }
                    if (call.isCanceled()) {
                        return;
                    }
                    // Non-2xx replies go to onError with the HTTP status code, and the status
                    // message stands in when the body is empty.
                    if (!response.isSuccessful()) {
                        mHandler.post(() -> callBack.onError(code, body.isEmpty() ? response.message() : body));
                        return;
                    }
                    final Object result;
                    try {
                        // With no target type, or with String, the raw body is delivered. Any
                        // other type is parsed by Gson, and a parse error reaches onFailure
                        // wrapped in an IOException.
                        result = callBack.mType == null || callBack.mType == String.class
                                ? body : new Gson().fromJson(body, callBack.mType);
                    } catch (JsonParseException e) {
                        mHandler.post(() -> callBack.onFailure(call, new IOException(e)));
                        return;
                    }
                    mHandler.post(() -> callBack.onSuccess(result));
                }
            });
        }
    }
}
