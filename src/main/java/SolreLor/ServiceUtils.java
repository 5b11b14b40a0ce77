package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * URL, name and protocol helpers of ServiceConnector.
 */
class ServiceUtils {
	/** "TLS1.2, tlsv1.3" -> {"TLSv1.2", "TLSv1.3"}: the JDK's names; other names are kept as given. */
	public static String[] parseProtocols(String list) {
		List<String> result = new ArrayList<String>();
		for (String p : OAuthUtils.splitList(list, true)) {
			if (p.length() == 0)
				continue;
			if (p.matches("(?i)TLSv?\\d.*"))
				p = "TLSv" + p.replaceFirst("(?i)TLSv?", "");
			result.add(p);
		}
		return result.toArray(new String[0]);
	}

	/** The URL of the current request without its query; "" outside a request. */
	public static String getBaseUrl() {
		RequestContext context = RequestContextHolder.current();
		if (context == null || context.getRequest() == null || context.getRequest().getUrl() == null)
			return "";
		String url = context.getRequest().getUrl();
		int q = url.indexOf('?');
		return q < 0 ? url : url.substring(0, q);
	}

	/** The URL of a service beside the current request's: its folder and the service name. */
	public static String buildServiceUrl(String serviceName) {
		String base = getBaseUrl();
		return base.substring(0, base.lastIndexOf('/') + 1) + serviceName;
	}

	/** The prefix of "prefix:name", or null when the name has none. */
	public static String getPrefix(String name) {
		int i = name.indexOf(':');
		return i > 0 ? name.substring(0, i) : null;
	}
}
