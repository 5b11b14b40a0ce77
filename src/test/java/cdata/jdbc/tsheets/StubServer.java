package cdata.jdbc.tsheets;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: runs the stand-in TSheets API (stubs/tsheets_api.py) on a free port of 127.0.0.1
 * for the tests of one class, with fresh seed data.
 */
final class StubServer implements AutoCloseable {
	static final String TOKEN = "stub-access-token";

	private final Process process;
	final String url;

	StubServer() throws Exception {
		process = new ProcessBuilder("python3", "stubs/tsheets_api.py", "--port", "0")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		String line = out.readLine();
		if (line == null || !line.startsWith("listening on ")) throw new IllegalStateException("The stub did not start: " + line);
		url = line.substring("listening on ".length()).trim();
	}

	/** A driver URL for the stub with the valid token and the given extra properties. */
	String jdbcUrl(String extra) {
		return "jdbc:tsheets:OAuthAccessToken=" + TOKEN + ";URL=" + url + ";" + extra;
	}

	@Override
	public void close() {
		process.destroy();
	}
}
