// Interface of the third-party proxy system's Dubbo service, written from this project's calls.
package com.dalvotix.thirdparty.api.proxy;

/** Makes HTTP calls on this system's behalf. */
public interface HttpProxyService {
    /** GET on the full url; the response carries the body. */
    HttpProxyResponse get(String url);
}
