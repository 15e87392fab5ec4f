/*
 * Holds the keys for reserve-cadre period records and for the form that adds them. These are
 * metadata names, the recommendation, training and report entry names, and the field and
 * attachment keys for each step: survey, talks, personal-matters review, planned appointment and
 * party meeting minutes. Many values are the same strings as keys in BakCadreResearcherConstants,
 * such as remeetsubjcet, reviwer and talkattachment. The appointment attachment key
 * applyattachment here differs from appattachment there.
 */
package kd.sihc.soebs.common.constants.bakcadre;

/**
 * 新增后备干部期间 常量控件
 */
public interface BakCadrePeroidConstants {
    /**
     * Unlike the other metadata keys in this interface, this value begins with soecs_ rather than
     * soebs_.
     */
    String META_BAKCADREPEROID = "soecs_bakcadreperiod";// 后备干部期间
    String META_BAKCADREPEROID_DF = "soebs_addbakcadreperiod";//新增后备干部期间
    String META_BAKCADREPEROID_INF = "soebs_addbakcadreperi_inf";//新增后备干部期间后台表单
    String ENTITY_RECOMINFO = "recominfo";
    String ENTITY_TRAININFO = "traininfo";
    String ENTITY_REPORTINFO = "reportinfo";

    String META_SOEBS_RECOMINFO_DG = "soebs_recominfo_dg";
    String META_SOEBS_TRAININFO_DG = "soebs_traininfo_dg";

    String FIELD_PERSON = "person";
    /**
     * The constant is named ID, but the key it holds is boid.
     */
    String FIELD_ID = "boid";
    String FIELD_MANAGEORG = "manageorg";
    String FIELD_BAKCADRE = "bakcadre";

    String FIELD_IDENSTARTDATE = "idestartdate";//认定开始日期
    String FIELD_IDENENDDATE = "ideenddate";//认定结束日期


    String FIELD_REPORTIDENSUBJECT = "idensubject";//认定详细字段 认定主题
    /**
     * Holds idesstartdate, which differs by one letter from FIELD_IDENSTARTDATE (idestartdate)
     * above.
     */
    String FIELD_REPORTIDESSTARTDATE = "idesstartdate";//认定详细字段
    String FIELD_REPORTTYPE = "reporttype";//认定详细字段
    String FIELD_REPORTORG = "reportorg";//认定详细字段
    String FIELD_REPORTDATE = "repdate";//认定详细字段
    String FIELD_REPORTDESC = "reportdesc";//认定详细字段

    /**
     * Report-organisation type and organisation keys. The report detail fields above use
     * reportorg, which is a different key from reporg.
     */
    String FIELD_REPORGTYPE = "reporgtype";
    String FIELD_REPORG = "reporg";
    String FIELD_BAKSURVEY = "baksurvey";
    String FIELD_BAKAPPLY = "bakapply";
    String FIELD_BAKTRAININFO = "baktraininfo";
    String FIELD_BAKRECOMINFO = "bakrecominfo";
    String FIELD_BAKEXAMINE = "bakexamine";
    String FIELD_RESEARCHMEET = "researchmeet";//调研谈话
    String FIELD_RESEARCHTALK = "researchtalk";
    String FIELD_PERSONFILEEWVIEW = "personfilereview";


    //调研谈话
    String FIELD_REMEETSUBJECT = "remeetsubjcet";//谈话主题
    /**
     * Talk-record group. Its subject key, declared just above, holds remeetsubjcet, the same value
     * as KEY_REMEETSUBJCET in the researcher constants.
     */
    String FIELD_REMEETTIME = "remeettime";//谈话时间
    String FIELD_REMEETLOCATION = "remeetlocation";//地点
    String FIELD_REMEETCONCLUSION = "remeetconclusion";//谈话结论
    String FIELD_REMEETILLUSTRATE = "remeetillustrate";//情况说明

    String FIELD_TALKDATE = "talkdate";//谈话时间
    String FIELD_TALKLOCATION = "talklocation";//谈话地点
    String FIELD_TALKOPINION = "talkopinion";//谈话意见
    String FIELD_TALKILLUSTRATE = "talkillustrate";//谈话情况说明

    String FIELD_REVIEWDATE = "reviewdate";//处理时间
    /**
     * Holds reviwer, the same value as KEY_REVIWER in the researcher constants.
     */
    String FIELD_REVIWER = "reviwer";//处理人
    String FIELD_REVIEWOPINIO = "reviewopinion";//处理意见
    String FIELD_REVIEWILLUSTRATE = "reviewillustrate";//情况说明
    String FIELD_APPDATE = "appdate";//拟任职时间
    String FIELD_MEETSUBJECT = "meetsubject";//拟任职会议纪要 会议主题
    String FIELD_MEETTIME = "meettime";//会议时间
    String FIELD_MEETLOCATION = "meetlocation";//会议地点
    String FIELD_MEETCONCLUSION = "meetconclusion";//会议总结

    String FIELD_PARTYILLUSTRATE = "partyillustrate";//拟任职会议纪要 情况说明

    String FIELD_TRAINTARGET = "traintarget";//实体字段 : 培训目标
    String FIELD_TRAINMEASURE = "trainmeasure";//实体字段 : 培训措施
    String FIELD_TRAINRESULT = "trainresult";//实体字段 : 培训结果
    String FIELD_TRAINTDESC = "traindesc";//实体字段 : 培训描述

    String FIELD_RECOMORGTYPE = "recomorgtype";
    String FIELD_RECOMORG = "recomorg";
    String FIELD_RECOMER = "recomer";
    String FIELD_RECOMEROUT = "recomerout";
    String FIELD_RECOMDATE = "recomdate";
    String FIELD_RECOMORGTEXT = "recomorgtext";
    String FIELD_RECOMEVA = "recomeva";
    String FIELD_UNITOUT = "unitout";

    /**
     * Holds the same text as the tail of META_BAKCADREPEROID_DF, but it is a separate literal and
     * is not derived from that key.
     */
    String ADDBAKCADREPERIOD = "addbakcadreperiod";//新增后备干部期间

    String BTN_ADDRECOMMEND = "addrecommend";
    String RECOMMEND = "recommend";

    //培训情况
    String TRAINSITUATION = "trainsituation";
    //后备干部步骤--调研附件字段标识
    String SURVEYATTACHMENT = "surveyattachment";
    //后备干部步骤--现实表现调研谈话
    String REMEETATTACHMENT = "remeetattachment";
    //后备干部步骤--现实表现调研谈话
    String TALKATTACHMENT = "talkattachment";
    //后备干部步骤--现实表现个人有关事项报告
    String REVIEWATTACHMENT = "reviewattachment";
    //后备干部步骤--拟任职附件
    String APPLYATTACHMENT = "applyattachment";
    //后备干部步骤--现实表现拟任职会议纪要
    String PARTYATTACHMENT = "partyattachment";

    /**
     * 后备干部期间时期数据Key
     */
    String PARAM_PEROIDDATA = "SIHCBAKPEROIDDATA";
}
