/*
 * Control, cache and operation keys for the report display plan page, plus the ids of the pages it
 * refers to.
 */
package kd.sihc.soebs.common.constants.report;

import kd.sdk.annotation.SdkPublic;

/**
 * 页面常量
 */
@SdkPublic
public interface ReportDisplayPageConstants {
	
	public static final String CACHE_CHECK = "check";
	
	public static final String KEY_TREEVIEW = "treeviewap";
	
	public static final String KEY_ENTRY_ENTITY = "showentity";
	
	public static final String KEY_SHOWNODEID1 = "shownodeid1";
	
	public static final String KEY_SYSTEMALIAS1 = "systemalias1";
	
	public static final String LBL_TOTAL = "lbltotal";
	
	/**
	 * Dotted paths that read the name and number through the person reference field rather than
	 * from a field of the entry itself.
	 */
	public static final String PERSON_NAME = "person.name";
	
	public static final String PERSON_NUMBER = "person.number";
	
	public static final String OP_ENTRYDEL = "donothing_entrydel";
	
	public static final String PAGE_EMP_QUERY = "soebs_cadrefilereportquery";
	
	public static final String SOEBS_DISPLAYPLAN = "soebs_displayplan";
}
