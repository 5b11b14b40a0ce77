package SolreLor;

/**
 * The settings of the parser component behind DelegatingParserListener.
 */
class InnerParser extends ComponentBase {
	/**
	 * @param events
	 *            the listener that receives this component's events
	 * @param owner
	 *            the object that owns the settings
	 */
	InnerParser(ParserEvents events, Object owner) {
		super(owner);
	}

	public void setActive(boolean active) {
		put("Active", active);
	}

	public void setMode(int mode) {
		put("Mode", mode);
	}

	public void setLocalHost(String localHost) {
		put("LocalHost", localHost);
	}

	public void setLocalPort(int localPort) {
		put("LocalPort", localPort);
	}

	public void setTimeout(int timeout) {
		put("Timeout", timeout);
	}
}
