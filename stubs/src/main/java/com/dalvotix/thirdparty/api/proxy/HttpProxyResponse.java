// Model of the third-party proxy system's Dubbo service, written from this project's calls.
package com.dalvotix.thirdparty.api.proxy;

import java.io.Serializable;

/** Response of a proxied HTTP call. */
public class HttpProxyResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The response body as text. */
    private String content;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
