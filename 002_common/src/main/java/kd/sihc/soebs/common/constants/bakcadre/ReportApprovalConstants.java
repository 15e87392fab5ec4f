/*
 * Keys for the reporting-list approval form: the researcher entity and its fields, a
 * delete-confirm flag, a custom event and the report fields.
 */
package kd.sihc.soebs.common.constants.bakcadre;

/**
 * 上报名单审批常量
 */
public interface ReportApprovalConstants {

    //人员调研实体
    String RSER_ENTITY = "rserentity";

    String IS_DELETE_CONFIRM = "isDeleteConfirm";

    // 自定义事件
    String CUSTOM_ADD = "customadd";

    //调研人员
    String RESEARCHER = "researcher";

    //组织
    String ORG = "org";

    //调研人员ID
    String RESEARCHER_ID = "researcherID";

    //上报组织
    String REPORT_ORG = "reportorg";
    //上报时候展示的字段
    String MANAGE_ORG = "manageorg";
    /**
     * These are the same values as the report detail keys in the period and researcher constants,
     * for example idensubject and repdate.
     */
    String IDEN_SUBJECT = "idensubject";
    String IDE_START_DATE = "idestartdate";
    String REP_DATE = "repdate";
    String REPORT_DESC = "reportdesc";
    //上报附件
    String ATTACHMENT_PANEL = "attachmentpanel";


}
