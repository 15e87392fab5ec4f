/*
 * Checks two handlers on InnerCoordinateApplicationService that react to an appointment affair.
 * cadmAppRemCadreConsumerApi copies the primary position's org fields onto the person's current
 * cadre file and adds an hrpi_empcadre row for the employee. It answers with a failure message
 * when the person id or a valid cadre file is missing. cadmAppRemBakCadreConsumerApi ends the
 * person's reserve cadre file and its open periods, and it fails once no effective reserve file is
 * left.
 */
package kd.sihc.soebs.business.application.service.coordinate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.sihc.soebs.business.application.service.bakcadre.BakCadreApplicationService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.constants.dto.request.CadreMsgRes;
import stubhost.Store;

/**
 * An appointment removes the person's reserve cadre. After an appointment affair the latest cadre record follows it and the current cadre file
 * takes the main position's org fields; the answer says why when it cannot.
 */
class InnerCoordinateApplicationServiceTest {
    private final InnerCoordinateApplicationService service = ServiceFactory.getService(InnerCoordinateApplicationService.class);

    @Test
    void cadreRecordAndFileFollowTheAppointment() {
        Store.reset();
        // Relation 301 is employee 11's current primary post of type 1010, and appointment 801
        // points at it with cadre category 7. Cadre file 601 starts with the older org ids 31, 41,
        // 51 and 61 and has no stdposition.
        Store.seedAll(JSON.parseObject("{'hbss_cadrecategory': [{'id': 7, 'categorygrade': 3}],"
                + "'hrpi_empposorgrel': [{'id': 301, 'person': 1, 'employee': 11, 'depemp': 21, 'postype': 1010, 'isprimary': '1',"
                + " 'iscurrentversion': '1', 'datastatus': '1', 'businessstatus': '1', 'company': 32, 'adminorg': 45, 'position': 55,"
                + " 'job': 65, 'stdposition': 75}],"
                + "'hrpi_appointremoverel': [{'id': 801, 'person': 1, 'employee': 11, 'empposrel': 301, 'cadrecat': 7,"
                + " 'appointdate': '2026-11-01', 'isprimappoint': true, 'iscurrentversion': '1', 'datastatus': '1', 'businessstatus': '1',"
                + " 'createtime': '2026-11-01'}],"
                + "'soebs_cadrefile': [{'id': 601, 'iscurrentversion': '1', 'businessstatus': '1', 'person': 1, 'employee': 11,"
                + " 'company': 31, 'adminorg': 41, 'position': 51, 'job': 61}]}"));
        Map<String, Long> perInfo = new HashMap<>();
        perInfo.put("employeeId", 11L);
        perInfo.put("personId", 1L);

        CadreMsgRes res = service.cadmAppRemCadreConsumerApi(9001L, "3", true, perInfo);
        assertEquals(true, res.isSuccess());
        DynamicObject file = Store.find("soebs_cadrefile", 601L);
        // Each org field of file 601 now equals relation 301's value, so 31 becomes 32 and so on,
        // and stdposition 75 is added.
        assertEquals(Arrays.asList(32L, 45L, 55L, 65L, 75L), Arrays.asList(file.getLong("company"), file.getLong("adminorg"),
                file.getLong("position"), file.getLong("job"), file.getLong("stdposition")));
        List<DynamicObject> empCadres = Store.select("hrpi_empcadre", new QFilter[]{new QFilter("employee", "=", 11L)}, null);
        // One empcadre row is written, with cadretype 7 taken from the appointment's cadre
        // category and appremoverel pointing at appointment 801.
        assertEquals(Arrays.asList(1, 7L, 801L), Arrays.asList(empCadres.size(), empCadres.get(0).getLong("cadretype"),
                empCadres.get(0).getLong("appremoverel")));

        // Without personId the call fails with the empty-person message. With employee 12 and
        // person 2, who have no cadre file, it fails with the no-valid-file message.
        CadreMsgRes noPerson = service.cadmAppRemCadreConsumerApi(9002L, "3", true, Collections.singletonMap("employeeId", 11L));
        perInfo.put("employeeId", 12L);
        perInfo.put("personId", 2L);
        CadreMsgRes noFile = service.cadmAppRemCadreConsumerApi(9003L, "3", true, perInfo);
        assertEquals(Arrays.asList(false, "人员信息为空。", false, "该人员没有有效的干部档案。"),
                Arrays.asList(noPerson.isSuccess(), noPerson.getMsg(), noFile.isSuccess(), noFile.getMsg()));
    }

    @Test
    void appointmentEndsTheReserveCadre() {
        Store.reset();
        // Reserve file 21 is current with business status 1, and periods 41 and 45 are both
        // current and open.
        Store.seedAll(JSON.parseObject("{'soebs_bakcadrefile': [{'id': 21, 'boid': 21, 'person': 1, 'businessstatus': '1',"
                + " 'iscurrentversion': true, 'datastatus': '1'}],"
                + " 'soecs_bakcadreperiod': [{'id': 41, 'boid': 41, 'person': 1, 'iscurrentversion': true, 'datastatus': '1'},"
                + " {'id': 45, 'boid': 45, 'person': 1, 'iscurrentversion': true, 'datastatus': '1'}]}"));
        CadreMsgRes res = service.cadmAppRemBakCadreConsumerApi(1L, "appremove", Collections.singletonMap("personId", 1L), 1010L);
        assertTrue(res.isSuccess());
        // The old version of file 21 keeps status 1 but is no longer current, and a new current
        // version with the same boid carries status -1.
        assertEquals(Arrays.asList("21 1 false", "21 -1 true"), Store.rows("soebs_bakcadrefile").stream()
                .map(f -> f.getLong("boid") + " " + f.getString("businessstatus") + " " + f.getBoolean("iscurrentversion")).collect(Collectors.toList()));
        // Both periods stay current but now carry an identification end date.
        assertEquals(2, Store.rows("soecs_bakcadreperiod").stream().filter(p -> p.getBoolean("iscurrentversion") && p.get("ideenddate") != null).count());
        // One reserve cadre record is written for person 1 and file 21 with record type 1, and a
        // revoke event is then reported for file 21.
        assertEquals("1 21 1", Store.rows("soebs_bakcadrerecord").stream().map(r -> r.getLong("person.id") + " " + r.getLong("bakcadre") + " "
                + r.getString("recordtype")).collect(Collectors.joining()));
        assertTrue(BakCadreApplicationService.havedRevokeEvent(Collections.singletonList(21L)).get(21L));

        // The repeated call fails because the only current version of file 21 now has status -1.
        res = service.cadmAppRemBakCadreConsumerApi(1L, "appremove", Collections.singletonMap("personId", 1L), 1010L);
        assertFalse(res.isSuccess());
        assertEquals("该人员不存在生效的后备干部档案，无需删除后备干部。", res.getMsg());
    }
}
