// Stand-in for the host platform's class of this name: permission look-ups.
package kd.bos.servicehelper.permission;

import java.util.ArrayList;

import kd.bos.permission.api.HasPermOrgResult;
import stubhost.Services;
import stubhost.Store;

/**
 * Permission look-ups; the stand-in grants what setting "permission.orgs" (a list of org ids)
 * says, and every org when it is not set.
 */
public class PermissionServiceHelper {
    private PermissionServiceHelper() {
    }

    /**
     * The orgs in which the user holds the permission item on the entity of the app.
     */
    public static HasPermOrgResult getAllPermOrgs(long userId, String appId, String entity, String permItemId) {
        Object orgs = Store.settings().get("permission.orgs");
        if (orgs == null) {
            return new HasPermOrgResult(true, new ArrayList<>());
        }
        return new HasPermOrgResult(false, Services.longs(orgs));
    }
}
