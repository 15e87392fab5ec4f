/*
 * Runs the delete validator on four reserve cadre files and checks which are refused and how each
 * person is named. File 21 is at businessstatus '-1', file 22 has a record of type '1', file 23
 * has initdatasource '3', and file 24 passes.
 */
package kd.sihc.soebs.opplugin.validator.bakcadre;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import stubhost.Host;
import stubhost.Store;

/**
 * The delete check on reserve cadre files, with the revoke records of their history.
 */
class DeleteBakCadreValidatorTest {

    @BeforeEach
    void seed() {
        Store.reset();
        Store.seedAll(JSON.parseObject("{'hrpi_person': [{'id': 1, 'name': 'Li', 'number': 'E1'}, {'id': 2, 'name': 'Li', 'number': 'E2'},"
                + " {'id': 3, 'name': 'Wang', 'number': 'E3'}, {'id': 4, 'name': 'Zhao', 'number': 'E4'}],"
                + " 'soebs_bakcadrefile': [{'id': 21, 'boid': 21, 'person': 1, 'businessstatus': '-1'},"
                + " {'id': 22, 'boid': 22, 'person': 2, 'businessstatus': '1'},"
                + " {'id': 23, 'boid': 23, 'person': 3, 'businessstatus': '1', 'initdatasource': '3'},"
                + " {'id': 24, 'boid': 24, 'person': 4, 'businessstatus': '1', 'initdatasource': '1'}],"
                + " 'soebs_bakcadrerecord': [{'id': 31, 'bakcadre': 22, 'recordtype': '1'}, {'id': 32, 'bakcadre': 24, 'recordtype': '0'}]}"));
    }

    private static List<String> run(Long... ids) {
        return Host.runValidator(DeleteBakCadreValidator.class.getName(), "soebs_bakcadrefile", Arrays.asList(ids),
                "deletebakcadre", "删除", null).stream().map(e -> e.get("id") + " " + e.get("message")).collect(Collectors.toList());
    }

    @Test
    void endedRevokedAndForeignSourceFilesAreRefused() {
        // Persons 1 and 2 are both named Li, so in one batch the number is appended (LiE1, LiE2)
        // to tell them apart. Wang is unique and appears alone. File 22's record of type '1' is
        // refused like an already ended file.
        assertEquals(Arrays.asList("21 LiE1: 后备干部档案已删除，无需删除。", "22 LiE2: 后备干部档案已删除，无需删除。",
                "23 Wang: 仅支持来源为手动新增或初始化的数据进行删除操作。"), run(21L, 22L, 23L, 24L));
        // With only one Li in the batch, the name stands without the number. File 24's record of
        // type '0' causes no refusal.
        assertEquals(Arrays.asList("21 Li: 后备干部档案已删除，无需删除。"), run(21L, 24L));
    }
}
