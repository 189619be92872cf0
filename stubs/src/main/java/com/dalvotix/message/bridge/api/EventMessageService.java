// Interface of the message bridge system's Dubbo service, written from this project's calls.
package com.dalvotix.message.bridge.api;

import com.dalvotix.message.bridge.api.model.MessageSendResult;

import java.util.Map;

/** Publishes an event, named by its definition id, with its parameter values. */
public interface EventMessageService {
    MessageSendResult publish(String definitionId, Map<String, Object> paramValues);
}
