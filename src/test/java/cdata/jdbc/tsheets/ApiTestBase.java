package cdata.jdbc.tsheets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/** Test helper: the tests of a class that extends this one share one stand-in API, fresh for that class. */
abstract class ApiTestBase {
	static StubServer stub;

	@BeforeAll
	static void startStub() throws Exception {
		stub = new StubServer();
	}

	@AfterAll
	static void stopStub() {
		stub.close();
	}
}
