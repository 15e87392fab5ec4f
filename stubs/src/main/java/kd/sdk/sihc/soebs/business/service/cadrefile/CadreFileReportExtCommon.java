// Stand-in for the host platform's class of this name: extension hooks of the cadre file report.
package kd.sdk.sihc.soebs.business.service.cadrefile;

import java.util.List;
import java.util.Map;

import kd.bos.entity.report.FilterInfo;
import kd.bos.orm.query.QFilter;

/**
 * Extension hooks of the cadre file report's query. The stand-in has no extensions registered,
 * so the hooks leave the filters as they are.
 */
public class CadreFileReportExtCommon {
    private CadreFileReportExtCommon() {
    }

    /**
     * Lets extensions add conditions to the report's filter.
     */
    public static void addExtQueryFilter(FilterInfo filterInfo, QFilter filter) {
        // no extension registered
    }

    /**
     * Lets extensions add or replace the join conditions of the related entities.
     */
    public static void addExtReletionFilter(FilterInfo filterInfo, Map<String, List<QFilter>> relationFilters) {
        // no extension registered
    }
}
