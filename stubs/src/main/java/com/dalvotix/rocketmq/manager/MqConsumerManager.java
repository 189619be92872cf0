// Stand-in for the maker's shared RocketMQ library (com.dalvotix.rocketmq), written from this project's calls.
package com.dalvotix.rocketmq.manager;

import com.alibaba.rocketmq.client.consumer.DefaultMQPushConsumer;
import com.alibaba.rocketmq.client.consumer.listener.ConsumeConcurrentlyContext;
import com.alibaba.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import com.alibaba.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import com.alibaba.rocketmq.client.exception.MQClientException;
import com.alibaba.rocketmq.common.message.MessageExt;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.annotation.PreDestroy;

/**
 * Base of a push consumer. Set the name server address, consumer group and topics, then call
 * init(): it subscribes every tag of each topic, hands each message to processMessage and starts
 * consuming. destroy() shuts the consumer down.
 */
public abstract class MqConsumerManager {
    private String namesrvAddr;
    private String consumerGroup;
    private List<String> topics;
    private DefaultMQPushConsumer consumer;

    public void setNamesrvAddr(String namesrvAddr) {
        this.namesrvAddr = namesrvAddr;
    }

    public void setConsumerGroup(String consumerGroup) {
        this.consumerGroup = consumerGroup;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }

    public void init() throws MQClientException {
        DefaultMQPushConsumer c = new DefaultMQPushConsumer(consumerGroup);
        c.setNamesrvAddr(namesrvAddr);
        if (topics != null) {
            for (String topic : topics) {
                c.subscribe(topic, "*");
            }
        }
        c.registerMessageListener(new MessageListenerConcurrently() {
            @Override
            public ConsumeConcurrentlyStatus consumeMessage(List<MessageExt> msgs, ConsumeConcurrentlyContext context) {
                // The batch is acknowledged only if every message succeeds; a null status counts as a retry.
                for (MessageExt m : msgs) {
                    String body = m.getBody() == null ? null : new String(m.getBody(), StandardCharsets.UTF_8);
                    ConsumeConcurrentlyStatus status = processMessage(m.getTopic(), m.getTags(), m, body);
                    if (status != ConsumeConcurrentlyStatus.CONSUME_SUCCESS) {
                        return ConsumeConcurrentlyStatus.RECONSUME_LATER;
                    }
                }
                return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
            }
        });
        c.start();
        consumer = c;
    }

    /** Handles one message; msg is its body decoded as UTF-8. */
    public abstract ConsumeConcurrentlyStatus processMessage(String topic, String tags, MessageExt messageExt, String msg);

    @PreDestroy
    public void destroy() {
        DefaultMQPushConsumer c = consumer;
        consumer = null;
        if (c != null) {
            c.shutdown();
        }
    }
}
