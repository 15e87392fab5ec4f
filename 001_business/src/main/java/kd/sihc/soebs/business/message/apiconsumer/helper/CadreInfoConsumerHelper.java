package kd.sihc.soebs.business.message.apiconsumer.helper;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mq.MQFactory;
import kd.bos.mq.MessagePublisher;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.business.queryservice.CadreFileQueryService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;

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
     * 发送干部信息消息: {"msgType", "personPids"} goes to the cadre info queue.
     * @param msgType 消息类型, such as "createCadreFile"
     * @param personPids 人员pid
     */
    public static void sendMQMsg(String msgType, List<Long> personPids) {
        JSONObject msg = new JSONObject();
        msg.put("msgType", msgType);
        msg.put("personPids", personPids);
        MessagePublisher publisher = MQFactory.get().createSimplePublisher("sihc", "sihc.soebs.cadreinfo");
        try {
            publisher.publish(msg);
        } finally {
            publisher.close();
        }
    }

    /**
     * 员工是否为干部
     * @param employeeId 员工id
     * @return true when the employee's current cadre record (hrpi_empcadre, in force) marks a cadre
     */
    public static boolean isCadreOrNot(Long employeeId) {
        DynamicObject empCadre = ServiceFactory.getService(CadreFileQueryService.class).queryCadreEmpcadre(employeeId);
        return empCadre != null && empCadre.getBoolean("iscadre");
    }
}
