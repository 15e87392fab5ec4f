package kd.sihc.soebs.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * DateUtils parses and formats dates and writes a gap as days and hours.
 */
class DateUtilsTest {

	private static final long HOUR = 3600_000L;

	private static final Date START = DateUtils.parseDate("2024-03-05 08:30", "yyyy-MM-dd HH:mm");

	/**
	 * A date parsed with one pattern is written back with another.
	 */
	@Test
	void parsesWithPatternAndFormatsWithAnother() {
		assertEquals("2024.03.05 08:30", DateUtils.getLocalDateStr(START, "yyyy.MM.dd HH:mm"));
		assertEquals("2024年3月", DateUtils.getLocalDateStr(START, DateUtils.FORMAT_DATE_1));
	}

	/**
	 * A gap under a day is shown in hours only, leftover minutes dropped.
	 */
	@Test
	void gapUnderADayShowsHours() {
		assertEquals("5小时", DateUtils.getDateDiffStr(START, new Date(START.getTime() + 5 * HOUR + 40 * 60_000L)));
	}

	/**
	 * A gap of several days is shown as days and hours.
	 */
	@Test
	void gapOfSeveralDaysShowsDaysAndHours() {
		assertEquals("3天2小时", DateUtils.getDateDiffStr(START, new Date(START.getTime() + 74 * HOUR)));
	}
}
