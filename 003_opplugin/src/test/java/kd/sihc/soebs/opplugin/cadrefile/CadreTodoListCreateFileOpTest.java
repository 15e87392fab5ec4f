/*
 * Runs the create-file operation as user 10 on two to-do rows and checks the result. To-do 501 is
 * at operatestatus '1' and becomes a cadre file. To-do 503 is already at '2' and is refused. After
 * the run the test reads back from the same store the errors, the new soebs_cadrefile row, both
 * to-dos, the first sent message and the soecs_cafilenontsprop row.
 */
package kd.sihc.soebs.opplugin.cadrefile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import stubhost.Host;
import stubhost.Store;

/**
 * Cadre files created from waiting to-dos; a handled to-do is refused.
 */
class CadreTodoListCreateFileOpTest {

    @Test
    void createsFilesFromWaitingTodosAndRefusesHandledOnes() {
        Store.reset();
        Store.setUser(10L);
        // Only person 1 has a birthday, and only to-do 501 carries adminorg and position. To-do
        // 503 has less data, but no file is expected from it.
        Store.seedAll(JSON.parseObject("{'hrpi_person': [{'id': 1, 'name': 'Li', 'birthday': '1975-03-04'},"
                + "{'id': 3, 'name': 'Zhao'}],"
                + "'soebs_cadretodolist': [{'id': 501, 'operatestatus': '1', 'person': 1, 'pid': 101, 'employee': 11, 'adminorg': 41, 'position': 51},"
                + "{'id': 503, 'operatestatus': '2', 'person': 3, 'pid': 103, 'employee': 13}]}"));
        // No option and no validator list are passed, so only the operation's own checks decide
        // which to-do is refused.
        List<Map<String, Object>> errors = Host.runOperation(CadreTodoListCreateFileOp.class.getName(), "soebs_cadretodolist",
                Arrays.asList(501L, 503L), "createfile", "新增档案", "createfile", null, null);

        assertEquals(1, errors.size());
        assertEquals(503L, errors.get(0).get("id"));
        // The message starts with the person's name and a full-width colon, which ties the refusal
        // of 503 to Zhao, person 3.
        assertTrue(errors.get(0).get("message").toString().startsWith("Zhao："));
        List<DynamicObject> files = Store.rows("soebs_cadrefile");
        assertEquals(1, files.size());
        DynamicObject file = files.get(0);
        // The file copies pid 101, person 1, employee 11, adminorg 41 and position 51 from to-do
        // 501. It starts with businessstatus and cadrestatus '1' and is marked as the current
        // version.
        assertEquals(Arrays.asList(101L, 1L, 11L, 41L, 51L, "1", "1", true), Arrays.asList(file.getLong("pid"),
                file.getLong("person.id"), file.getLong("employee"), file.getLong("adminorg"), file.getLong("position"),
                file.getString("businessstatus"), file.getString("cadrestatus"), file.getBoolean("iscurrentversion")));
        // Handling stamps the to-do: 501 goes from '1' to '2' and records user 10, set at the top,
        // as handler. The refused 503 stays at '2'.
        DynamicObject todo = Store.find("soebs_cadretodolist", 501L);
        assertEquals("2", todo.getString("operatestatus"));
        assertEquals(10L, todo.getLong("handler"));
        assertEquals("2", Store.find("soebs_cadretodolist", 503L).getString("operatestatus"));
        // personPids holds only 101, so the refused to-do's pid 103 is left out of the message.
        Map<?, ?> message = (Map<?, ?>) ((Map<?, ?>) Store.sent().get(0).get("mq")).get("message");
        assertEquals("createCadreFile", message.get("msgType"));
        assertEquals(Arrays.asList(101L), message.get("personPids"));
        // The birthday string of person 1 reaches the prop row as a date equal to what
        // Store.parseDate gives for the same text.
        DynamicObject prop = Store.rows("soecs_cafilenontsprop").get(0);
        assertEquals(1L, prop.getLong("person.id"));
        assertEquals(Store.parseDate("1975-03-04"), prop.getDate("birthday"));
    }
}
