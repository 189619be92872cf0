// Stand-in for the RocketMQ cluster: the real name server and broker of the rocketmq packages, in-process on 127.0.0.1.
package com.dalvotix.stubs;

import com.alibaba.rocketmq.broker.BrokerController;
import com.alibaba.rocketmq.common.BrokerConfig;
import com.alibaba.rocketmq.common.TopicConfig;
import com.alibaba.rocketmq.common.namesrv.NamesrvConfig;
import com.alibaba.rocketmq.namesrv.NamesrvController;
import com.alibaba.rocketmq.remoting.netty.NettyClientConfig;
import com.alibaba.rocketmq.remoting.netty.NettyServerConfig;
import com.alibaba.rocketmq.store.config.MessageStoreConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;

/**
 * Starts the name server and one broker (store in a temporary folder) with the given topics, before
 * any other bean is made, so that consumers find them at their start. Stops both at close.
 */
public class RocketMqServers implements BeanFactoryPostProcessor, DisposableBean {
    private int namesrvPort = 9876;
    private int brokerPort = 10911;
    private List<String> topics;
    private NamesrvController namesrv;
    private BrokerController broker;

    public void setNamesrvPort(int namesrvPort) { this.namesrvPort = namesrvPort; }
    public void setBrokerPort(int brokerPort) { this.brokerPort = brokerPort; }
    public void setTopics(List<String> topics) { this.topics = topics; }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
        try {
            // A fresh temporary home on each start: unlike a standing cluster, no topics, messages
            // or consumer offsets carry over between runs.
            File home = Files.createTempDirectory("rocketmq").toFile();
            NamesrvConfig namesrvConfig = new NamesrvConfig();
            namesrvConfig.setRocketmqHome(home.getPath());
            namesrvConfig.setKvConfigPath(new File(home, "kvConfig.json").getPath());
            NettyServerConfig namesrvNetty = new NettyServerConfig();
            namesrvNetty.setListenPort(namesrvPort);
            namesrv = new NamesrvController(namesrvConfig, namesrvNetty);
            namesrv.initialize();
            namesrv.start();

            BrokerConfig brokerConfig = new BrokerConfig();
            brokerConfig.setRocketmqHome(home.getPath());
            brokerConfig.setBrokerName("broker-a");
            brokerConfig.setBrokerIP1("127.0.0.1");
            brokerConfig.setNamesrvAddr("127.0.0.1:" + namesrvPort);
            brokerConfig.setAutoCreateTopicEnable(true);
            NettyServerConfig brokerNetty = new NettyServerConfig();
            brokerNetty.setListenPort(brokerPort);
            MessageStoreConfig store = new MessageStoreConfig();
            store.setStorePathRootDir(new File(home, "store").getPath());
            store.setStorePathCommitLog(new File(home, "store/commitlog").getPath());
            // Commit log files of 64 MB, smaller than the broker's default of 1 GB.
            store.setMapedFileSizeCommitLog(64 * 1024 * 1024);
            store.setHaListenPort(brokerPort + 1);
            broker = new BrokerController(brokerConfig, brokerNetty, new NettyClientConfig(), store);
            if (!broker.initialize()) {
                throw new IllegalStateException("broker did not initialize");
            }
            broker.start();
            if (topics != null) {
                for (String topic : topics) {
                    broker.getTopicConfigManager().updateTopicConfig(new TopicConfig(topic, 4, 4, 6));
                }
                broker.registerBrokerAll(true, false);
            }
        } catch (Exception e) {
            throw new IllegalStateException("RocketMQ did not start", e);
        }
    }

    @Override
    public void destroy() {
        if (broker != null) broker.shutdown();
        if (namesrv != null) namesrv.shutdown();
    }
}
