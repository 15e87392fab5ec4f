package kd.sihc.soebs.common.constants.whitelist;

/**
 * 消息白名单常量
 * <p>
 * Implemented by the white list query service; it declares no members yet.
 */
public interface WhiteListConstants {
}
