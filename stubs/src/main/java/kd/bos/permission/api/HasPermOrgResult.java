// Stand-in for the host platform's class of this name: the orgs a user holds a permission in.
package kd.bos.permission.api;

import java.util.List;

/**
 * The orgs a user holds a permission in: all orgs, or the listed ones.
 */
public class HasPermOrgResult {
    private final boolean allOrgs;
    private final List<Long> orgIds;

    /**
     * A result: all orgs, or the listed org ids.
     */
    public HasPermOrgResult(boolean allOrgs, List<Long> orgIds) {
        this.allOrgs = allOrgs;
        this.orgIds = orgIds;
    }

    /**
     * Whether the permission holds in every org.
     */
    public boolean hasAllOrgPerm() {
        return allOrgs;
    }

    /**
     * The ids of the orgs the permission holds in (empty when it holds in all).
     */
    public List<Long> getHasPermOrgs() {
        return orgIds;
    }
}
