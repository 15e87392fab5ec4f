/*
 * Holds the string keys and two numeric ids used by the reserve-cadre list, its workbench and the
 * reserve-cadre info page. These cover entity and field names, toolbar and operation keys, cache
 * and parameter names, panel keys and service-result field names. Because this is an interface,
 * every constant is implicitly public, static and final. These are compile-time constants, so
 * their values are copied into the code that uses them, and that code must be recompiled when a
 * value changes.
 */
package kd.sihc.soebs.common.constants.bakcadre;

/**
 * 后备干部的常量类
 */
public interface BakCadreConstants {

    String META_BAKCADRE = "soebs_bakcadrefile";//后备干部名单

    String FIELD_PERSON = "person";
    String FIELD_PID = "pid";
    String FIELD_EMPLOYEE = "employee";//员工
    String FIELD_MANAGEORG = "manageorg";
    /**
     * Dotted path made of FIELD_MANAGEORG plus its number property. If the base field key changes,
     * change this one to match.
     */
    String FIELD_MANAGEORGNUM = "manageorg.number";
    String FIELD_COMPANY = "company";
    String FIELD_ADMINORG = "adminorg";
    String FIELD_POSITION = "position";
    String FIELD_JOB = "job";
    String FIELD_STDPOSITION = "stdposition";
    String FIELD_ISBAKCADRE = "isbakcadre";
    String FIELD_BUSINESSSTATUS = "businessstatus";
    /**
     * The constant names speak of effect and no-effect, but the keys they hold are validdate and
     * invaliddate, so code must go by these values.
     */
    String FIELD_EFFECTDATE = "validdate";
    String FIELD_NOEFFECTDATE = "invaliddate";

    String BTN_NEW = "tblnew";//新增
    String BTN_REMOVE = "tblremove";//删除

    /**
     * This is the string "-1", not a number, so compare it with equals against status values held
     * as text.
     */
    String STATUS_NOEFFECT = "-1";
    String VALIDATE_KEY = "BAKCADREUNIQUE";

    String OPKEY_ADDBAKCADRE = "addbakcadre";// 新增后备干部操作
    String OPKEY_DELETEBAKCADRE = "deletebakcadre";// 删除后备干部操作

    /**
     * 后备干部工作台标识
     */
    long VIEWID_BAKCADRE = 1792954518825106432L;
    /**
     * 后备干部名单--标识
     */
    String FIELD_BAKCADRE = "bakcadre";
    /**
     * 表头信息
     */
    String FLEX_HEAD = "flex_head";
    /**
     * 后备干部信息
     */
    String FLEX_BACKINFO = "flex_backinfo";
    /**
     * 附件缓存id
     */
    String CACHE_BACKFILEID = "backFileId";
    /**
     * 无数据展示面板
     */
    String FLEX_NODATA = "flex_nodata";

    /**
     * ID
     */
    String PERSONINDEXID = "personindexid";
    /**
     * 任职信息字段
     */
    String FIELD_DEPEMP = "depemp";
    /**
     * 人员信息
     */
    String FIELD_PERSON_ID = "person.id";
    /**
     * 后备保存按钮
     */
    String OP_SAVEBAK = "savebak";
    /**
     * 后备保存校验按钮
     */
    String OP_CHECKSAVE = "checksave";
    /**
     * 缓存最后打开页面的id
     */
    String CACHE_CHILDPAGEID = "childPageId";
    /**
     * 保存校验操作
     */
    String OP_SAVECHECK = "savecheck";
    /**
     * 单据中明细参数key
     */
    String PARAM_CHILDENTITY = "childEntity";
    /**
     * 附件Map
     */
    String PARAM_ATTACHMENTDATA = "attachmentData";
    /**
     * 页面名称
     */
    String SOEBS_BAKCADREINFO = "soebs_bakcadreinfo";
    /**
     * 获取员工信息时候使用的员工id入参
     */
    String PARAM_EMPLOYEESTR = "employeeStr";
    /**
     * 文件类型入参
     */
    String PARAM_FILETYPE = "fileType";
    /**
     * scusm里的任职信息实体
     */
    public static final String SIHCHEADER_EMPPOSORGREL = "sihcheader_empposorgrel";
    /**
     * 服务返回结果字段
     */
    public static final String SERVICERESULT_ISSUCCESS = "issuccess";
    public static final String SERVICERESULT_ERRORMESSAGE = "errormessage";
    /**
     * 附件插件
     */
    public static final String ATTACHMENTPANELAP = "attachmentpanelap";
    /**
     * 标准附件插件
     */
    public static final String ATTACHMENTPANELAP_STD = "attachmentpanelap_std";

    /**
     * 失效日期、失效提醒日期、失效状态、失效原因
     **/
    String KEY_EXPDATE = "expdate";
    String KEY_EXPTIPDATE = "exptipdate";
    String KEY_EXPSTATUS = "expstatus";
    String KEY_DELAYREASON = "delayreason";

    /**
     * 来源数据
     */
    String FIELD_INITDATASOURCE = "initdatasource";
}
