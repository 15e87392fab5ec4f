package kd.sihc.soebs.business.common.utils;

import kd.bos.orm.query.QFilter;
import kd.sihc.soebs.common.util.SIHCGeneralHisQFilters;

/**
 * 通用查询条件
 * <p>
 * Shared filter instances. QFilter.and / QFilter.or change the filter they are called on, so
 * these constants must only be passed as they are (for example in a QFilter array) and never be
 * combined with and / or.
 */
public class FilterUtils {

    /**
     * 当前版本
     */
    public static final QFilter CUR_VER_FILTER = SIHCGeneralHisQFilters.CURRENTVERSION;
}
