/*
 * String keys for the cadre file page and its fields, the status codes stored in those fields,
 * snapshot cache keys, request parameter names, message types and application ids, kept as
 * compile-time constants so callers read and write the same keys. KEY_ISTPOSITION holds the same
 * value as KEY_STD_POSITION, so both names address one field.
 */
package kd.sihc.soebs.common.constants.cadrefile;

/**
 * 干部档案常量
 */
public interface CadreFileConstants {

	public static final String PAGE_CADRE_FILE = "soebs_cadrefile";
	/**
	 * 业务字段
	 */
	public static final String KEY_ORG = "org";
	public static final String KEY_MANAGE_ORG = "manageorg";
	public static final String KEY_CADRE_CATEGORY = "cadrecategory";
	public static final String KEY_P_ID = "pid";
	public static final String KEY_PERSON = "person";
	public static final String KEY_EMPLOYEE = "employee";
	public static final String KEY_DEPEMP= "depemp";
	public static final String KEY_COMPANY = "company";
	public static final String KEY_ADMIN_ORG = "adminorg";
	public static final String KEY_APOSITIONTYPE = "apositiontype";

	public static final String KEY_POSITION = "position";
	public static final String KEY_STD_POSITION = "stdposition";
	public static final String KEY_ISTPOSITION = "stdposition";
	public static final String KEY_JOB = "job";
	public static final String KEY_EMPREATIONTYPE = "emprelationtype";
	public static final String KEY_LABORRELSTATUS = "laborrelstatus";
	public static final String KEY_VALID_DATE = "validdate";
	public static final String KEY_CADREFILE_STATUS = "businessstatus";
	/**
	 * Status codes are strings, not numbers: "1" marks a valid file and "-1" an invalid one in the
	 * field named by KEY_CADREFILE_STATUS.
	 */
	public static final String CADREFILE_STATUS_VALID = "1";
	public static final String CADREFILE_STATUS_INVALID = "-1";
    public static final String KEY_CADRE_STATUS = "cadrestatus";
    /**
     * Only the working value of the cadre status field is defined here, as the string "1".
     */
    public static final String CADRE_STATUS_WORKING = "1";
    public static final String KEY_INVALID_DATE = "invaliddate";
    /**
     * Paired keys, one for the snapshot flag and one for the snapshot data.
     */
    public static final String CADRE_FILE_SNAP_FLAG = "cadre_file_snap_flag";
    public static final String CADRE_FILE_SNAP_DATA = "cadre_file_snap_data";
    public static final String KEY_STARTDATE="startdate";
    public static final String KEY_ENDDATE="enddate";
    public static final String KEY_ISCADRE = "iscadre";
    public static final String KEY_CADRETYPE = "cadretype";
    /**
     * 档案快照，信息组ID
     */
    public static final long CADRE_ILE_SNAP_INFO_GROUP_ID = 1777568566262990848L;


    /**
     * Parameter names are case-sensitive strings, so mustAllSuccess, eventId and hisDyns must
     * match the receiving side's spelling exactly.
     */
    public static final String PARAM_CALLER = "caller";
    public static final String PARAM_MUSTALLSUCCESS = "mustAllSuccess";
    public static final String PARAM_EVENTID = "eventId";
    public static final String PARAM_DATA = "data";
    public static final String PARAM_DATA_HISDYNS = "hisDyns";
    public static final String KEY_FILESTATUS="filestatus";
    /**
     * Message type names for creating and quitting a cadre file, followed by the two application
     * ids.
     */
    public static final String MSG_TYPE_CREATECADRE="createCadreFile";
    public static final String MSG_TYPE_QUITCADRE="quitCadreFile";
    public static final String APP_ID_SOECADM="soecadm";
    public static final String APP_ID_SOEBS="soebs";


}
