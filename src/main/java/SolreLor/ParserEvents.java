/*
 * Callback contract for the inner parser component's events: status, definitions, fetches, session
 * errors, aliases, counts, resources and their end, resets, file data, errors, and text ranges or
 * values.
 */
package SolreLor;

/**
 * The events of the inner parser component.
 */
public interface ParserEvents {
	void onStatus(int status, String statusText);

	void onDefinition(String name, int type, String projections);

	void onFetch(int sessionId, String fetchName);

	void onSessionError(int sessionId, String error);

	void onAlias(int startOffset, String alias, String value);

	void onCounts(int projectionsLength, int predicatesLength, int subsetsLength, int versionsLength);

	void onResource(int startOffset, String packageType, int resourceType, byte[] resource, boolean ready,
			boolean isAbsolute);

	void onResourceEnd(int startOffset, String packageType, int resourceType, byte[] resource, boolean ready,
			boolean isAbsolute);

	void onReset();

	/**
	 * saveAs is an array rather than a boolean, so an implementation can write into it and the
	 * caller can read the choice back after the call.
	 */
	void onFileData(byte[] data, String fieldName, String contentType, String fileName, boolean[] saveAs);

	void onError(String errorMsg);

	void onTextRange(String text, int start, int length);

	void onTextValue(String text, int value);
}
