/*
 * Keys for the reserve-cadre to-do list page. These are person and organisation fields,
 * operation-status and event-source codes with their values, handling fields, and fields for
 * before and after an appointment.
 */
package kd.sihc.soebs.common.constants.bakcadre;

/**
 * 后备干部待办list列表 常量
 */
public interface BakCadreTodoListConstants {

    //人员相关字段key
    String KEY_ORG = "org";
    String KEY_MANAGE_ORG = "manageorg";
    String KEY_P_ID = "pid";
    String KEY_PERSON = "person";
    String KEY_EMPLOYEE = "employee";
    String KEY_DEPEMP = "depemp";
    String KEY_COMPANY = "company";
    String KEY_ADMIN_ORG = "adminorg";
    String KEY_POSITION = "position";
    String KEY_JOB = "job";

    // 待办列表页面
    String PAGE_TODO_LIST = "soebs_bakcadretodolist";
    String KEY_CMPEMP = "cmpemp";

    /**
     * The status codes are the strings "1" to "4", so compare field values with equals rather than
     * as numbers.
     */
    String KEY_OPERATE_STATUS = "operatestatus";
    String OPERATE_STATUS_WAIT = "1";
    String OPERATE_STATUS_FINISH = "2";
    String OPERATE_STATUS_IGNORE = "3";
    String OPERATE_STATUS_INVALID = "4";

    String KEY_EVENT_SOURCE = "eventsource";
    /**
     * Event-source codes here start at "2"; no constant holds "1".
     */
    String EVENT_SOURCE_APPROVE = "2";//任免审批
    String EVENT_SOURCE_APPREM = "3";//任免行政审批
    String EVENT_SOURCE_REMOVE = "4";//免职
    String EVENT_SOURCE_QUIT = "5";//退休
    String EVENT_SOURCE_CROSS_TRANSFER = "6";//跨公司调转
    String EVENT_SOURCE_IN_TRANSFER = "7";//转入我公司

    String KEY_HANDLER = "handler";
    String KEY_HANDLE_TIME = "handletime";
    String KEY_IGNORE_REASON = "ignorereason";

    String KEY_APPOINT_INFO = "appointinfo";
    String APPOINT_INFO_N = "0";//不带出任前任免信息
    String APPOINT_INFO_Y = "1";//带出任前任免信息

    //退休信息
    String KEY_QUIT_TYPE = "quittype";
    // 任前信息
    String KEY_STD_POSITION = "stdposition";
    // 任后信息
    String KEY_AFTER_COMPANY = "aftercompany";
    /**
     * The after-appointment fields repeat the pre-appointment keys with an after prefix, for
     * example stdposition and afterstdposition.
     */
    String KEY_AFTER_ADMIN_ORG = "afteradminorg";
    String KEY_AFTER_POSITION = "afterposition";
    String KEY_AFTER_JOB = "afterjob";
    String KEY_AFTER_STD_POSITION = "afterstdposition";
    String KEY_AFTER_DEPEMP = "afterdepemp";
    String KEY_AFTER_ORG = "afterorg";

    /**
     * 任免类
     */
    Long QUITTYPE_APP = 1813301384334802944L;//任免
    /**
     * 外调
     */
    Long QUITTYPE_OUT_TRAN = 1845708670835387392L;//外调
    /**
     * These ids are boxed Long values. Compare them with equals, because == on two Long objects
     * compares references outside the small cached range.
     */
    Long QUITTYPE_QUIT = 1813300940569051136L;//辞职

}
