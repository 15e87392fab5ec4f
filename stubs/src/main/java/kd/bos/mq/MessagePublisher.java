// Stand-in for the host platform's class of this name: publishes messages to a queue.
package kd.bos.mq;

import java.util.LinkedHashMap;
import java.util.Map;

import stubhost.Store;

/**
 * A queue's publisher; each message goes to the store's sent list as {"mq": {queue, message}}.
 */
public class MessagePublisher {
    private final String queue;

    MessagePublisher(String queue) {
        this.queue = queue;
    }

    public void publish(Object message) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("queue", queue);
        fields.put("message", message);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("mq", fields);
        Store.sent().add(entry);
    }

    public void close() {
    }
}
