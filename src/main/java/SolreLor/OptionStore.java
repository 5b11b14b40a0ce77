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

	public String getValue(ProviderOption option) {
		return values.get(option);
	}
}
