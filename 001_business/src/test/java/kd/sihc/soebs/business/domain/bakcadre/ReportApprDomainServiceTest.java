/*
 * Checks that updateResearcherApprBillStatus sets the bill status of each report bill passed to it
 * to an empty string and leaves all other bills alone.
 */
package kd.sihc.soebs.business.domain.bakcadre;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import stubhost.Store;

/**
 * Revoking a report bill clears its bill status.
 */
class ReportApprDomainServiceTest {

    @Test
    void revokeClearsTheBillStatus() {
        Store.reset();
        Store.seedAll(JSON.parseObject("{'soebs_reportappr': [{'id': 100, 'billstatus': 'B'}, {'id': 101, 'billstatus': 'C'}]}"));
        // Only bill 100 is passed, so bill 101 keeps status C.
        ServiceFactory.getService(ReportApprDomainService.class).updateResearcherApprBillStatus(
                new DynamicObject[]{Store.find("soebs_reportappr", 100L)});
        assertEquals("", Store.find("soebs_reportappr", 100L).getString("billstatus"));
        assertEquals("C", Store.find("soebs_reportappr", 101L).getString("billstatus"));
    }
}
