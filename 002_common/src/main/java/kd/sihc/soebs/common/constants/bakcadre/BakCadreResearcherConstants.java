/*
 * Lists the keys for the personal-information and investigation tabs of a reserve-cadre period.
 * These are audit and initialisation fields, flex panel keys, the field and attachment keys of
 * each investigation step, training and recommendation entry fields, and pairs of header-display
 * and data keys for a person's profile. Several constants share a value: KEY_ORG and ORG both hold
 * org, and KEY_RESEARCHER and RESEACHER both hold researcher. Either name of such a pair therefore
 * reaches the same key.
 */
package kd.sihc.soebs.common.constants.bakcadre;

/**
 * 后备干部期间调研个人基本信息 页签初始化以及带出信息等常量
 */
public interface BakCadreResearcherConstants {
    String KEY_CREATOR = "creator";//创建人
    String KEY_CREATETIME = "createtime";//创建时间
    String KEY_MODIFIER = "modifier";//修改人
    String KEY_MODIFYTIME = "modifytime";//修改时间

    String KEY_DESCRIPTION = "description";//备注

    String KEY_INITDATASOURCE = "initdatasource";//数据来源
    String KEY_INITSTATUS = "initstatus";//是否初始化
    String KEY_INITBATCH = "initbatch";//初始化批次


    /**
     * Each KEY_ and FLEX_ pair names a field and, per the trailing comments, its panel. For
     * example, researchmeet goes with researchmeetflex.
     */
    String KEY_RESEARCHMEET = "researchmeet";//调研谈话记录字段
    String FLEX_RESEARCHMEET = "researchmeetflex";//调研谈话记录面板
    String KEY_RESEARCHTALK = "researchtalk";//调研谈话记录字段
    String FLEX_RESEARCHTALKFLEX = "researchtalkflex";//调研谈话记录面板

    String KEY_PERSONFILEREVIEW = "personfilereview";//个人有关事项报告
    String FLEX_PERSONFILEREVIEWFLEX = "personfilereviewflex";//个人有关事项报告


    //调研谈话相关字段
    String KEY_REMEETSUBJCET = "remeetsubjcet";//谈话主题
    String KEY_REMEETTIME = "remeettime";//谈话时间
    String KEY_REMEETLOCATION = "remeetlocation";//谈话地点
    String KEY_REMEETILLUSTRATE = "remeetillustrate";//情况说明
    //附件
    String ATTACHMENT_REMEETATTACHMENT = "remeetattachment";

    String KEY_TALKDATE = "talkdate";//谈话时间
    String KEY_TALKLOCATION = "talklocation";//谈话地点
    String KEY_TALKILLUSTRATE = "talkillustrate";//情况说明
    //附件
    String ATTACHMENT_TALKATTACHMENT = "talkattachment";

    String KEY_REVIEWDATE = "reviewdate";//处理时间
    String KEY_REVIWER = "reviwer";//处理人
    String KEY_REVIEWILLUSTRATE = "reviewillustrate";//情况说明
    //附件
    String ATTACHMENT_REVIEWATTACHMENT = "reviewattachment";

    //附件
    String ATTACHMENT_APPATTACHMENT = "appattachment";
    /**
     * Planned-appointment and party-minutes attachment keys. appattachment here is not the same
     * value as applyattachment in the period constants.
     */
    String ATTACHMENT_PARTYATTACHMENT = "partyattachment";
    String KEY_APPDATE = "appdate";//拟任职时间
    String KEY_MEETSUBJECT = "meetsubject";//会议主题
    String KEY_MEETTIME = "meettime";//会议时间
    String KEY_MEETLOCATION = "meetlocation";//会议地点
    String KEY_PARTYILLUSTRATE = "partyillustrate";//情况说明
    String KEY_MEETCONCLUSION = "meetconclusion";//会议总结 会议意见
    String KEY_REMEETCONCLUSION = "remeetconclusion";//谈话结论

    String KEY_TALKOPINION = "talkopinion";//谈话意见
    String KEY_REVIEWOPINION = "reviewopinion";//处理意见

    String KEY_ORG = "org";
    String KEY_RESEARCHER = "researcher";
    String KEY_BAKSURVEY = "baksurvey";
    String KEY_BAKAPPLY = "bakapply";
    String KEY_BAKTRAININFO = "baktraininfo";
    String KEY_BAKEXAMINE = "bakexamine";
    String FLEX_BAKEXAMINE = "bakexamineflex";
    String KEY_BAKRECOMINFO = "bakrecominfo";
    String KEY_TRAINMEASURE = "trainmeasure";
    String KEY_TRAINTARGET = "traintarget";
    String KEY_TRAINRESULT = "trainresult";
    String KEY_TRAINDESC = "traindesc";

    /**
     * Recommendation entry fields. entryboidrecom has no counterpart among the period constants'
     * recommendation keys, and unitout from there has none here.
     */
    String KEY_RECOMORGTYPE = "recomorgtype";
    String KEY_RECOMORGTEXT = "recomorgtext";
    String KEY_ENTRYBOIDRECOM = "entryboidrecom";
    String KEY_RECOMEROUT = "recomerout";
    String KEY_RECOMORG = "recomorg";
    String KEY_RECOMER = "recomer";
    String KEY_RECOMEVA = "recomeva";
    String KEY_RECOMDATE = "recomdate";

    String FLEX = "flex";

    String ENTRY_TRAININFO = "traininfo";
    String ENTRY_RECOMINFO = "recominfo";

    /**
     * Each HEAD_ key pairs with the data key on the next line. The two values are not always the
     * same word with a head prefix: headname goes with fullname, and headlocation goes with
     * worklocation.
     */
    String HEAD_NAME = "headname";
    String NAME = "fullname";
    String HEAD_NUMBER = "headnumber";
    String NUMBER = "fullnumber";
    String HEAD_SENIORITY = "headseniority";
    String SENIORITY = "seniority";
    String HEAD_EMPSTATUS = "headempstatus";
    String EMPSTATUS = "empstatus";
    String HEAD_GENDER = "headgender";
    String GENDER = "gender";
    String HEAD_COMPANY = "headcompany";
    String COMPANY = "company";
    String HEAD_DEPARTMENT = "headdepartment";
    String DEPARTMENT = "department";
    String ADMINORG = "adminorg";
    String HEAD_POSITION = "headposition";
    String POSITION = "position";
    /**
     * Holds headstposition and stposition, not stdposition as in the reserve-cadre list keys.
     */
    String HEAD_STDPOSITION = "headstposition";
    String STDPOSITION = "stposition";
    String HEAD_JOB = "headjob";
    String JOB = "job";
    String HEAD_LOCATION = "headlocation";
    String LOCATION = "worklocation";
    String HEAD_ORG = "headorg";
    String ORG = "org";
    String HEAD_MANAGEORG = "headmanageorg";
    String MANAGEORG = "manageorg";
    /**
     * Each SHOW key pairs with the field key after it. For example, idendateshow goes with
     * idestartdate and appformshow goes with appform.
     */
    String IDENSUBJECTSHOW = "idensubjectshow";
    String IDENSUBJECT = "idensubject";
    String IDENDATESHOW = "idendateshow";
    String IDESTARTDATE = "idestartdate";
    String REPORTORGSHOW = "reportorgshow";
    String REPORTORG = "reportorg";
    String REPDATESHOW = "repdateshow";
    String REPDATE = "repdate";
    String APPFORMSHOW = "appformshow";
    String APPFORM = "appform";
    String META_INTOPOOLPERSON = "soebs_intopoolperson";
    String META_INTOPOOLPERSONVIEW = "soebs_intopoolperson_view";
    String META_REPORTAPPR = "soebs_reportappr";
    String KEY_SURVERYSTATUS = "surverystatus";
    String KEY_APPROVESTATUS = "approvestatus";
    String KEY_REPORTAPPRID = "reportapprid";
    String KEY_REPORTAPPRBILLNO = "reportapprbillno";
    /**
     * Dotted paths that read the id property of the employee and depemp references.
     */
    String EMPLOYEE_ID = "employee.id";
    String DEPEMP_ID = "depemp.id";
    String HEAD_FILESTATUS = "headfilestatus";
    String FILESTATUS = "filestatus";


    String RSERENTITY = "rserentity";

    String EMPNUMBER = "empnumber";
    String STARTDATE = "startdate";
    String RESEACHER = "researcher";
    /**
     * The value keeps its leading dollar sign and mixed case, so any match against it must use the
     * exact text $bdSplit.
     */
    String BDSPLIT = "$bdSplit";
    String CACHEFLAG = "ResearcherEntryImportEdit";

    /**
     * Holds lower-case researcherid, while ReportApprovalConstants.RESEARCHER_ID holds
     * researcherID. String equals is case-sensitive, so the two keys do not match.
     */
    String RESEARCHERID = "researcherid";

    String APPFORMID = "appformid";

    String GENERATIONTIME = "generationtime";

    String FORMATATTACHMENT = "formattachment";

    String PICTUREFIELD = "picturefield";

    String BILLNO = "billno";

    String BTN_ENTERMEETINFO = "entermeetinfo";

    String META_RESEARCHERNEW = "soebs_researchernew";

    String LABEL = "label";
}
