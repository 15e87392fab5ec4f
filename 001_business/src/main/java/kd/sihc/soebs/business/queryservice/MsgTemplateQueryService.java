/*
 * Reads message templates from soebs_msgtemplate: one method returns a template's email rich text
 * by id, the other lists enabled templates of a use scene filtered further by the caller.
 */
package kd.sihc.soebs.business.queryservice;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @Description 消息模板查询服务
 **/
public class MsgTemplateQueryService {

    public String queryMsgTemplateStyle(Long temManageId ) {
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("soebs_msgtemplate");
        String selectFields = "id, emailrichtext_tag";
        QFilter qFilter = new QFilter("id",QCP.equals, temManageId);
        DynamicObject[] query = hrBaseServiceHelper.query(selectFields, qFilter.toArray());
        // Returns the first row's emailrichtext_tag, or null when no template has the id.
        return query.length > 0 ? query[0].getString("emailrichtext_tag") : null;
    }


    public DynamicObject[] queryMsgTemplate(QFilter qFilter, Long useId) {
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("soebs_msgtemplate");
        QFilter commonFilter = new QFilter("usescene",QCP.equals, useId);
        // The and calls are made for their effect on commonFilter, adding enable 1 and the
        // caller's filter to the use scene condition.
        commonFilter.and(new QFilter("enable", QCP.equals, "1"));
        commonFilter.and(qFilter);
        // Newest modification first.
        return hrBaseServiceHelper.query(commonFilter.toArray(), "modifytime desc");
    }
}
