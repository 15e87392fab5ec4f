/*
 * Runs the quit-date validator on two quit bills and checks how each entry's end date is judged.
 * It is compared with the latest appointment date of the file's employee. The comparison applies
 * only while that employee has a current, active empcadre row with iscadre '1'.
 */
package kd.sihc.soebs.opplugin.validator.cadrefile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import stubhost.Host;
import stubhost.Store;

/**
 * A cadre's end date before the start of the latest appointment is refused; a later end date
 * or a non-cadre passes.
 */
class CadreQuitDateValidatorTest {

    @Test
    void endDateBeforeLatestAppointmentOfACadreIsRefused() {
        Store.reset();
        // Employee 11 has appointments on 2015-01-01 and 2020-01-01, seeded out of id order. The
        // 2020 one decides: the end date 2019-06-01 falls before it, though after 2015. Employee
        // 12 ends on 2022-01-01, after its 2021-05-01 appointment. Employee 13 ends before its
        // 2017 appointment but has no empcadre row, so it passes.
        Store.seedAll(JSON.parseObject("{'hrpi_person': [{'id': 1, 'name': 'Li'}],"
                + "'soebs_cadrefile': [{'id': 601, 'person': 1, 'employee': 11}, {'id': 602, 'person': 2, 'employee': 12},"
                + "{'id': 603, 'person': 3, 'employee': 13}],"
                + "'hrpi_empcadre': [{'id': 701, 'iscurrentversion': '1', 'businessstatus': '1', 'iscadre': '1', 'employee': 11},"
                + "{'id': 702, 'iscurrentversion': '1', 'businessstatus': '1', 'iscadre': '1', 'employee': 12}],"
                + "'hrpi_appointremoverel': [{'id': 802, 'iscurrentversion': '1', 'employee': 11, 'appointdate': '2015-01-01'},"
                + "{'id': 801, 'iscurrentversion': '1', 'employee': 11, 'appointdate': '2020-01-01'},"
                + "{'id': 803, 'iscurrentversion': '1', 'employee': 12, 'appointdate': '2021-05-01'},"
                + "{'id': 804, 'iscurrentversion': '1', 'employee': 13, 'appointdate': '2017-03-01'}],"
                + "'soebs_cadrefilequit': [{'id': 901, 'entryentity': [{'cadrefile': 601, 'enddate': '2019-06-01'}]},"
                + "{'id': 902, 'entryentity': [{'cadrefile': 602, 'enddate': '2022-01-01'}, {'cadrefile': 603, 'enddate': '2016-01-01'}]}]}"));
        List<Map<String, Object>> errors = Host.runValidator(CadreQuitDateValidator.class.getName(), "soebs_cadrefilequit",
                Arrays.asList(901L, 902L), "save", "保存", null);

        // Errors are reported per bill. Both entries of bill 902 pass, so only 901 appears.
        assertEquals(Collections.singletonList(901L), Arrays.asList(errors.stream().map(e -> e.get("id")).toArray()));
        // Only person 1 is seeded. The message starts with the name Li and a full-width colon.
        assertEquals("Li：结束日期不能早于任命开始日期。", errors.get(0).get("message"));
    }
}
