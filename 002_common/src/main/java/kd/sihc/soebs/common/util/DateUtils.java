/*
 * Date helpers: parsing a string with a SimpleDateFormat pattern, formatting a Date in the system
 * default zone, and rendering the gap between two dates as days and hours through a localized
 * message.
 */
package kd.sihc.soebs.common.util;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import kd.bos.dataentity.resource.ResManager;
import kd.hr.hbp.common.util.HRDateTimeUtils;

public class DateUtils {

	/**
	 * 日期模板
	 */
	public static final String FORMAT_DATE = "yyyy-MM-dd";
	/**
	 * 日期模板
	 */
	public static final String FORMAT_DATE_1 = "yyyy年M月";
	
	/**
	 * 日期模板
	 */
	public static final String FORMAT_DATE_2 = "yyyy.MM";
	
	
	/**
	 * 字符串转日期
	 * @param dateStr
	 * @param pattern
	 * @return
	 */
	public static Date parseDate(String dateStr,String pattern) {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared; a
		// parse failure surfaces as an unchecked RuntimeException wrapping the ParseException.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		try {
			return simpleDateFormat.parse(dateStr);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 日期格式转字符串
	 * @param date
	 * @param formatter
	 * @return
	 */
	public static String getLocalDateStr(Date date,String formatter) {
		DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(formatter);
		Instant instant = date.toInstant();
		// Uses the JVM default zone, so the same instant can format to a different day on servers
		// set to other zones.
		ZoneId zoneId = ZoneId.systemDefault();
		LocalDateTime localDateTime = LocalDateTime.ofInstant(instant,zoneId);
		return dateTimeFormatter.format(localDateTime);
	}
	
	/**
	 * 根据开始日期和结束日期计算天数小时数
	 * 
	 * @param startDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @return x天y小时 或 y小时
	 */
	public static String getDateDiffStr(Date startDate, Date endDate) {

		long nh = 1000 * 3600L;
		long nd = nh * 24;
		long diff = HRDateTimeUtils.dateDiff(startDate, endDate);// 获得两个日期间隔时间(毫秒)
		// 计算差多少天
		long day = 0L;
		// 计算差多少小时
		long hour = 0L;
		if (diff != 0) {
			// Integer division truncates: 90,000,000 ms gives day 1 with a remainder of 3,600,000
			// ms, so hour is 1 and the text reads 1天1小时.
			day = diff / nd;
			long remainHour = diff % nd;
			hour = remainHour == 0 ? 0 : remainHour / nh;
		}
		// A negative diff yields a negative day and hour; the hour is made absolute only when day
		// is non-zero, so -3 hours keeps its sign.
		if (0 == day) {
			//0小时
			return MessageFormat.format(ResManager.loadKDString("{0}小时", "DateUtils_0", "sihc-soebs-common"), hour);
		} else {
			//0天1小时
			return MessageFormat.format(ResManager.loadKDString("{0}天{1}小时", "DateUtils_1", "sihc-soebs-common"), day,
					Math.abs(hour));
		}
	}
}
