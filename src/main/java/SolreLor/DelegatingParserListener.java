/*
 * Wraps an InnerParser, gives it fixed starting values, and forwards each ParserEvents callback to
 * an optional ParserEventSink. When no sink was given, the events are dropped. The parser receives
 * this object as its event target and, as its second argument, either the given externalParser or
 * this object. convert hands a string to the parser's config method and rethrows the checked
 * ComponentException as ComponentRuntimeException.
 */
package SolreLor;

public class DelegatingParserListener implements ParserEvents {
	private InnerParser innerParser = null;
	private ParserEventSink sinkExecutor = null;

	public DelegatingParserListener() {
		this(null);
	}

	public DelegatingParserListener(ParserEventSink sinkExecutor) {
		this(sinkExecutor, null);
	}

	public DelegatingParserListener(ParserEventSink sinkExecutor, Object externalParser) {
		this.sinkExecutor = sinkExecutor;

		try {
			// With no externalParser, this listener stands in for it.
			innerParser = new InnerParser(this, externalParser == null ? this : externalParser);

			// The flag is raised while the setters run and cleared after the try. Because the
			// catch is empty, a failing setter leaves the later defaults unset without stopping
			// construction.
			innerParser.initializing = true;
			innerParser.setActive(false);
			innerParser.setMode(0);
			innerParser.setLocalHost("");
			innerParser.setLocalPort(0);
			innerParser.setTimeout(60);
		} catch (ComponentException e) {
		}

		innerParser.initializing = false;
	}

	/**
	 * Returns the result of the parser's config for rawData. Failures surface as unchecked
	 * exceptions.
	 */
	public String convert(String rawData) {
		try {
			return innerParser.config(rawData);
		} catch (ComponentException e) {
			throw new ComponentRuntimeException(e);
		}
	}

	@Override
	public void onStatus(int status, String statusText) {
		// Every callback here forwards its arguments unchanged and only when a sink exists, so
		// events are dropped when none was given.
		if (sinkExecutor != null) {
			sinkExecutor.onStatus(status, statusText);
		}
	}

	@Override
	public void onDefinition(String name, int type, String projections) {
		if (sinkExecutor != null) {
			sinkExecutor.onDefinition(name, type, projections);
		}
	}

	@Override
	public void onFetch(int sessionId, String fetchName) {
		if (sinkExecutor != null) {
			sinkExecutor.onFetch(sessionId, fetchName);
		}
	}

	@Override
	public void onSessionError(int sessionId, String error) {
		if (sinkExecutor != null) {
			sinkExecutor.onSessionError(sessionId, error);
		}
	}

	@Override
	public void onAlias(int startOffset, String alias, String value) {
		if (sinkExecutor != null) {
			sinkExecutor.onAlias(startOffset, alias, value);
		}
	}

	@Override
	public void onCounts(int projectionsLength, int predicatesLength, int subsetsLength, int versionsLength) {
		if (sinkExecutor != null) {
			sinkExecutor.onCounts(projectionsLength, predicatesLength, subsetsLength, versionsLength);
		}
	}

	@Override
	public void onResource(int startOffset, String packageType, int resourceType, byte[] resource, boolean ready,
			boolean isAbsolute) {
		if (sinkExecutor != null) {
			// Resource bytes are passed as the same array, with no copy made here.
			sinkExecutor.onResource(startOffset, packageType, resourceType, resource, ready, isAbsolute);
		}
	}

	@Override
	public void onResourceEnd(int startOffset, String packageType, int resourceType, byte[] resource, boolean ready,
			boolean isAbsolute) {
		if (sinkExecutor != null) {
			// Takes the same arguments as onResource and forwards them the same way to the sink's
			// end callback.
			sinkExecutor.onResourceEnd(startOffset, packageType, resourceType, resource, ready, isAbsolute);
		}
	}

	@Override
	public void onReset() {
		if (sinkExecutor != null) {
			sinkExecutor.onReset();
		}
	}

	@Override
	public void onFileData(byte[] data, String fieldName, String contentType, String fileName, boolean[] saveAs) {
		// saveAs is the caller's array, so values the sink writes into it are visible to the code
		// that raised the event.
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
	public void onTextRange(String text, int start, int length) {
		if (sinkExecutor != null) {
			sinkExecutor.onTextRange(text, start, length);
		}
	}

	@Override
	public void onTextValue(String text, int value) {

		if (sinkExecutor != null) {
			sinkExecutor.onTextValue(text, value);
		}
	}

}
