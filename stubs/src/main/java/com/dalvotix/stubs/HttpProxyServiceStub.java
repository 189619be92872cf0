// Stand-in for the third-party proxy system's HttpProxyService: performs the GET request itself.
package com.dalvotix.stubs;

import com.dalvotix.product.service.util.HttpclientUtil;
import com.dalvotix.thirdparty.api.proxy.HttpProxyResponse;
import com.dalvotix.thirdparty.api.proxy.HttpProxyService;

public class HttpProxyServiceStub implements HttpProxyService {
    @Override
    public HttpProxyResponse get(String url) {
        HttpProxyResponse response = new HttpProxyResponse();
        try {
            response.setContent(HttpclientUtil.getJSONStringByGet(url));
        } catch (Exception e) {
            throw new IllegalStateException("GET " + url + " failed", e);
        }
        return response;
    }
}
