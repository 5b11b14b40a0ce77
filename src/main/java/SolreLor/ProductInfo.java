package SolreLor;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;

/**
 * The product information entries, read from product.properties beside this class; NodeId is this
 * machine's, License the licence service's status.
 */
public class ProductInfo {
	private static Properties entries;

	public static String get(String name) {
		if ("NodeId".equals(name)) return nodeId();
		if ("License".equals(name)) return Licensing.getStatus();
		return load().getProperty(name, "");
	}

	/** What the log may show: values of sensitive properties stay masked unless this says otherwise. */
	public static String getLogSettings() {
		return load().getProperty("LogSettings", "");
	}

	private static String nodeId() {
		try {
			return Integer.toHexString(InetAddress.getLocalHost().getHostName().hashCode()).toUpperCase();
		} catch (Exception e) {
			return "";
		}
	}

	private static synchronized Properties load() {
		if (entries == null) {
			Properties p = new Properties();
			try (InputStream in = ProductInfo.class.getResourceAsStream("product.properties")) {
				p.load(in);
			} catch (Exception e) {
				throw new IllegalStateException("The product information cannot be read: " + e.getMessage(), e);
			}
			entries = p;
		}
		return entries;
	}
}
