// Stand-in for OkGo 3.x's GetRequest (com.lzy.okgo.request.GetRequest): parameters go in the query.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url, "GET");
    }
}
