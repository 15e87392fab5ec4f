package kd.sihc.soebs.business.application.service.coordinate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.sihc.soebs.business.application.service.bakcadre.BakCadreApplicationService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.constants.dto.request.CadreMsgRes;
import stubhost.Store;

/**
 * J20: an appointment removes the person's reserve cadre.
 */
class InnerCoordinateApplicationServiceTest {
    private final InnerCoordinateApplicationService service = ServiceFactory.getService(InnerCoordinateApplicationService.class);

    @Test
    void appointmentEndsTheReserveCadre() {
        Store.reset();
        Store.seedAll(JSON.parseObject("{'soebs_bakcadrefile': [{'id': 21, 'boid': 21, 'person': 1, 'businessstatus': '1',"
                + " 'iscurrentversion': true, 'datastatus': '1'}],"
                + " 'soecs_bakcadreperiod': [{'id': 41, 'boid': 41, 'person': 1, 'iscurrentversion': true, 'datastatus': '1'},"
                + " {'id': 45, 'boid': 45, 'person': 1, 'iscurrentversion': true, 'datastatus': '1'}]}"));
        CadreMsgRes res = service.cadmAppRemBakCadreConsumerApi(1L, "appremove", Collections.singletonMap("personId", 1L), 1010L);
        assertTrue(res.isSuccess());
        assertEquals(Arrays.asList("21 1 false", "21 -1 true"), Store.rows("soebs_bakcadrefile").stream()
                .map(f -> f.getLong("boid") + " " + f.getString("businessstatus") + " " + f.getBoolean("iscurrentversion")).collect(Collectors.toList()));
        assertEquals(2, Store.rows("soecs_bakcadreperiod").stream().filter(p -> p.getBoolean("iscurrentversion") && p.get("ideenddate") != null).count());
        assertEquals("1 21 1", Store.rows("soebs_bakcadrerecord").stream().map(r -> r.getLong("person.id") + " " + r.getLong("bakcadre") + " "
                + r.getString("recordtype")).collect(Collectors.joining()));
        assertTrue(BakCadreApplicationService.havedRevokeEvent(Collections.singletonList(21L)).get(21L));

        res = service.cadmAppRemBakCadreConsumerApi(1L, "appremove", Collections.singletonMap("personId", 1L), 1010L);
        assertFalse(res.isSuccess());
        assertEquals("该人员不存在生效的后备干部档案，无需删除后备干部。", res.getMsg());
    }
}
