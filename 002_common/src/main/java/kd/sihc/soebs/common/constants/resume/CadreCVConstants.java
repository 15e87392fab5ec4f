/*
 * Keys for the cadre resume page: its anchor control and flex panels, header and entry fields,
 * operations, page parameters, the 1999 and 2015 resume table and print ids, entry-creation
 * operations and archive-table fields, plus a few numeric constants. Entry-creation operation keys
 * are built by prefixing newentry_ to a suffix, and several entry keys are declared twice under
 * different names with the same value.
 */
package kd.sihc.soebs.common.constants.resume;

public interface CadreCVConstants {

	//基本信息
	public static final String CADREFILE_ID = "cadrefileid";
	public static final String IS_ARVERSION = "isarversion";
	public static final String RESUMEVIEW_CONF = "resumeviewconf";
	public static final String PERSON = "person";
	public static final String OTHER_SIT = "othersit";
	
	//页签容器
	public static final String ANCHOR_CONTROLAP = "anchorcontrolap";
	/**
	 * Each flex panel key ends in _flex, but constant names do not always match the key text, e.g.
	 * FLEX_LEARNRESUME is eduexp_flex and FLEX_ELCMMTE is electcond_flex.
	 */
	public static final String FLEX_BASICINFO = "basicinfo_flex";
	public static final String FLEX_PERBASICINFO = "perbasicinfo_flex";
	public static final String FLEX_LEARNRESUME = "eduexp_flex";
	public static final String FLEX_WORKEXP = "workexp_flex";
	public static final String FLEX_ELCMMTE = "electcond_flex";
	public static final String FLEX_FAMMAINMBR = "fammainmbr_flex";
	public static final String FLEX_SPOUSE = "spouse_flex";
	public static final String FLEX_OTHERMBR = "othermbr_flex";
	public static final String FLEX_MAINSR = "mainsr_flex";
	public static final String FLEX_OTHERSIT = "othersit_flex";
	
	//操作
	public static final String OP_VIEW_CADRECV = "viewcadrecv";
	
	//字段key
	public static final String FIELD_FULLNAME = "fullname";
	public static final String FIELD_FIRSTWORKTIMEUNIT = "firstworktimeunit";
	public static final String FIELD_CPCINFO = "cpcinfo";
	public static final String FIELD_YCLINFO = "yclinfo";
	public static final String FIELD_DEMOCRATICPARTY = "democraticparty";
	public static final String FIELD_DUTYTITLE = "dutytitle";
	public static final String FIELD_MILITARYRANK = "militaryrank";
	public static final String FIELD_TRAININGINFO = "traininginfo";
	public static final String FIELD_PATENT = "patent";
	public static final String FIELD_SOCIALORGPOSITION = "socialorgposition";
	public static final String FIELD_RELIGION = "religion";
	public static final String FIELD_ABROAD = "abroad";
	public static final String FIELD_LANGSKILL = "langskill";
	public static final String FIELD_REWARD = "reward";
	public static final String FIELD_PUNISHMENT = "punishment";
	public static final String FIELD_REACTIONARY = "reactionary";
	public static final String FIELD_CULREVMISTAKE = "culrevmistake";
	/**
	 * ENTRY_EDUEXPENTRY equals EDUEXP_ENTRY declared further down, so both names refer to the same
	 * education entry.
	 */
	public static final String ENTRY_EDUEXPENTRY = "eduexpentry";
	public static final String FIELD_ADMISSIONDATE = "admissiondate";//入学日期
	public static final String FIELD_GRADUTIONDATE = "gradutiondate";//毕业日期
	public static final String FIELD_EHITHERTO = "ehitherto";
	public static final String FIELD_COLLEGEDEPTMAJOR = "collegedeptmajor";
	public static final String FIELD_GRADUTION = "gradution";
	public static final String FIELD_ECERTIFIER = "ecertifier";
	public static final String FIELD_EDUEXPENTRYBOID = "eduexpentryboid";
	public static final String FIELD_WORKEXPENTRYBOID = "workexpentryboid";
	public static final String FIELD_SFULLNAME = "sfullname";
	public static final String FIELD_SBIRTHDAY = "sbirthday";
	public static final String FIELD_SFLOK = "sflok";
	public static final String FIELD_POLITICALSTATUS = "politicalstatus";
	public static final String FIELD_SWORKUNITPOSITION = "sworkunitposition";
	/**
	 * OTHMEM_ENTRY and SOCIALREL_ENTRY below carry the same values as these two, so either name
	 * reaches the same entry.
	 */
	public static final String ENTRY_OTHMEMENTRY = "othmementry";
	public static final String ENTRY_SOCIALRELENTRY = "socialrelentry";
	public static final String FIELD_OMRELATIONSHIP = "omrelationship";
	public static final String FIELD_OMFULLNAME = "omfullname";
	public static final String FIELD_OMBIRTHDAY = "ombirthday";
	public static final String FIELD_OMPOLITICALSTATUS = "ompoliticalstatus";
	public static final String FIELD_OMWORKUNITPOSITION = "omworkunitposition";
	public static final String FIELD_OTHMEMENTRYBOID = "othmementryboid";
	public static final String FIELD_VIEW_CONF_ID = "viewconfid";
	public static final String FIELD_URL = "url";
	public static final String FIELD_HEAD_PORTRAIT = "headportrait";
	/**
	 * The value is "Image" with a capital I, unlike the lowercase keys around it; key lookups are
	 * case-sensitive.
	 */
	public static final String FIELD_IMAGE = "Image";
	
	//操作
	public static final String OP_PRINTF_RESUME = "printfresume";
	public static final String OP_VIEW_RESUME = "viewresume";
	public static final String OP_PREVIEW = "preview";
	public static final String OP_VIEW_ONFILE_VER = "viewonfilever";
	
	//参数
	public static final String PK_ID = "pkid";
	public static final String PRINTF_ID = "printfid";
	
	//1999、2015版简历表格标签key
	public static final String LABEL_SHOW_TABLE_1999 = "showtable1999";
	/**
	 * The 1999 and 2015 constants come in pairs for the table label, text flex, print template and
	 * sample, so each layout needs one key in every pair.
	 */
	public static final String LABEL_SHOW_TABLE_2015 = "showtable2015";
	
	//1999、2015版txt控件基本信息
	public static final String FLEX_TEXT_1999 = "textflex1999";
	public static final String FLEX_TEXT_2015 = "textflex2015";
	public static final String FIELD_RADIO_GROUP = "radiogroupfield";
	
	//模板编号
	public static final String PRINT_TPL_ID_1999 = "3W5XGTAH/H/C";
	/**
	 * Template and sample ids are opaque strings used verbatim; keep each one paired with its
	 * year.
	 */
	public static final String PRINT_TPL_ID_2015 = "3W6E4CQL7AST";
	
	//样例编号
	public static final String PRINT_SAM_ID_1999 = "3YAYUU243H+5";
	public static final String PRINT_SAM_ID_2015 = "3YAY/BYUZX=A";
	
	//按钮
	public static final String BTN_OK = "btnok";
	public static final String OP_ONFILE = "onfile";
	public static final String PAGE_SOEBS_ONFILE = "soebs_onfile";
	public static final String CPK_CADRE_CV_ID = "cadrecvid";

	//基础常量
	public static final String OP_PRIFIX_NEW_ENTRY = "newentry_";
	
	/**
	 * Concatenated at compile time, so this is "newentry_eduexp"; the other newentry constants are
	 * formed the same way from their suffixes.
	 */
	public static final String OP_NEW_ENTRY_EDUEXP = OP_PRIFIX_NEW_ENTRY+"eduexp";
	public static final String EDUEXP_ENTRY = "eduexpentry";
	
	public static final String OP_NEW_ENTRY_WORKEXP = OP_PRIFIX_NEW_ENTRY+"workexp";
	public static final String WORKEXP_ENTRY = "workexpentry";
	/**
	 * Work-entry start and end date keys share the values startdate and enddate with the cadre
	 * file constants.
	 */
	public static final String FIELD_STARTDATE = "startdate";
	public static final String FIELD_ENDDATE = "enddate";
	public static final String FIELD_WHITHERTO = "whitherto";
	public static final String FIELD_WWORKUNITPOSITION = "wworkunitposition";
	public static final String FIELD_WCERTIFIER = "wcertifier";
	
	public static final String OP_NEW_ENTRY_ELECT = OP_PRIFIX_NEW_ENTRY+"elect";
	public static final String ELECTCOND_ENTRY = "electcondentry";
	
	public static final String OP_NEW_ENTRY_OTHMEM = OP_PRIFIX_NEW_ENTRY+"othmem";
	public static final String OTHMEM_ENTRY = "othmementry";
	public static final String OP_NEW_ENTRY_SOCIALREL = OP_PRIFIX_NEW_ENTRY+"socialrel";
	public static final String SOCIALREL_ENTRY = "socialrelentry";
	
	/**
	 * Upper bound of 100 rows per entry, held as a primitive int unlike the boxed constants at the
	 * end.
	 */
	public static final int ENTRY_MAX_LINE_NUMBER = 100;//最高分录行数
	
	//在档表字段
	public static final String PERSON_ID = "person_id";
	/**
	 * Fields of the archive table, per the grouping above; PERSON_ID uses an underscore form
	 * unlike the other keys.
	 */
	public static final String FIELD_DIFFJSON = "diffjson";
	public static final String FIELD_ELECTDATE = "electdate";//入党时间
	public static final String FIELD_BIRTHDAY = "birthday";//出生年月
	public static final String FIELD_INWORKTIME = "inworktime";//参加工作时间
	public static final String FIELD_CONFNAME = "confname";
	public static final String FIELD_STATUSPOSITION = "statusposition";
	
	public static final String FIELD_SRBIRTHDAY = "srbirthday";
	public static final String FIELD_SRRELATIONSHIP = "srrelationship";
	public static final String FIELD_SRFULLNAME = "srfullname";
	public static final String FIELD_SRPOLITICALSTATUS = "srpoliticalstatus";
	public static final String FIELD_SRWORKUNITPOSITION = "srworkunitposition";
	
	//序号
	public static final String FIELD_SEQ = "seq";

	//整数常量
	public static final Long LONG_ONE = 1L;
	/**
	 * These are boxed Integers; 200, 250, 255 and 500 lie outside the range Java caches for
	 * autoboxing, so compare them with equals or unbox them rather than using ==.
	 */
	public static final Integer INT_100 = 100;
	public static final Integer INT_200 = 200;
	public static final Integer INT_250 = 250;
	public static final Integer INT_255 = 255;
	public static final Integer INT_500 = 500;
}
