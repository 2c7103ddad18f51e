// Stand-in for OkGo's request base class (com.lzy.okgo.request.base.Request): collects params,
// sends the call through OkGo's shared OkHttpClient (enqueue) and delivers the result to the
// Callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T, R extends Request<T, R>> {

    protected final String url;
    protected final Map<String, List<String>> params = new LinkedHashMap<>();
    private int retryCount;

    protected Request(String url) {
        this.url = url;
    }

    protected abstract okhttp3.Request buildRequest();

    /**
     * Adds a parameter. isReplace (default true) replaces earlier values of the key; false adds
     * one more value. A null value is left out of the request.
     */
    public R params(String key, String value, boolean... isReplace) {
        List<String> values = params.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        if (value != null) {
            values.add(value);
        }
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, char value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /** Number of extra attempts after an IO failure. */
    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return self();
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /**
     * Only onSuccess or onError reaches the callback in this stub, while OkGo also calls onStart
     * before sending and onFinish afterwards.
     */
    public void execute(Callback<? extends T> callback) {
        send(callback);
    }

    private <C> void send(final Callback<C> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            // Malformed URL: reported like a failed call.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new Response<C>(null));
                }
            });
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            private int attempts;

            @Override
            public void onFailure(Call call, IOException e) {
                if (attempts < retryCount && !call.isCanceled()) {
                    attempts++;
                    // Enqueued before this call finishes, so the running count never drops
                    // to zero between attempts.
                    call.clone().enqueue(this);
                    return;
                }
                postError();
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                final C body;
                try {
                    if (!response.isSuccessful()) {
                        postError();
                        return;
                    }
                    body = callback.convertResponse(response);
                } catch (Exception e) {
                    postError();
                    return;
                } finally {
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(new Response<>(body));
                    }
                });
            }

            private void postError() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new Response<C>(null));
                    }
                });
            }
        });
    }
}
