/*
 * Static helpers that turn numbers and millisecond timestamps into display strings, some with a
 * unit sign appended. Decimal output goes through a default-locale NumberFormat capped at a given
 * number of fraction digits, three by default. Arc-second values are derived by scaling through
 * scale, which rounds before multiplying and then truncates. Date helpers either reuse the shared
 * SimpleDateFormat constants or build a formatter from a caller's pattern.
 */
package com.lanrero.base.system;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class FormatManager {
	public static final char ANGLE_UNIT_FORMAT = '\u00B0';
	public static final char ANGLE_SEC_UNIT_FORMAT = '\u2033';

	public static final char TEMP_UNIT_FORMAT = '\u2103';

	public static final String VOLT_UNIT_FORMAT = "V";

	public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
			"yyyy/MM/dd-HH:mm:ss");
	public static final SimpleDateFormat FILE_RECORD_DATE_TIME_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public final static SimpleDateFormat FILE_NAME_DATE_TIME_FORMAT = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	/**
	 * The count caps the fraction digits and the locale's grouping separator is kept; with comma
	 * grouping, 1234.5678 and count 3 give "1,234.568".
	 */
	public static String formatDecimalValue(Number value, int count) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(count);
		return nf.format(value);
	}
	
	/**
	 * A new formatter is built from the pattern on each call; the boxed long is read as
	 * milliseconds since the epoch.
	 */
	public static String formatDateTimeByString(long dateTime, String formatStr){
		SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
				formatStr);
		return DATE_FORMAT.format((Long)dateTime);
	}

	/**
	 * Strips the default locale's grouping separator, so "1,234.568" becomes "1234.568"; the
	 * decimal separator is left in place.
	 */
	public static String toPureNumberString(String value) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		String groupingChar = ((DecimalFormat) numberFormat)
				.getDecimalFormatSymbols().getGroupingSeparator() + "";
		return value.replace(groupingChar, "");
	}

	public static String formatDecimalValue(Number value) {
		return formatDecimalValue(value, 3);
	}

	public static String formatVoltValue(Number value) {
		return formatDecimalValue(value) + " " + VOLT_UNIT_FORMAT;
	}

	/**
	 * Uses the default time zone, giving text like "2020/01/31-08:05:09" in the
	 * yyyy/MM/dd-HH:mm:ss pattern.
	 */
	public static String formatDateTImelValue(long dateTime) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(dateTime);
		return DATE_TIME_FORMAT.format(c.getTime());
	}

	public static String formatDateTImelFileNameValue(long dateTime) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(dateTime);
		return FILE_NAME_DATE_TIME_FORMAT.format(c.getTime());
	}

	/**
	 * A null value gives 0; otherwise the value is scaled by 3600 and truncated, so 0.0125 gives
	 * 45.
	 */
	public static int formatSec(Number value) {
		if (value == null) {
			return 0;
		}
		else {
			return (int) scale(value.floatValue(), 3600);
		}

	}

	/**
	 * Multiplies by factor and truncates toward zero, e.g. 1.2345 by 1000 gives 1234. The value is
	 * first rounded to five decimals, finer than the device's 0.001 step, so a float held just
	 * under its decimal (4.2 as 4.1999998) does not lose a unit.
	 */
	public static long scale(float value, int factor) {
		return BigDecimal.valueOf(value).setScale(5, RoundingMode.HALF_UP)
				.multiply(BigDecimal.valueOf(factor)).longValue();
	}

	/**
	 * Appends the seconds sign after a space, so 0.0125 gives "45 ″".
	 */
	public static String formatSecString(Number value) {
		int formatValue = formatSec(value);
		String valueStr = formatValue + "";
		return valueStr + " " + ANGLE_SEC_UNIT_FORMAT;
	}
}
