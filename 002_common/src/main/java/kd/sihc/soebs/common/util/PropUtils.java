package kd.sihc.soebs.common.util;

/**
 * 属性路径工具
 */
public class PropUtils {

	/**
	 * 引用字段的id路径
	 * @param prop 字段标识
	 * @return "prop.id"
	 */
	public static String getIdDot(String prop) {
		return getKeyDot(prop, "id");
	}

	/**
	 * 以点连接的属性路径
	 * @param prop 字段标识
	 * @param subProp 子属性标识
	 * @return "prop.subProp"
	 */
	public static String getKeyDot(String prop, String subProp) {
		return prop + '.' + subProp;
	}
}
