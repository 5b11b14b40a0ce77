package SolreLor;

/**
 * Whether the provider's security work uses the platform's managed security API (mode 0, the default)
 * or its own code (mode 1). Its one setting, UseManagedSecurityAPI (true by default), is read and set
 * through config.
 */
class ManagedSecurity extends ComponentBase {
	private static int mode = 0;

	ManagedSecurity() {
		super(null);
		initializing = true;
		put("UseManagedSecurityAPI", true);
		initializing = false;
	}

	public void setMode(int mode) {
		ManagedSecurity.mode = mode;
	}

	public static int getMode() {
		return mode;
	}
}
