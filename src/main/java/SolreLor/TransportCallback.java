package SolreLor;

/**
 * The data side of an SSL filter's user: the records to send, the data received, errors and the end of
 * the connection.
 */
public interface TransportCallback {
	/** TLS records to put on the wire; returns the bytes taken. */
	int handleAppData(byte[] data, int offset, int length) throws ComponentException;

	/** Application data the filter decrypted. */
	void handleDecryptedData(byte[] data, int offset, int length, int timeoutMilliSecs, int startTimerLevel)
			throws ComponentException;

	void handleRawData(byte[] data);

	void handleError(ComponentException error);

	void disconnected();
}
