/*
 * Sends log entries to a java.util.logging logger and, when a sink and an activity event name are
 * both set, as activity events. logThrowable builds a summary that depends on the exception type
 * and logs it as an error. It then logs the stacks of the whole cause chain as debug. logEntry
 * turns the category into a "~"-rooted script path and maps the type string to a logger level.
 */
package SolreLor;

import java.util.logging.Logger;

public class ProviderLog {

	public static String providerName = "TSheets Data Provider";
	
	private static Logger logger = Logger.getLogger(ProviderLog.class.getName());
	
	private ActivitySink eventSink = null;

	ProviderLog(ActivitySink eventSink){
		this.eventSink = eventSink;
	}
	
	// Exceptions

	public void logException(String entityName, Exception exception) {
		logThrowable("", entityName, exception);
	}

	/**
	 * A SilentException returns before anything is logged. ServiceException adds code, message and
	 * details; OAuthException adds code and message; any other type goes through
	 * ExceptionFormatter. A non-null entityName comes first, on its own line.
	 */
	public void logThrowable(String category, String entityName,
			Throwable throwable) {
		String message = "";
		if (entityName != null)
			message += entityName + " \n";

		if (throwable instanceof SilentException) {
			return;
		} else if (throwable instanceof ServiceException) {
			ServiceException serviceError = (ServiceException) throwable;

			message += serviceError.getCode() + ": " + serviceError.getMessage() + " \n"
					+ serviceError.getDetails();
		} else if (throwable instanceof OAuthException) {
			OAuthException oauthError = (OAuthException) throwable;

			message += oauthError.getCode() + ": " + oauthError.getMessage();
		} else {
			message += ExceptionFormatter.format(throwable);
		}

		logEntry(category, "error", message);

		// Follows getCause until it is null, adding each cause's message and stack after a line
		// separator; an exception with one cause yields two stacks.
		String stack = TextUtils.stackTraceOf(throwable);
		Throwable cause = throwable;
		while (cause.getCause() != null) {
			cause = cause.getCause();
			stack += System.getProperty("line.separator");
			stack += "InnerException: " + cause.getMessage()
					+ System.getProperty("line.separator");
			stack += TextUtils.stackTraceOf(cause);
		}

		logEntry(category, "debug", "StackTrace: " + stack);
	}

	// Messages

	public void logMessage(String type, String message) {
		logEntry("", type, message);
	}

	/**
	 * A null or empty message produces no output at all.
	 */
	public void logEntry(String category, String type, String message) {
		if (message != null && message.length() > 0) {
			// Backslashes become slashes, and the path is forced to start with "~": "/a" becomes
			// "~/a", "a" becomes "~/a", and "~/a" is kept.
			String script = TextUtils.toScriptPath(
					category).replaceAll("\\\\", "/");
			if (script.startsWith("/"))
				script = "~" + script;
			if (!script.startsWith("~"))
				script = "~/" + script;

			if (eventSink != null && !OAuthUtils.isNullOrEmpty(ServiceConnector.activityEventName)) {
				ConfigStore activityItem = new ConfigStore();

				activityItem.set("script", script);
				activityItem.set("type", type);
				activityItem.set("message", message);
				activityItem.set("timestamp",
						currentTimestamp());
				activityItem.set("skipjul", "true");

				if(eventSink != null)
					eventSink.send(ServiceConnector.activityEventName,
						activityItem, null);
			}

			if (logger != null) {
				// Types match case-insensitively: info to info, error to severe, warning to
				// warning, debug to fine, and both verbose and any unknown type to finer.
				if (OAuthUtils.equalsIgnoreCase(type, "info")) {
					logger.info(message);
				} else if (OAuthUtils.equalsIgnoreCase(type, "error")) {
					logger.severe(message);
				} else if (OAuthUtils.equalsIgnoreCase(type, "warning")) {
					logger.warning(message);
				} else if (OAuthUtils.equalsIgnoreCase(type, "debug")) {
					logger.fine(message);
				} else if (OAuthUtils.equalsIgnoreCase(type, "verbose")) {
					logger.finer(message);
				} else {
					logger.finer(message);
				}
			}
		}
	}

	// Utility

	public static String currentTimestamp() {
		DateTimeValue now = new DateTimeValue();
		return now.format("yyyy-MM-dd'T'HH:mm:ss.fff");
	}

}
