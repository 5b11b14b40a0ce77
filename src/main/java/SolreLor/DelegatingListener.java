/*
 * Wraps an InnerClient, gives it fixed starting values, and forwards each ClientEvents callback to
 * an optional ClientEventSink. When no sink was given, the events are dropped. The client receives
 * this object as its event target and, as its second argument, either the given externalParser or
 * this object. getValue hands a string to the client's config method and rethrows the checked
 * ComponentException as ComponentRuntimeException.
 */
package SolreLor;

public class DelegatingListener implements ClientEvents {
	private InnerClient innerClient = null;
	private ClientEventSink sinkExecutor = null;

	public DelegatingListener() {
		this(null);
	}

	public DelegatingListener(ClientEventSink sinkExecutor) {
		this(sinkExecutor, null);
	}

	public DelegatingListener(ClientEventSink sinkExecutor, Object externalParser) {
		this.sinkExecutor = sinkExecutor;

		try {
			// With no externalParser, this listener is passed in its place.
			innerClient = new InnerClient(this, externalParser == null ? this : externalParser);

			// The flag is raised before the setters run and cleared after the try. Because the
			// catch is empty, a setter that throws leaves the later defaults unset and
			// construction still completes.
			innerClient.initializing = true;
			innerClient.setActive(false);
			innerClient.setAccept("");
			innerClient.setAuthorization("");
			innerClient.setChunked(false);
			innerClient.setCompression(true);
			innerClient.setContentType("");
			innerClient.setFrom("");
			innerClient.setMethod("");
			innerClient.setModifiedSince("");

			innerClient.setLocalPort(0);
			innerClient.setRedirectMode(3);
			innerClient.setTimeout(60);
			innerClient.setDataLimit(0);
			innerClient.setUser("");
		} catch (ComponentException e) {
		}

		innerClient.initializing = false;
	}

	/**
	 * Returns whatever the client's config produces for rawData. Callers need no checked-exception
	 * handling.
	 */
	public String getValue(String rawData) {
		try {
			return innerClient.config(rawData);
		} catch (ComponentException e) {
			throw new ComponentRuntimeException(e);
		}
	}

	@Override
	public void onStatus(String name, int type, String projections) {
		// Each callback below first checks for a sink, so a listener built with the no-argument
		// constructor ignores every event.
		if (sinkExecutor != null) {
			sinkExecutor.onStatus(name, type, projections);
		}
	}

	@Override
	public void onValue(String name, String value, boolean isEncoded, long startPos, String procedureName) {
		if (sinkExecutor != null) {
			sinkExecutor.onValue(name, value, isEncoded, startPos, procedureName);
		}
	}

	@Override
	public void onStateChanged(int state) {
		if (sinkExecutor != null) {
			sinkExecutor.onStateChanged(state);
		}
	}

	@Override
	public void onResult(int status, String statusText) {
		if (sinkExecutor != null) {
			sinkExecutor.onResult(status, statusText);
		}
	}

	@Override
	public void onLog(int level, String loggingText) {
		if (sinkExecutor != null) {
			sinkExecutor.onLog(level, loggingText);
		}
	}

	@Override
	public void onFileData(byte[] data, String fieldName, String contentType, String fileName, boolean[] saveAs) {
		// saveAs is passed as the same array, so a sink that writes into it changes what the
		// caller of this callback sees.
		if (sinkExecutor != null) {
			sinkExecutor.onFileData(data, fieldName, contentType, fileName, saveAs);
		}
	}

	@Override
	public void onError(String errorMsg) {
		if (sinkExecutor != null) {
			sinkExecutor.onError(errorMsg);
		}
	}

	@Override
	public void onSession(int sessionId) {
		if (sinkExecutor != null) {
			sinkExecutor.onSession(sessionId);
		}
	}

	@Override
	public void onBuffer(int language, long bufferRef, int version, byte[] buffer) {
		if (sinkExecutor != null) {
			sinkExecutor.onBuffer(language, bufferRef, version, buffer);
		}
	}

}
