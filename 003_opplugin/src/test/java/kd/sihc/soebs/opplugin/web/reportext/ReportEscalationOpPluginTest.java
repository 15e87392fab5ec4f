/*
 * Runs the submit operation as user 10 on report filings. Each submitted filing gets filingstatus
 * '1', the user as reporter and a report time. Its scheme's planstatus moves from '1' to '2' only
 * once none of the scheme's filings remains at '0'. The first test submits a scheme's two filings
 * in separate calls; the second submits them in one call.
 */
package kd.sihc.soebs.opplugin.web.reportext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import stubhost.Host;
import stubhost.Store;

/**
 * Submitting report filings; the scheme moves on once none of its filings is pending.
 */
class ReportEscalationOpPluginTest {

    /**
     * No option and no validator list are passed, and the error list is ignored. Only the store is
     * checked.
     */
    private static void submit(Long... ids) {
        Host.runOperation(ReportEscalationOpPlugin.class.getName(), "soebs_reportfiling", Arrays.asList(ids),
                "submit", "提交", "submit", null, null);
    }

    @Test
    void schemeAwaitsAuditWhenItsLastFilingIsSubmitted() {
        Store.reset();
        Store.setUser(10L);
        // Scheme 1 has two filings and one reportfillentity entry. Scheme 2 has one filing that is
        // never submitted.
        Store.seedAll(JSON.parseObject("{'soebs_schememanage': [{'id': 1, 'planstatus': '1', 'reportfillentity': [{'id': 911}]}, {'id': 2, 'planstatus': '1'}],"
                + "'soebs_reportfiling': [{'id': 11, 'schememanage': 1, 'filingstatus': '0'},"
                + "{'id': 12, 'schememanage': 1, 'filingstatus': '0'}, {'id': 21, 'schememanage': 2, 'filingstatus': '0'}]}"));
        submit(11L);
        DynamicObject filing = Store.find("soebs_reportfiling", 11L);
        assertEquals("1", filing.getString("filingstatus"));
        assertEquals(10L, filing.getLong("reporter"));
        assertNotNull(filing.getDate("reporttime"));
        // After filing 11 alone, filing 12 is still at '0', so scheme 1 stays at '1'.
        assertEquals("1", Store.find("soebs_schememanage", 1L).getString("planstatus"));
        submit(12L);
        DynamicObject scheme = Store.find("soebs_schememanage", 1L);
        assertEquals("2", scheme.getString("planstatus"));
        // The scheme keeps its one reportfillentity entry through the status change.
        assertEquals(1, scheme.getDynamicObjectCollection("reportfillentity").size());
        // Scheme 2 is untouched because none of its filings was submitted.
        assertEquals("1", Store.find("soebs_schememanage", 2L).getString("planstatus"));
    }

    @Test
    void everyFilingOfOneSubmitIsSubmitted() {
        Store.reset();
        Store.setUser(10L);
        Store.seedAll(JSON.parseObject("{'soebs_schememanage': [{'id': 1, 'planstatus': '1'}],"
                + "'soebs_reportfiling': [{'id': 11, 'schememanage': 1, 'filingstatus': '0'}, {'id': 12, 'schememanage': 1, 'filingstatus': '0'}]}"));
        submit(11L, 12L);
        assertEquals("1", Store.find("soebs_reportfiling", 12L).getString("filingstatus"));
        assertEquals(10L, Store.find("soebs_reportfiling", 12L).getLong("reporter"));
        // Both filings in one call count: no filing of scheme 1 is left pending, so it moves to
        // '2'.
        assertEquals("2", Store.find("soebs_schememanage", 1L).getString("planstatus"));
    }
}
