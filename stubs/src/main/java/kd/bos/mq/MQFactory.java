// Stand-in for the host platform's class of this name: hands out message queue publishers.
package kd.bos.mq;

/**
 * The message queue. The stand-in's publishers keep what they publish with what was sent.
 */
public class MQFactory {
    private static final MQFactory INSTANCE = new MQFactory();

    public static MQFactory get() {
        return INSTANCE;
    }

    /**
     * A publisher to the queue of the region.
     */
    public MessagePublisher createSimplePublisher(String region, String queue) {
        return new MessagePublisher(region + "/" + queue);
    }
}
