/*
 * Records the settings of a client component. Each setter stores its value under a fixed key
 * through the put it inherits from ComponentBase, and the owner passed to the constructor goes to
 * ComponentBase as well.
 */
package SolreLor;

/**
 * The settings of the client component behind DelegatingListener.
 */
class InnerClient extends ComponentBase {
	/**
	 * @param events
	 *            the listener that receives this component's events
	 * @param owner
	 *            the object that owns the settings
	 */
	InnerClient(ClientEvents events, Object owner) {
		// The owner goes to ComponentBase. Every setter below writes under a key equal to its own
		// name without the set prefix, such as setModifiedSince writing "ModifiedSince", so a new
		// setting should keep that pattern.
		super(owner);
	}

	public void setActive(boolean active) {
		put("Active", active);
	}

	public void setAccept(String accept) {
		put("Accept", accept);
	}

	public void setAuthorization(String authorization) {
		put("Authorization", authorization);
	}

	public void setChunked(boolean chunked) {
		put("Chunked", chunked);
	}

	public void setCompression(boolean compression) {
		put("Compression", compression);
	}

	public void setContentType(String contentType) {
		put("ContentType", contentType);
	}

	public void setFrom(String from) {
		put("From", from);
	}

	public void setMethod(String method) {
		put("Method", method);
	}

	public void setModifiedSince(String modifiedSince) {
		put("ModifiedSince", modifiedSince);
	}

	public void setLocalPort(int localPort) {
		put("LocalPort", localPort);
	}

	public void setRedirectMode(int redirectMode) {
		put("RedirectMode", redirectMode);
	}

	public void setTimeout(int timeout) {
		put("Timeout", timeout);
	}

	public void setDataLimit(int dataLimit) {
		put("DataLimit", dataLimit);
	}

	public void setUser(String user) {
		put("User", user);
	}
}
