package SolreLor;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * One call of a service through a ServiceConnector: its items (in a DataStore), its named streams and
 * the connection settings it runs with. (output, errorOutput and callType are for the code that runs
 * the call; none runs here.)
 */
class ServiceCall {

	/** The connection settings of a call. */
	static class Settings {
		public String endpoint, settingsKey, sno, serviceUrl;
		public String proxyServer, proxyPort, proxyUser, proxyPassword, proxySsl, proxyAuthScheme, proxyAuto;
		public String[] sslEnabledProtocols;
	}

	public final Settings settings = new Settings();
	private final DataStore store;
	private final ServiceHandler handler;
	private final Hashtable<String, InputStream> inputStreams = new Hashtable<String, InputStream>();
	private final Hashtable<String, OutputStream> outputStreams = new Hashtable<String, OutputStream>();

	public ServiceCall(ServiceConnector connector, DataStore store, OutputStream output, OutputStream errorOutput,
			ServiceHandler handler, int callType) {
		this.store = store != null ? store : new DataStore();
		this.handler = handler;
	}

	public String getServiceName() {
		return handler == null ? "" : handler.getServiceName();
	}

	public DataItem getItem(String name) {
		return store.getItem(name);
	}

	public DataItem getDefaultItem() {
		return store.getItem("_default");
	}

	public void setInputStream(String name, InputStream stream) {
		inputStreams.put(name, stream);
	}

	public void setOutputStream(String name, OutputStream stream) {
		outputStreams.put(name, stream);
	}

	/** Starts the call afresh on its inputs: every item but "_input" is dropped. */
	public void initialize() {
		store.clearExcept("_input");
	}
}
