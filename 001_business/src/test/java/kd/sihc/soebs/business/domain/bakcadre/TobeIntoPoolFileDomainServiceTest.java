/*
 * Checks how the to-be-in-pool service writes party committee meeting results onto the in-pool
 * person rows 300 and 302. Each test starts from a reset store. The multi form copies per-row
 * results from its entry rows by matching id. The single form applies one conclusion to every
 * person passed in.
 */
package kd.sihc.soebs.business.domain.bakcadre;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import stubhost.Metadata;
import stubhost.Store;

/**
 * Party committee results on the to-be-in-pool persons.
 */
class TobeIntoPoolFileDomainServiceTest {
    private final TobeIntoPoolFileDomainService service = ServiceFactory.getService(TobeIntoPoolFileDomainService.class);

    @BeforeEach
    void seed() {
        Store.reset();
        Store.seedAll(JSON.parseObject("{'soebs_intopoolperson': [{'id': 300}, {'id': 302}]}"));
    }

    private static List<DynamicObject> persons() {
        return Arrays.asList(Store.find("soebs_intopoolperson", 300L), Store.find("soebs_intopoolperson", 302L));
    }

    private static String conclusion(long id) {
        return Store.find("soebs_intopoolperson", id).getString("meetconclusion");
    }

    @Test
    void recordsTheConclusionPerEntryRowOrOneForAll() {
        // The entry rows key results by person id, so 300 gets pass and 302 gets deferred, while
        // the subject and time are shared by both persons.
        service.updatePtyCmmteInfoMulit(persons(), Store.fromMap(Metadata.type("soebs_ptycmmteinfo_multi"), JSON.parseObject(
                "{'meetsubject': 'PC 4', 'meettime': '2026-04-01', 'entryentity': [{'id': 300, 'results': 'pass'}, {'id': 302, 'results': 'deferred'}]}")));
        assertEquals("pass", conclusion(300));
        assertEquals("deferred", conclusion(302));
        DynamicObject person = Store.find("soebs_intopoolperson", 302L);
        assertEquals("PC 4", person.getString("meetsubject"));
        assertEquals("2026-04-01", person.getString("meettime"));
        // Recording a meeting through the multi form is expected to set bakexamine on the person
        // as well.
        assertTrue(person.getBoolean("bakexamine"));
        // Runs after the multi update, so the single conclusion replaces both per-row results.
        service.updatePtyCmmteInfoSingle(persons(), Store.fromMap(Metadata.type("soebs_ptycmmteinfo_single"),
                JSON.parseObject("{'meetconclusion': 'agreed'}")));
        assertEquals("agreed", conclusion(300));
        assertEquals("agreed", conclusion(302));
    }
}
