// Stand-in for the host platform's class of this name: the versions a change saved.
package kd.hr.hbp.business.domain.model.newhismodel;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * The versions saved by a change.
 */
public class VersionChangeRespData {
    private final DynamicObject[] versions;

    public VersionChangeRespData(DynamicObject[] versions) {
        this.versions = versions;
    }
}
