// Stand-in for the host platform's class of this name: the context of the current request.
package kd.bos.context;

import stubhost.Store;

/**
 * The current request: who is logged in and from where. The user comes from the store.
 */
public class RequestContext {
    private static final RequestContext CURRENT = new RequestContext();

    /**
     * The context of the current request.
     */
    public static RequestContext get() {
        return CURRENT;
    }

    /**
     * The id of the current user.
     */
    public long getCurrUserId() {
        return Store.user();
    }

    /**
     * The kind of client the request came from.
     */
    public String getClient() {
        return "web";
    }

    /**
     * The IP address of the logged-in client.
     */
    public String getLoginIP() {
        return "127.0.0.1";
    }
}
