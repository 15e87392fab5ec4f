package kd.sihc.soebs.common.util;

import kd.bos.orm.query.QFilter;

/**
 * 历史模型通用查询条件
 * <p>
 * Shared filter instances. QFilter.and / QFilter.or change the filter they are called on, so
 * these constants must only be passed as they are (for example in a QFilter array) and never be
 * combined with and / or.
 */
public class SIHCGeneralHisQFilters {

	/**
	 * 当前版本
	 */
	public static final QFilter CURRENTVERSION = new QFilter("iscurrentversion", "=", "1");

	/**
	 * 数据状态：生效
	 */
	public static final QFilter EFFECTED = new QFilter("datastatus", "=", "1");

	/**
	 * 主任职类型：1010-全职
	 */
	public static final QFilter MAINPOSTYPE = new QFilter("postype", "=", 1010L);

	/**
	 * 主任职
	 */
	public static final QFilter PRIMARY = new QFilter("isprimary", "=", "1");
}
