package SolreLor;

/**
 * The engine's connection over one DriverProvider: the context, settings and capabilities every
 * statement of a JDBC connection runs with.
 */
public class DatabaseConnection extends SessionContext {
	public DatabaseConnection(DriverProvider provider) throws OAuthException {
		super(provider);
	}

	/**
	 * Whether the connection permits statements of a kind (flags of ConnectionUtils.parseStatementFlags:
	 * 2 insert, 4 update, 8 upsert, 16 delete, 32 execute). Readonly permits none of them;
	 * ProviderPermissions, when set, lists the kinds permitted.
	 */
	public boolean supports(int flag) {
		if (getBooleanProperty("Readonly", false)) return false;
		String permissions = getProperty("ProviderPermissions");
		if (OAuthUtils.isNullOrEmpty(permissions)) return true;
		int allowed = 0;
		for (String name : OAuthUtils.splitList(permissions, true)) allowed |= ConnectionUtils.parseStatementFlags(name.toLowerCase(), 0);
		return (allowed & flag) != 0;
	}

	/** The operation hints of a target's table (its other:operationhint attribute, e.g. BULK_DELETE); null for none. */
	public String getOperationHint(SelectStatement target) {
		try {
			TableDef def = provider.getTable(target.getTable().getTable());
			return def == null ? null : def.getAttribute("other:operationhint");
		} catch (OAuthException e) {
			return null;
		}
	}
}
