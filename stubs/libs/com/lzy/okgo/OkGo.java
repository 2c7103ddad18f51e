// Stand-in for the OkGo HTTP library (com.lzy.okgo.OkGo), written from the app's call sites.
// Requests run through one shared okhttp3 OkHttpClient (JVM default ProxySelector).
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static OkGo instance;

    private final OkHttpClient okHttpClient;

    private OkGo() {
        okHttpClient = new OkHttpClient();
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
