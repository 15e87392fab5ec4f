/*
 * Tests MsgTemplateQueryService on four templates: three have use scene 5, one of these three is
 * disabled, and only template 1 has rich email text.
 */
package kd.sihc.soebs.business.queryservice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.orm.query.QFilter;
import stubhost.Store;

/**
 * Message templates.
 */
class MsgTemplateQueryServiceTest {
    @Test
    void templatesOfTheSceneNewestFirst() {
        Store.reset();
        Store.seedAll(JSON.parseObject("{'soebs_msgtemplate': ["
                + "{'id': 1, 'usescene': 5, 'enable': '1', 'modifytime': '2024-01-01', 'emailrichtext_tag': '<p>a</p>'},"
                + "{'id': 2, 'usescene': 5, 'enable': '1', 'modifytime': '2024-03-01'},"
                + "{'id': 3, 'usescene': 5, 'enable': '0', 'modifytime': '2024-04-01'},"
                + "{'id': 4, 'usescene': 6, 'enable': '1', 'modifytime': '2024-05-01'}]}"));
        MsgTemplateQueryService service = new MsgTemplateQueryService();
        // The style is the template's emailrichtext_tag value, and an unknown id gives null.
        assertEquals("<p>a</p>", service.queryMsgTemplateStyle(1L));
        assertNull(service.queryMsgTemplateStyle(99L));
        // Disabled template 3 and scene-6 template 4 drop out, and 2 comes before 1 because its
        // modify time is later.
        assertArrayEquals(new Object[]{2L, 1L},
                Arrays.stream(service.queryMsgTemplate(new QFilter("id", "!=", 0L), 5L)).map(t -> t.getPkValue()).toArray());
    }
}
