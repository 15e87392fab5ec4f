/*
 * Checks that archiving a working cadre CV appends an archive copy and leaves the source as the
 * working version. One CV with one other-member entry is seeded under user 7. onFileCadreCV then
 * runs on that CV, and both rows are read back in stored order.
 */
package kd.sihc.soebs.business.application.service.cadrecv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import stubhost.Store;

/**
 * Archiving a cadre CV.
 */
class CadreCVApplicationServiceTest {

    @Test
    void archiveCopiesTheCvWithThePrintUrlOfItsTemplate() {
        Store.reset();
        Store.setUser(7L);
        Store.seedAll(JSON.parseObject("{'soebs_cadrecv': [{'id': 900, 'cadrefileid': 500, 'isarversion': '0', 'resumeviewconf': '1',"
                + " 'fullname': 'Li', 'othmementry': [{'id': 950, 'omfullname': 'Wang'}]}]}"));

        // Besides the CV id, the call passes the archive's name, number and description; no
        // assertion checks the last argument, page-1.
        new CadreCVApplicationService().onFileCadreCV(900L, "Archive 2024", "CV-1", "before review", "page-1");

        List<DynamicObject> rows = Store.rows("soebs_cadrecv");
        assertEquals(2, rows.size());
        // The source row stays first and keeps isarversion false; the copy is appended after it.
        assertFalse(rows.get(0).getBoolean("isarversion"));
        DynamicObject archive = rows.get(1);
        assertTrue(archive.getBoolean("isarversion"));
        assertTrue(archive.getBoolean("enable"));
        assertEquals(500L, archive.getLong("cadrefileid"));
        assertEquals("Archive 2024", archive.getString("name"));
        assertEquals("CV-1", archive.getString("number"));
        assertEquals("before review", archive.getString("description"));
        // Creator 7 comes from the user set before the call, not from the source row.
        assertEquals(7L, archive.getLong("creator"));
        assertEquals("Wang", archive.getDynamicObjectCollection("othmementry").get(0).getString("omfullname"));
        // The pk in the URL is 900, the source CV's id, and the file name ends with its fullname
        // Li plus .pdf.
        assertEquals("/print/pdf?template=3W6E4CQL7AST&pk=900&file=2015年版干部履历表Li.pdf", archive.getString("url"));
    }
}
