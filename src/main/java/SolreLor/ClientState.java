package SolreLor;

/**
 * The state a connector keeps for its client: the log's activity goes through it to the listener the
 * client set, until release.
 */
class ClientState implements ActivitySink {
	private ActivitySink listener = null;

	public ClientState(ServiceConnector connector) {
	}

	public void setListener(ActivitySink listener) {
		this.listener = listener;
	}

	public void send(String eventName, ConfigStore item, Object source) {
		ActivitySink l = listener;
		if (l != null)
			l.send(eventName, item, source);
	}

	public void release() {
		listener = null;
	}
}
