package kd.sihc.soebs.business.message.apiconsumer.helper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 干部信息消息帮助类
 */
public class CadreInfoConsumerHelper {

    /**
     * 根据人员pid查询干部档案
     * @param personPids 人员pid
     * @return the cadre files of the persons, with "businessstatus" and "person.id"
     */
    public static DynamicObject[] getCadreByPersonPids(List<Long> personPids) {
        return new HRBaseServiceHelper("soebs_cadrefile").query("id,pid,person,employee,businessstatus",
                new QFilter[]{new QFilter("pid", QCP.in, personPids), new QFilter("iscurrentversion", QCP.equals, "1")});
    }

    /**
     * 发送干部信息消息
     * @param msgType 消息类型, such as "createCadreFile"
     * @param personPids 人员pid
     */
    public static void sendMQMsg(String msgType, List<Long> personPids) {
        throw new UnsupportedOperationException("Cadre files from the to-do list, quitting, and appointment updates (issue 6)");
    }

    /**
     * 员工是否为干部
     * @param employeeId 员工id
     * @return true when the employee is a cadre
     */
    public static boolean isCadreOrNot(Long employeeId) {
        throw new UnsupportedOperationException("Cadre files from the to-do list, quitting, and appointment updates (issue 6)");
    }
}
