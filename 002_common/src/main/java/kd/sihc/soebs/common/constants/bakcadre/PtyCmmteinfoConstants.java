package kd.sihc.soebs.common.constants.bakcadre;

/**
 * 党委会相关单据以及人员信息表常量
 */
public interface PtyCmmteinfoConstants {
    String META_PTYCMMTEINFOMULTI = "soebs_ptycmmteinfo_multi";// 党委会信息多人明细
    String META_PTYCMMTEINFOSINGLE = "soebs_ptycmmteinfo_single";// 党委会信息单人明细

    String ENTRY = "entryentity";//人员信息分录
    //人员信息字段
    String FIELD_MEETSUBJECT = "meetsubject";//会议主题
    String FIELD_MEETTIME = "meettime";//会议时间
    String FIELD_MEETLOCATION = "meetlocation";//会议地点
    String FIELD_MEETCONCLUSION = "meetconclusion";//会议总结
    String FIELD_PARTYILLUSTRATE = "partyillustrate";//情况说明
    //参数标识
    String PARAM_ID = "param_id";//ID
    //附件字段标识
    String ATTACHMENT_PANEL_AP = "attachmentpanelap";
    //附件字段
    String ATTACHMENT_PANEL = "attachmentpanel";

    //人员信息字段
    String ENTRY_FIELD_NAME = "fullname";//姓名
    /**
     * These equal NAME and NUMBER in BakCadreResearcherConstants ("fullname", "fullnumber").
     */
    String ENTRY_FIELD_NUMBER = "fullnumber";//工号
    String ENTRY_FIELD_COMPANY = "company";//公司
    String ENTRY_FIELD_ADMINORG = "adminorg";//行政组织
    String ENTRY_FIELD_REPORTORG = "reportorg";//上报组织
    String ENTRY_FIELD_RESULTS = "results";//上报结果

    String ID = "id";//主键

    /**
     * String.split(",") drops trailing empty parts, so "a,b," yields two elements.
     */
    String COMMA = ",";//分隔符
}
