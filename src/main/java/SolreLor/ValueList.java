/*
 * Returns the strings of the first child, using the inherited getChild and getStrings.
 */
package SolreLor;

class ValueList extends ValueListBase {

	public String[] getValues() {
		return getStrings(getChild(0));
	}

}
