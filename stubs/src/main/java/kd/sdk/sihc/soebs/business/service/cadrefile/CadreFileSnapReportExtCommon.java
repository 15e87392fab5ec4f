// Stand-in for the host platform's class of this name: extension hooks of the cadre snapshot report.
package kd.sdk.sihc.soebs.business.service.cadrefile;

import java.util.Date;

import kd.bos.entity.report.FilterInfo;
import kd.bos.orm.query.QFilter;

/**
 * Extension hooks of the cadre file snapshot report's query. The stand-in has no extensions
 * registered, so the hooks change nothing.
 */
public class CadreFileSnapReportExtCommon {
    private CadreFileSnapReportExtCommon() {
    }

    /**
     * The history query date an extension gives, or null when none does.
     */
    public static Date addExtHisQueryDate(FilterInfo filterInfo) {
        return null;
    }

    /**
     * Lets extensions add conditions to the report's filter.
     */
    public static void addExtQueryFilter(FilterInfo filterInfo, QFilter filter) {
        // no extension registered
    }
}
