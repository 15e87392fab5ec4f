package kd.sihc.soebs.common.constants;

/**
 * 管理范围常量
 * <p>
 * Implemented by the manage org service; it declares no members yet.
 */
public interface ManageOrgConstants {
}
