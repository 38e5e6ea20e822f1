// Stand-in for OkGo 3.x's Response (com.lzy.okgo.model.Response): what a callback receives.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final String message;

    public Response(T body, String message) {
        this.body = body;
        this.message = message;
    }

    /** The converted body; null when the request failed. */
    public T body() {
        return body;
    }

    /** The HTTP reason phrase; null when no HTTP response came back. */
    public String message() {
        return message;
    }
}
