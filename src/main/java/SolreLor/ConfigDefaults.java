/*
 * Sets up descriptor defaults by calling the inherited init with fixed arguments, then setting
 * defaultSize to 3.
 */
package SolreLor;

class ConfigDefaults extends ConfigDescriptor {
	public ConfigDefaults() {
		init(23, 4, false);
		this.defaultSize = 3;
	}
}
