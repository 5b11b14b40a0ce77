package SolreLor;

import java.math.BigDecimal;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;

/**
 * The value of a literal or a bound parameter, with its kind; asString gives the text the engine
 * compares and the API receives (dates and times in ISO 8601).
 */
public class ParameterValue {
	private final Object value;
	private final DataType dataType;
	private final ParameterContext context;

	/** A bound value with its java.sql.Types code (0 or OTHER: the kind follows the value's class). */
	public ParameterValue(Object value, int sqlType, ParameterContext context) {
		this.value = value;
		this.context = context;
		if (value == null) dataType = DataType.NULL;
		else if (sqlType != 0 && sqlType != java.sql.Types.OTHER && sqlType != java.sql.Types.JAVA_OBJECT) dataType = ConnectionUtils.mapSqlType(sqlType);
		else if (value instanceof Number) dataType = DataType.NUMBER;
		else if (value instanceof Boolean) dataType = DataType.BOOLEAN;
		else if (value instanceof java.util.Date || value instanceof TemporalAccessor || value instanceof DateTimeValue) dataType = DataType.DATETIME;
		else dataType = DataType.STRING;
	}

	/** A literal of the statement. */
	public ParameterValue(DataType type, Object value) {
		this.value = value;
		this.dataType = value == null ? DataType.NULL : type;
		this.context = null;
	}

	public DataType getDataType() {
		return dataType;
	}

	public String asString(String def) {
		if (value == null) return def;
		if (value instanceof java.sql.Date || value instanceof java.sql.Time) return value.toString();
		if (value instanceof java.util.Date) {
			java.util.Date d = (java.util.Date) value;
			ZoneId zone = context != null ? context.getZone() : ZoneId.systemDefault();
			String pattern = d.getTime() % 1000 != 0 ? "yyyy-MM-dd'T'HH:mm:ss.SSSXXX" : "yyyy-MM-dd'T'HH:mm:ssXXX";
			return DateTimeFormatter.ofPattern(pattern).format(d.toInstant().atZone(zone));
		}
		if (value instanceof BigDecimal) return ((BigDecimal) value).toPlainString();
		return OAuthUtils.valueToString(value);
	}

	@Override
	public String toString() {
		return asString("NULL");
	}
}
