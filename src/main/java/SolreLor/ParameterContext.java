package SolreLor;

import java.time.ZoneId;
import java.time.ZoneOffset;

/**
 * How bound values are read: the zone date-time values are written in (UTC with ConvertDateTimeToGMT).
 */
public class ParameterContext {
	private final ZoneId zone;

	public ParameterContext(boolean gmt) {
		this.zone = gmt ? ZoneOffset.UTC : ZoneId.systemDefault();
	}

	public ZoneId getZone() {
		return zone;
	}
}
