// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.message.bridge;

import com.dalvotix.message.bridge.api.EventMessageService;
import com.dalvotix.message.bridge.api.model.MessageSendResult;

import java.util.HashMap;

import javax.com.yonghui.common.exception.log.ExceptionLogger;
import javax.com.yonghui.common.exception.message.bridge.MessagePublishFailedException;

/**
 * Fires events through the EventMessageService given to setEventMessageService (declare this class
 * as a bean with that property). The service is shared by all callers.
 */
public class MessageBridgeUtils {
    private static volatile EventMessageService eventMessageService;

    /** Sets the shared service; a bean setter so the container can wire it. */
    public void setEventMessageService(EventMessageService service) {
        eventMessageService = service;
    }

    /**
     * Publishes synchronously. Throws MessagePublishFailedException when no service is set or the
     * result reports failure; a null result counts as sent.
     */
    public static void fireMessage(String definitionId, HashMap<String, Object> paramValues) {
        EventMessageService service = eventMessageService;
        if (service == null) {
            throw new MessagePublishFailedException("no event message service for " + definitionId);
        }
        MessageSendResult result = service.publish(definitionId, paramValues);
        if (result != null && !result.isSuccess()) {
            throw new MessagePublishFailedException("definitionId:" + definitionId + ";messageId:"
                    + result.getMessageId() + ";errorMessage:" + result.getErrorMessage());
        }
    }

    /**
     * Tries fireMessage; if that throws, the failure is logged and the caller's publisher is run
     * with the same id and values. Exceptions from the publisher propagate.
     */
    public static void fireMessageWithFailover(String definitionId, HashMap<String, Object> paramValues,
            MessagePublish failover) {
        try {
            fireMessage(definitionId, paramValues);
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
            failover.publish(definitionId, paramValues);
        }
    }
}
