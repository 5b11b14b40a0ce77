package SolreLor;

import java.util.EnumMap;

/**
 * Values of the provider options; DEFAULT holds the provider's defaults.
 */
public class OptionStore {
	public static final OptionStore DEFAULT = new OptionStore();

	private final EnumMap<ProviderOption, String> values = new EnumMap<ProviderOption, String>(ProviderOption.class);

	static {
		DEFAULT.values.put(ProviderOption.PreferredCacheOptions, "");
		DEFAULT.values.put(ProviderOption.DeleteOptimizationBehavior, "Default");
		DEFAULT.values.put(ProviderOption.SupportDeleteAll, "false");
		DEFAULT.values.put(ProviderOption.BatchOperationMode, "None");
	}

	/** The comma-separated values of an option; def when it has none. */
	public String[] getOptionValues(ProviderOption option, String[] def) {
		String value = getValue(option);
		return OAuthUtils.isNullOrEmpty(value) ? def : OAuthUtils.splitList(value, true);
	}

	public String getValue(ProviderOption option) {
		return values.get(option);
	}
}
