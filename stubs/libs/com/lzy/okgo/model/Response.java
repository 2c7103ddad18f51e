// Stand-in for OkGo's com.lzy.okgo.model.Response: carries the converted body of a request.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    /** The converted body; null for a failed request. */
    public T body() {
        return body;
    }
}
