// Stand-in for the message bridge system's EventMessageService: records and logs each published event.
package com.dalvotix.stubs;

import com.dalvotix.message.bridge.api.EventMessageService;
import com.dalvotix.message.bridge.api.model.MessageSendResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventMessageServiceStub implements EventMessageService {
    private static final Logger log = LoggerFactory.getLogger(EventMessageServiceStub.class);

    /** Each published event: its definition id under "definitionId", then its parameter values. */
    private final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());

    @Override
    public MessageSendResult publish(String definitionId, Map<String, Object> paramValues) {
        Map<String, Object> event = new HashMap<>(paramValues == null ? Collections.emptyMap() : paramValues);
        event.put("definitionId", definitionId);
        events.add(event);
        log.info("event {} published: {}", definitionId, paramValues);
        MessageSendResult result = new MessageSendResult();
        // Success is fixed, and the id is the definition id, a dash and the count of recorded
        // events, not one issued by the bridge.
        result.setSuccess(true);
        result.setMessageId(definitionId + "-" + events.size());
        return result;
    }

    public List<Map<String, Object>> getEvents() {
        return events;
    }
}
