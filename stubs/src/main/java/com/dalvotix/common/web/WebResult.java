// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.web;

import java.io.Serializable;

/** Result of an operation for a web caller: code 0 is success, anything else failure, with a message. */
public class WebResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer code;
    private String message;

    public Integer getCode() { return code; }
    public void setCode(Integer code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
