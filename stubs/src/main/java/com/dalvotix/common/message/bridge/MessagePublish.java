// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.message.bridge;

import java.util.HashMap;

/** The caller's own way to publish an event, used by MessageBridgeUtils.fireMessageWithFailover. */
@FunctionalInterface
public interface MessagePublish {
    void publish(String definitionId, HashMap<String, Object> hashMap);
}
