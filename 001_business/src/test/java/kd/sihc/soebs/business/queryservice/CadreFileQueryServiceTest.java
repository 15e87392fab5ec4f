/*
 * Tests CadreFileQueryService on two admin orgs, where org 11's long number "01!02" sits under org
 * 10's "01", and four cadre files. File 102 is the only one with business status "0" and file 103
 * is the only non-current version, so each assertion shows which of these filters a query applies.
 */
package kd.sihc.soebs.business.queryservice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import stubhost.Store;

/**
 * Cadre file queries.
 */
class CadreFileQueryServiceTest {
    /**
     * Maps the result rows to their primary keys in result order, so the array assertions also
     * check the ordering.
     */
    private static Object[] ids(DynamicObject[] rows) {
        return Arrays.stream(rows).map(DynamicObject::getPkValue).toArray();
    }

    @Test
    void filesByOrgPidAndStatus() {
        Store.reset();
        Store.seedAll(JSON.parseObject("{'haos_adminorghr': [{'id': 10, 'name': 'HQ', 'structlongnumber': '01'},"
                + "{'id': 11, 'name': 'Branch', 'structlongnumber': '01!02'}],"
                + "'soebs_cadrefile': ["
                + "{'id': 100, 'pid': 1, 'adminorg': 10, 'manageorg': 10, 'iscurrentversion': '1', 'businessstatus': '1', 'datastatus': '1', 'initstatus': '2'},"
                + "{'id': 101, 'pid': 2, 'adminorg': 11, 'manageorg': 11, 'iscurrentversion': '1', 'businessstatus': '1', 'datastatus': '1', 'initstatus': '2'},"
                + "{'id': 102, 'pid': 3, 'adminorg': 10, 'manageorg': 10, 'iscurrentversion': '1', 'businessstatus': '0', 'datastatus': '1', 'initstatus': '2'},"
                + "{'id': 103, 'pid': 1, 'adminorg': 10, 'manageorg': 10, 'iscurrentversion': '0', 'businessstatus': '1', 'datastatus': '1', 'initstatus': '2'}]}"));
        Store.settings().put("hrcs.dataRule", JSON.parseArray("['manageorg', 'in', [10]]"));
        CadreFileQueryService service = new CadreFileQueryService();
        // With the flag true, "01" also matches file 101 under "01!02"; 102 drops out by business
        // status and 103 by version.
        assertArrayEquals(new Object[]{100L, 101L}, ids(service.queryCadreFiles("01", null, true)));
        // With the flag false, only files of the org numbered "01" itself remain.
        assertArrayEquals(new Object[]{100L}, ids(service.queryCadreFiles("01", null, false)));
        assertArrayEquals(new Object[]{101L}, ids(service.queryCadreFilesByOrgId("01", 11L, true)));
        // Person 1 has files 100 and 103, and only the current version 100 is returned.
        assertEquals(100L, service.queryCadreFileByPersonPid(1L).getPkValue());
        // File 102 is returned although its business status is "0", so this lookup does not filter
        // on business status.
        assertArrayEquals(new Object[]{100L, 102L}, ids(service.queryCadreFilesByPersonPids(Arrays.asList(1L, 3L))));
        assertFalse(service.getCadreFileChanged("", 102L));
        assertFalse(service.getCadreFileChanged("soebs_cadrefile", 100L));
        assertTrue(service.getCadreFileChanged("soebs_cadrefile", 102L));
        // File 100's manage org 10 is in the seeded data rule and gives false; file 101's manage
        // org is 11, which is not, and gives true.
        assertFalse(service.isChangeManageOrg(100L));
        assertTrue(service.isChangeManageOrg(101L));
    }
}
