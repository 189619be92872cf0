// Model of the message bridge system's Dubbo service, written from this project's calls.
package com.dalvotix.message.bridge.api.model;

import java.io.Serializable;

/** Outcome of publishing one event message. */
public class MessageSendResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean success;
    private String messageId;
    private String errorMessage;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
}
