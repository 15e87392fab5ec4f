/*
 * Runs the publish operation on three schemes. Those with at least one reportfillentity row go
 * from planstatus '0' to '1'. The scheme without rows is refused and stays at '0'.
 */
package kd.sihc.soebs.opplugin.web.reportext;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import stubhost.Host;
import stubhost.Store;

/**
 * Publishing reporting schemes.
 */
class SchemeManageOpPluginTest {

    @Test
    void everySchemeWithFillObjectsIsPublishedAndEveryEmptyOneRefused() {
        Store.reset();
        Store.seedAll(JSON.parseObject("{'soebs_schememanage': [{'id': 1, 'planstatus': '0'},"
                + "{'id': 2, 'planstatus': '0', 'reportfillentity': [{'fillorg': 100}]},"
                + "{'id': 3, 'planstatus': '0', 'reportfillentity': [{'fillorg': 101}]}]}"));
        // The ids run 2, 1, 3, so the refused scheme 1 sits between two schemes that are both
        // expected to publish. The optype here is "save".
        List<Map<String, Object>> errors = Host.runOperation(SchemeManageOpPlugin.class.getName(), "soebs_schememanage",
                Arrays.asList(2L, 1L, 3L), "publish", "发布", "save", null, null);
        assertEquals(Collections.singletonList("1 填报对象至少有一条分录数据才允许发布"),
                errors.stream().map(e -> e.get("id") + " " + e.get("message")).collect(Collectors.toList()));
        assertEquals("0", Store.find("soebs_schememanage", 1L).getString("planstatus"));
        assertEquals("1", Store.find("soebs_schememanage", 2L).getString("planstatus"));
        assertEquals("1", Store.find("soebs_schememanage", 3L).getString("planstatus"));
    }
}
