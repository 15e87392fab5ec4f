// Stand-in for the host platform's class of this name: app information by app number.
package kd.bos.entity;

/**
 * App information; the stand-in's app id is the app number.
 */
public class AppMetadataCache {
    public static AppInfo getAppInfo(String appNumber) {
        return new AppInfo(appNumber);
    }

    /**
     * An app.
     */
    public static class AppInfo {
        private final String id;

        public AppInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
