// Stand-in for OkGo's com.lzy.okgo.callback.StringCallback: the body is delivered as a String.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Exception {
        return response.body() == null ? "" : response.body().string();
    }

    @Override
    public void onError(Response<String> response) {
    }
}
