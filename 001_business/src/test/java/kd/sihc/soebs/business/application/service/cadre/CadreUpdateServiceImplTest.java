/*
 * Seeds seven appointment relations of person 1 that differ in category, position record, primary
 * flag, creation time and appointment date. It then checks which relation
 * calculateEmployeeLatestCadre picks as the primary flags and business statuses change.
 */
package kd.sihc.soebs.business.application.service.cadre;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import stubhost.Store;

/**
 * Which appointment relation is the latest cadre relation of a person.
 */
class CadreUpdateServiceImplTest {

    /**
     * Loads the relation, changes one field and saves it, so the next calculation sees the change.
     */
    private static void set(long relId, String field, Object value) {
        DynamicObject rel = Store.find("hrpi_appointremoverel", relId);
        rel.set(field, value);
        Store.save(rel);
    }

    private static long latest() {
        // getLong on the result throws if the calculation returns null.
        return new CadreUpdateServiceImpl().calculateEmployeeLatestCadre(1L).getLong("id");
    }

    @Test
    void tiesGoToPrimaryThenFullTimeThenPartTimeLatestCreated() {
        Store.reset();
        String rel = "'person': 1, 'employee': 11, 'appointdate': '2020-01-01', 'iscurrentversion': '1', 'datastatus': '1', 'businessstatus': '1'";
        // 205 is the latest created but has category 302 of grade 3, 206 has no category and 207
        // has no appointment date; every expected pick falls among 201 to 204.
        Store.seedAll(JSON.parseObject("{'hbss_cadrecategory': [{'id': 301, 'categorygrade': 5}, {'id': 302, 'categorygrade': 3}],"
                + "'hrpi_empposorgrel': [{'id': 101, 'person': 1, 'postype': 1010}, {'id': 102, 'person': 1, 'postype': 1010},"
                + " {'id': 103, 'person': 1, 'postype': 1020}],"
                + "'hrpi_appointremoverel': ["
                + "{'id': 201, 'empposrel': 101, 'cadrecat': 301, 'isprimappoint': true, 'createtime': '2020-01-01', " + rel + "},"
                + "{'id': 202, 'empposrel': 102, 'cadrecat': 301, 'isprimappoint': false, 'createtime': '2022-01-01', " + rel + "},"
                + "{'id': 203, 'empposrel': 103, 'cadrecat': 301, 'isprimappoint': true, 'createtime': '2023-01-01', " + rel + "},"
                + "{'id': 204, 'empposrel': 102, 'cadrecat': 301, 'isprimappoint': true, 'createtime': '2021-01-01', " + rel + "},"
                + "{'id': 205, 'empposrel': 101, 'cadrecat': 302, 'isprimappoint': true, 'createtime': '2030-01-01', " + rel + "},"
                + "{'id': 206, 'empposrel': 101, 'isprimappoint': true, 'createtime': '2030-01-01', " + rel + "},"
                + "{'id': 207, 'empposrel': 101, 'cadrecat': 301, 'isprimappoint': true, 'createtime': '2030-01-01',"
                + " 'iscurrentversion': '1', 'datastatus': '1', 'businessstatus': '1'}]}"));
        // highest grade; among its ties the latest full-time primary appointment with an appointment date
        assertEquals(204L, latest());
        set(201L, "isprimappoint", false);
        set(204L, "isprimappoint", false);
        // With no primary flag left on a 1010 position, 202 is expected, being the latest created
        // of 201, 202 and 204. It wins over 203, which is primary but on a 1020 position.
        assertEquals(202L, latest());
        set(201L, "businessstatus", "2");
        set(202L, "businessstatus", "2");
        set(204L, "businessstatus", "2");
        // Once 201, 202 and 204 are no longer in force, 203 is the only remaining category-301
        // relation with an appointment date.
        assertEquals(203L, latest());
    }
}
