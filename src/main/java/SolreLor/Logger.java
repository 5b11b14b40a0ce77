package SolreLor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The connection's log: each entry at or below the Verbosity level is appended to the Logfile as one
 * line with its time, level and category.
 */
public class Logger {
	private final String path;
	private final int verbosity;

	public Logger(String path, int verbosity) {
		this.path = path;
		this.verbosity = verbosity;
	}

	public int getVerbosity() {
		return verbosity;
	}

	public boolean isEnabled(int level) {
		return level <= verbosity;
	}

	/** Writes the message, with {0}, {1}... replaced by args when any are given. */
	public synchronized void log(int level, Object category, String message, Object... args) {
		if (!isEnabled(level)) return;
		String text = (args == null || args.length == 0) ? message : OAuthUtils.format(message, args);
		String line = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date()) + "\t" + level + "\t"
				+ category + "\t" + text + System.lineSeparator();
		try (Writer w = new OutputStreamWriter(new FileOutputStream(path, true), StandardCharsets.UTF_8)) {
			w.write(line);
		} catch (IOException e) {
			// a log that cannot be written does not stop the query
		}
	}
}
