package SolreLor;

/**
 * What GenerateHTTPTestFile asks for, a test file of a connection's HTTP exchanges; it records nothing.
 */
public class TestFileGenerator {
	private TestFileGenerator() {
	}

	public static TestFileGenerator create(String path, String params) {
		return new TestFileGenerator();
	}
}
