package SolreLor;

/**
 * Whether the provider's security work uses the platform's managed security API (mode 0, the default)
 * or its own code (mode 1). config reads "UseManagedSecurityAPI" and sets "UseManagedSecurityAPI=value".
 */
class ManagedSecurity {
	private static int mode = 0;
	private String useManagedSecurityApi = "true";

	public String config(String setting) throws ComponentException {
		int eq = setting.indexOf('=');
		String name = (eq < 0 ? setting : setting.substring(0, eq)).trim();
		if (!name.equalsIgnoreCase("UseManagedSecurityAPI"))
			throw new ComponentException(3301, "Unknown configuration setting: " + name);
		if (eq >= 0)
			useManagedSecurityApi = setting.substring(eq + 1).trim();
		return useManagedSecurityApi;
	}

	public void setMode(int mode) {
		ManagedSecurity.mode = mode;
	}

	public static int getMode() {
		return mode;
	}
}
