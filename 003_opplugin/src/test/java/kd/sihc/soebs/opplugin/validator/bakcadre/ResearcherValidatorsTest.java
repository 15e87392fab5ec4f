/*
 * Runs two save validators on the same three researcher rows. The first refuses row 22, whose
 * surverystatus has left 'A', and row 23, which keeps 'A' but has approvestatus 'F'. The second
 * needs a traininfo entry when baktraininfo is set and a recommendation entry when bakrecominfo is
 * set.
 */
package kd.sihc.soebs.opplugin.validator.bakcadre;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import stubhost.Host;
import stubhost.Store;

/**
 * The researcher save checks.
 */
class ResearcherValidatorsTest {

    @BeforeEach
    void seed() {
        Store.reset();
        // Row 21 has baktraininfo with one traininfo entry and a blank approvestatus. Row 22 has
        // bakrecominfo without entries. Row 23 has both flags and no entries at all.
        Store.seedAll(JSON.parseObject("{'soebs_researchernew': ["
                + "{'id': 21, 'surverystatus': 'A', 'approvestatus': ' ', 'baktraininfo': true, 'traininfo': [{'traintarget': 7}]},"
                + "{'id': 22, 'surverystatus': 'B', 'approvestatus': 'D', 'bakrecominfo': true},"
                + "{'id': 23, 'surverystatus': 'A', 'approvestatus': 'F', 'baktraininfo': true, 'bakrecominfo': true}]}"));
    }

    /**
     * Takes a simple class name and prefixes the package, so both tests share one seed and one id
     * list.
     */
    private static List<Map<String, Object>> validate(String validator) {
        return Host.runValidator("kd.sihc.soebs.opplugin.validator.bakcadre." + validator, "soebs_researchernew",
                Arrays.asList(21L, 22L, 23L), "save", "保存", null);
    }

    @Test
    void saveIsRefusedOnceTheResearcherLeftSurveyStatusAOrWasDiscarded() {
        List<Map<String, Object>> errors = validate("ResearcherSaveValidator");
        assertEquals(2, errors.size());
        assertEquals(22L, errors.get(0).get("id"));
        assertEquals(23L, errors.get(1).get("id"));
        assertEquals("数据已发生变化，请关闭页面。", errors.get(0).get("message"));
    }

    @Test
    void checkedTrainingOrRecommendationNeedsItsEntries() {
        List<Map<String, Object>> errors = validate("ResearcherEntrySaveValidator");
        // Row 23 misses both kinds of entries and yields two errors, three in all. Row 22's
        // recommendation error comes first, then row 23's training error.
        assertEquals(3, errors.size());
        assertEquals(22L, errors.get(0).get("id"));
        assertEquals("请填写推荐情况信息。", errors.get(0).get("message"));
        assertEquals(23L, errors.get(1).get("id"));
        assertEquals("请填写培养情况信息。", errors.get(1).get("message"));
    }
}
