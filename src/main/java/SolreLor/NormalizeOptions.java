package SolreLor;

/**
 * The steps Query.normalize takes, by name: ResolveColumns and SwapOperands.
 */
public class NormalizeOptions {
	public static final String RESOLVE_COLUMNS = "ResolveColumns";
	public static final String SWAP_OPERANDS = "SwapOperands";
	public static final String[] DEFAULTS = { RESOLVE_COLUMNS, SWAP_OPERANDS };

	private final String[] options;

	private NormalizeOptions(String[] options) {
		this.options = options;
	}

	/** The named steps; null for the defaults. */
	public static NormalizeOptions fromOptions(String[] options) {
		return new NormalizeOptions(options == null ? DEFAULTS : options);
	}

	public boolean has(String option) {
		return OAuthUtils.contains(options, option);
	}
}
