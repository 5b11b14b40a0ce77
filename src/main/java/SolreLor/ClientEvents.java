/*
 * Callbacks the inner client component raises: status, values, state changes, results, logs, file
 * data, errors, sessions and buffers.
 */
package SolreLor;

/**
 * The events of the inner client component.
 */
public interface ClientEvents {
	void onStatus(String name, int type, String projections);

	void onValue(String name, String value, boolean isEncoded, long startPos, String procedureName);

	void onStateChanged(int state);

	void onResult(int status, String statusText);

	void onLog(int level, String loggingText);

	/**
	 * saveAs is an array, so a listener can write a value into it for the caller to read back.
	 */
	void onFileData(byte[] data, String fieldName, String contentType, String fileName, boolean[] saveAs);

	void onError(String errorMsg);

	void onSession(int sessionId);

	void onBuffer(int language, long bufferRef, int version, byte[] buffer);
}
