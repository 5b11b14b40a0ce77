package SolreLor;

/**
 * The settings of the parser component behind EventForwarder.
 */
class ParserSettings extends ComponentBase {
	/**
	 * @param events
	 *            the forwarder that receives this component's events
	 * @param owner
	 *            the object that owns the settings
	 */
	ParserSettings(ParserEventListener events, Object owner) {
		super(owner);
	}

	public void setActive(boolean active) {
		put("Active", active);
	}

	public void setStrict(boolean strict) {
		put("Strict", strict);
	}

	public void setMode(int mode) {
		put("Mode", mode);
	}

	public void setValidate(boolean validate) {
		put("Validate", validate);
	}
}
