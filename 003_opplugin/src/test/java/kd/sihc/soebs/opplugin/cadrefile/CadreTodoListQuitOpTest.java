/*
 * Runs the quit operation on three to-dos and checks the result. The current cadre files of pids
 * 101 and 102 are ended, each gets a snapshot, and to-do 513 at operatestatus '3' is refused. Quit
 * details come from the operation option, keyed by pid and holding a JSON text. Pid 101 has an
 * entry there; pid 102 has none, so its file falls back to today and quit type 0. The employees'
 * cadre and appointment rows are dated as well, and one message lists both pids.
 */
package kd.sihc.soebs.opplugin.cadrefile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import stubhost.Host;
import stubhost.Store;

/**
 * The current files of the to-dos' pids quit with the details from the option; an ignored
 * to-do is refused.
 */
class CadreTodoListQuitOpTest {

    @Test
    void quitsFilesWithTheirDetailsOrToday() {
        Store.reset();
        // File 601 belongs to employee 11, whose empcadre row ends 2999-12-31. File 602 belongs to
        // employee 12, who has only an appointment relation row. Pid 103 has nothing but its
        // to-do.
        Store.seedAll(JSON.parseObject("{'hrpi_person': [{'id': 3, 'name': 'Zhao'}],"
                + "'soebs_cadrefile': [{'id': 601, 'boid': 601, 'iscurrentversion': '1', 'businessstatus': '1', 'pid': 101, 'person': 1, 'employee': 11, 'adminorg': 41},"
                + "{'id': 602, 'boid': 602, 'iscurrentversion': '1', 'businessstatus': '1', 'pid': 102, 'person': 2, 'employee': 12}],"
                + "'hrpi_empcadre': [{'id': 701, 'boid': 701, 'iscurrentversion': '1', 'businessstatus': '1', 'employee': 11, 'enddate': '2999-12-31'}],"
                + "'hrpi_appointremoverel': [{'id': 801, 'boid': 801, 'iscurrentversion': '1', 'employee': 12, 'appointdate': '2021-05-01'}],"
                + "'soebs_cadretodolist': [{'id': 511, 'operatestatus': '1', 'pid': 101}, {'id': 512, 'operatestatus': '1', 'pid': 102},"
                + "{'id': 513, 'operatestatus': '3', 'person': 3, 'pid': 103}]}"));
        // The option has a single key, "101". No "102" entry exists, which is what drives the
        // fallback for the second file.
        List<Map<String, Object>> errors = Host.runOperation(CadreTodoListQuitOp.class.getName(), "soebs_cadretodolist",
                Arrays.asList(511L, 512L, 513L), "quit", "离任", "quit",
                Collections.singletonMap("101", "{'quittype': 5, 'quitdate': '2026-12-10', 'quitreason': 'retired'}"), null);

        assertEquals(Collections.singletonList(513L), errors.stream().map(e -> e.get("id")).collect(Collectors.toList()));
        Date quitDate = Store.parseDate("2026-12-10");
        // Today is cut to midnight because the fallback quit date is compared by equality with a
        // date that has no time part.
        Date today = DateUtils.truncate(new Date(), java.util.Calendar.DATE);
        // Sorting current versions by pid puts file 601 first. The boid checks show that the
        // current rows keep business ids 601 and 602.
        List<DynamicObject> current = Store.select("soebs_cadrefile", new QFilter[]{new QFilter("iscurrentversion", "=", "1")}, "pid");
        // Both files end with businessstatus "-1". Pid 101 takes its invalid date from the option,
        // pid 102 takes today, and adminorg 41 is carried over.
        assertEquals(Arrays.asList(601L, 602L, "-1", "-1", quitDate, today, 41L),
                Arrays.asList(current.get(0).getLong("boid"), current.get(1).getLong("boid"), current.get(0).getString("businessstatus"),
                        current.get(1).getString("businessstatus"), current.get(0).getDate("invaliddate"),
                        current.get(1).getDate("invaliddate"), current.get(0).getLong("adminorg")));
        List<DynamicObject> snaps = Store.select("soebs_cadrefilesnap", null, "pid");
        // Snapshot one holds person 1, quit type 5, the option's date and reason "retired".
        // Snapshot two holds person 2, quit type 0 and today.
        assertEquals(Arrays.asList(1L, 5L, quitDate, "retired", 2L, 0L, today), Arrays.asList(snaps.get(0).getLong("person"),
                snaps.get(0).getLong("quittype"), snaps.get(0).getDate("quitdate"), snaps.get(0).getString("quitreason"),
                snaps.get(1).getLong("person"), snaps.get(1).getLong("quittype"), snaps.get(1).getDate("quitdate")));
        // The option's quit date replaces the 2999-12-31 end date of employee 11's empcadre row.
        assertFalse(Store.select("hrpi_empcadre", new QFilter[]{new QFilter("enddate", "=", quitDate)}, null).isEmpty());
        // Employee 12 has no quit details, so its appointment relation gets today as dismiss date.
        assertFalse(Store.select("hrpi_appointremoverel", new QFilter[]{new QFilter("dismissdate", "=", today)}, null).isEmpty());
        Map<?, ?> message = (Map<?, ?>) ((Map<?, ?>) Store.sent().get(0).get("mq")).get("message");
        // The message carries both handled pids in pid order. 103 is absent.
        assertEquals(Arrays.asList("quitCadreFile", Arrays.asList(101L, 102L)), Arrays.asList(message.get("msgType"), message.get("personPids")));
    }
}
