package SolreLor;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

/**
 * A date (value type 1) or a date and time with its offset (value type 2), parsed from the forms
 * the API and SQL use and formatted with date patterns ("fff" stands for milliseconds).
 */
public class DateTimeValue {
	private ZonedDateTime value;
	private int valueType;

	/** The current date and time. */
	public DateTimeValue() {
		this(ZonedDateTime.now(), 2);
	}

	private DateTimeValue(ZonedDateTime value, int valueType) {
		this.value = value;
		this.valueType = valueType;
	}

	/** Today, as a date. */
	public static DateTimeValue today() {
		return new DateTimeValue(LocalDate.now().atStartOfDay(ZoneId.systemDefault()), 1);
	}

	public static DateTimeValue parse(String text) throws OAuthException {
		return parse(text, false, true);
	}

	/**
	 * Parses "yyyy-MM-dd", "yyyy-MM-dd[T| ]HH:mm[:ss[.SSS]]" with an optional offset or Z. A value
	 * without an offset is read in UTC when utc is true, else in the local zone. dateOnly forces a date.
	 */
	public static DateTimeValue parse(String text, boolean dateOnly, boolean utc) throws OAuthException {
		if (OAuthUtils.isNullOrEmpty(text)) throw new OAuthException("", "The value '' is not a valid date.");
		String t = text.trim().replace(' ', 'T');
		ZoneId zone = utc ? ZoneId.of("UTC") : ZoneId.systemDefault();
		try {
			DateTimeValue v;
			if (t.length() <= 10) {
				v = new DateTimeValue(LocalDate.parse(t).atStartOfDay(zone), 1);
			} else {
				try {
					v = new DateTimeValue(OffsetDateTime.parse(t).toZonedDateTime(), 2);
				} catch (DateTimeParseException e) {
					v = new DateTimeValue(LocalDateTime.parse(t).atZone(zone), 2);
				}
			}
			if (dateOnly) v.valueType = 1;
			return v;
		} catch (DateTimeParseException e) {
			throw new OAuthException("", OAuthUtils.format("The value {0} is not a valid date.", text), e);
		}
	}

	/** Like parse, also reading the date part of longer texts such as "2024-01-05 10:00:00 +0000". */
	public static DateTimeValue parseFlexible(String text, boolean dateOnly, boolean utc) throws OAuthException {
		try {
			return parse(text, dateOnly, utc);
		} catch (OAuthException e) {
			String t = text == null ? "" : text.trim();
			if (t.length() > 19 && t.charAt(4) == '-') {
				return parse(t.substring(0, 19), dateOnly, utc);
			}
			throw e;
		}
	}

	public int getValueType() {
		return valueType;
	}

	public void addDays(int days) {
		value = value.plusDays(days);
	}

	/** Adds n units of the value's precision: days for a date, seconds for a date and time. */
	public void increment(int n) {
		value = valueType == 1 ? value.plusDays(n) : value.plusSeconds(n);
	}

	public java.util.Date toDate() {
		return java.util.Date.from(value.toInstant());
	}

	public String format(String pattern) {
		return value.format(DateTimeFormatter.ofPattern(pattern.replace("fff", "SSS"), Locale.ROOT));
	}

	/** ISO 8601: yyyy-MM-dd for a date, yyyy-MM-dd'T'HH:mm:ssXXX for a date and time. */
	@Override
	public String toString() {
		return valueType == 1 ? format("yyyy-MM-dd") : value.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"));
	}
}
