// Stand-in for the host platform's class of this name: the org teams a user is authorized for.
package kd.hr.hbp.common.model;

import java.util.List;
import java.util.Map;

/**
 * The org teams a user may see: all orgs, or the org ids per team type (1040: manage orgs).
 */
public class AuthorizedOrgTeamResult {
    private final boolean hasAllOrgPerm;
    private final Map<Long, List<Long>> hasPermOrgTeamMap;

    /**
     * A result: all orgs, or the org ids per team type.
     */
    public AuthorizedOrgTeamResult(boolean hasAllOrgPerm, Map<Long, List<Long>> hasPermOrgTeamMap) {
        this.hasAllOrgPerm = hasAllOrgPerm;
        this.hasPermOrgTeamMap = hasPermOrgTeamMap;
    }

    /**
     * Whether the user may see every org.
     */
    public boolean isHasAllOrgPerm() {
        return hasAllOrgPerm;
    }

    /**
     * The org ids the user may see, per team type.
     */
    public Map<Long, List<Long>> getHasPermOrgTeamMap() {
        return hasPermOrgTeamMap;
    }
}
