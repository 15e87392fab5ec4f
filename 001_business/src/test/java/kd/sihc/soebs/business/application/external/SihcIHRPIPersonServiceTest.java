/*
 * Seeds position records, personnel files and a cadre record into Store, then checks what the
 * person services return for them. It also checks that one batch save both updates an existing
 * cadre record and adds a new one.
 */
package kd.sihc.soebs.business.application.external;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import stubhost.Metadata;
import stubhost.Store;

/**
 * Person and position look-ups answered by the hrpi and hspm stand-ins.
 */
class SihcIHRPIPersonServiceTest {
    @Test
    void lookUpsAndGenericSave() {
        // Clears rows left by other tests so that the row count at the end reflects only this
        // seed.
        Store.reset();
        Store.seedAll(JSON.parseObject("{'hrpi_empposorgrel': ["
                + "{'id': 801, 'person': 1, 'employee': 501, 'isprimary': '1', 'postype': 1010, 'startdate': '2020-01-01', 'datastatus': '1', 'iscurrentversion': '1', 'businessstatus': '1'},"
                + "{'id': 802, 'person': 1, 'employee': 501, 'isprimary': '1', 'postype': 1010, 'startdate': '2023-05-01', 'datastatus': '1', 'iscurrentversion': '1', 'businessstatus': '1'},"
                + "{'id': 803, 'person': 1, 'employee': 501, 'isprimary': '0', 'postype': 1020, 'startdate': '2024-01-01', 'datastatus': '1', 'iscurrentversion': '1', 'businessstatus': '1'},"
                + "{'id': 804, 'person': 2, 'employee': 502, 'isprimary': '1', 'postype': 1010, 'startdate': '2022-01-01', 'datastatus': '1', 'iscurrentversion': '1', 'businessstatus': '0'}],"
                + "'hspm_ermanfile': [{'id': 1100, 'person': 1, 'depemp': 601, 'isprimary': '1'}, {'id': 1102, 'person': 2, 'depemp': 602, 'iscurrentversion': '0'}],"
                + "'hrpi_empcadre': [{'id': 300, 'employee': 501, 'iscadre': '1', 'iscurrentversion': '1'}]}"));
        SihcIHRPIPersonService persons = ServiceFactory.getService(SihcIHRPIPersonService.class);
        // Person 1 has two primary rows with postype 1010; the one with the later start date, 802,
        // is expected.
        assertEquals(802L, persons.getPrimaryEmpposorgrel(1L).get("id"));
        // Person 2's only row has businessstatus '0', so no primary record is expected.
        assertNull(persons.getPrimaryEmpposorgrel(2L));
        // Employee 501's row 803 is not primary and employee 502's row 804 has businessstatus '0',
        // leaving 801 and 802 in that order.
        assertArrayEquals(new Object[]{801L, 802L}, Arrays.stream(SihcEmpPosOrgRelService.getInstance()
                .queryMainPosByEmployees(Arrays.asList(501L, 502L))).map(DynamicObject::getPkValue).toArray());
        // 1102 has iscurrentversion '0', so only 1100 is expected for the two depemp ids.
        assertArrayEquals(new Object[]{1100L}, Arrays.stream(ServiceFactory.getService(SihcIHSPMService.class)
                .getErmanFileByDepEmpId(Arrays.asList(601L, 602L))).map(DynamicObject::getPkValue).toArray());

        DynamicObjectCollection rows = new DynamicObjectCollection();
        // The row carrying the seeded id 300 is expected to change that record; the row without an
        // id adds one for employee 502.
        rows.add(Store.fromMap(Metadata.type("hrpi_empcadre"), JSON.parseObject("{'id': 300, 'iscadre': '0'}")));
        rows.add(Store.fromMap(Metadata.type("hrpi_empcadre"), JSON.parseObject("{'employee': 502, 'iscadre': '1'}")));
        persons.beginPersonGenericSaveBatch(rows, 77L);
        assertEquals("0", persons.getEmpCadre(501L)[0].getString("iscadre"));
        // One seeded row plus one added row makes two, so the id-300 row must be updated in place
        // rather than added.
        assertEquals(2, Store.rows("hrpi_empcadre").size());
    }
}
