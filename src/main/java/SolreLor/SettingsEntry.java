package SolreLor;

/**
 * One name=value entry of a settings string: the name as written (text), unquoted (key), and the
 * value (null when the entry has no '=').
 */
public class SettingsEntry {
	public final String text;
	public final String key;
	public final String value;

	public SettingsEntry(String text, String key, String value) {
		this.text = text;
		this.key = key;
		this.value = value;
	}
}
