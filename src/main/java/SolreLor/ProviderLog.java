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
		Throwable throwable = exception;
		logThrowable("", entityName, throwable);
	}

	public void logThrowable(String category, String entityName,
			Throwable throwable) {
		String message = "";
		if (entityName != null)
			message += entityName + " \n";

		if (throwable instanceof SilentException) {
			return;
		} else if (throwable instanceof ServiceException) {
			ServiceException gme = (ServiceException) throwable;

			message += gme.getCode() + ": " + gme.getMessage() + " \n"
					+ gme.getDetails();
		} else if (throwable instanceof OAuthException) {
			OAuthException ade = (OAuthException) throwable;

			message += ade.getCode() + ": " + ade.getMessage();
		} else {
			message += ExceptionFormatter.format(throwable);
		}

		logEntry(category, "error", message);

		String stack = TextUtils.stackTraceOf(throwable);
		Throwable td = throwable;
		while (td.getCause() != null) {
			td = td.getCause();
			stack += System.getProperty("line.separator");
			stack += "InnerException: " + td.getMessage()
					+ System.getProperty("line.separator");
			stack += TextUtils.stackTraceOf(td);
		}

		logEntry(category, "debug", "StackTrace: " + stack);
	}

	// Messages

	public void logMessage(String entityName, String message) {
		logEntry("", entityName, message);
	}

	public void logEntry(String category, String entityName, String message) {
		if (message != null && message.length() > 0) {
			String script = TextUtils.toScriptPath(
					category).replaceAll("\\\\", "/");
			if (script.startsWith("/"))
				script = "~" + script;
			if (!script.startsWith("~"))
				script = "~/" + script;

			if (eventSink != null && !OAuthUtils.isNullOrEmpty(ServiceConnector.activityEventName)) {
				ConfigStore activityItem = new ConfigStore();

				activityItem.set("script", script);
				activityItem.set("type", entityName);
				activityItem.set("message", message);
				activityItem.set("timestamp",
						currentTimestamp());
				activityItem.set("skipjul", "true");

				if(eventSink != null)
					eventSink.send(ServiceConnector.activityEventName,
						activityItem, null);
			}

			if (logger != null) {
				if (OAuthUtils.equalsIgnoreCase(entityName, "info")) {
					logger.info(message);
				} else if (OAuthUtils.equalsIgnoreCase(entityName, "error")) {
					logger.severe(message);
				} else if (OAuthUtils.equalsIgnoreCase(entityName, "warning")) {
					logger.warning(message);
				} else if (OAuthUtils.equalsIgnoreCase(entityName, "debug")) {
					logger.fine(message);
				} else if (OAuthUtils.equalsIgnoreCase(entityName, "verbose")) {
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
		String str = now.format("yyyy-MM-dd'T'HH:mm:ss.fff");
		return str;
	}

}
