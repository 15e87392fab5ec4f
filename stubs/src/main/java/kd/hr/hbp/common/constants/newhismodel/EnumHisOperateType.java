// Stand-in for the host platform's enum of this name: kinds of history version change.
package kd.hr.hbp.common.constants.newhismodel;

/**
 * Kinds of history version change.
 */
public enum EnumHisOperateType {
    NO_TIME_SAVE_VERSION("notimesaveversion");

    private final String type;

    EnumHisOperateType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
