// Stand-in for OkGo's com.lzy.okgo.callback.Callback: receives the result of a request.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * OkGo's Callback also has onStart, onFinish and progress hooks.
 */
public interface Callback<T> {

    /** Turns the raw okhttp response (2xx) into the body type; runs on okhttp's thread. */
    T convertResponse(okhttp3.Response response) throws Exception;

    /** Called on the main thread with the converted body. */
    void onSuccess(Response<T> response);

    /** Called on the main thread after a non-2xx answer or an IO failure. */
    void onError(Response<T> response);
}
