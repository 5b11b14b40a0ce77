package SolreLor;

/**
 * Records a connection's HTTP exchanges into a test file (GenerateHTTPTestFile), with its parameters.
 */
public class TestFileGenerator {
	private final String path;
	private final String params;

	private TestFileGenerator(String path, String params) {
		this.path = path;
		this.params = params;
	}

	public static TestFileGenerator create(String path, String params) {
		return new TestFileGenerator(path, params);
	}
}
