// Stand-in for the host platform's class of this name: constants of the personnel file app.
package kd.sdk.hr.hspm.common.constants;

/**
 * Constants of the personnel file app.
 */
public class HspmCommonConstants {
    /**
     * The boid of the "other school" graduate school, whose name is given in a remark.
     */
    public static final Long OTHER_SCHOOL_BOID = 1386848073895945216L;

    private HspmCommonConstants() {
    }
}
