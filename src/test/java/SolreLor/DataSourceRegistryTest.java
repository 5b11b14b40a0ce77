/*
 * Tests DataSourceRegistry with a factory registered under a driver name. getOrCreate builds,
 * configures and opens one source per key and returns the cached source afterwards. It reports an
 * unknown driver, a failed open and a factory exception as OAuthException, and closeAll closes
 * each opened source. Source records the options it receives and its open and close calls in
 * events, and the test checks their order through those lists.
 */
package SolreLor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class DataSourceRegistryTest {

	/**
	 * Records each option as name=value and each open and close; the name broken makes open throw.
	 */
	static class Source implements DataSourceHandle {
		final String name;
		final List<String> events = new ArrayList<String>();

		Source(String name) {
			this.name = name;
		}

		public void addOption(DataSourceOption o) {
			events.add(o.getName() + "=" + o.getValue());
		}

		public void open() throws Exception {
			if (name.equals("broken"))
				throw new Exception("cannot open broken");
			events.add("open");
		}

		public void close() {
			events.add("close");
		}
	}

	@Test
	void createsOpensAndCachesOneSourcePerKey() throws Exception {
		List<Source> made = new ArrayList<Source>();
		DataSourceRegistry reg = new DataSourceRegistry();
		reg.register("mem", (name, driver, password, user) -> {
			Source s = new Source(name);
			made.add(s);
			return s;
		});
		List<DataSourceOption> options = Arrays.asList(new DataSourceOption("a", "1"));
		DataSourceHandle one = reg.getOrCreate("db1", "mem", "pw", "u", options);
		// The same name, driver, password and user return the cached handle even with null
		// options; a different user makes a new one.
		assertSame(one, reg.getOrCreate("db1", "mem", "pw", "u", null));
		assertNotSame(one, reg.getOrCreate("db1", "mem", "pw", "other", null));
		DataSourceHandle two = reg.getOrCreate("db2", "mem", "pw", "u", null);
		assertNotSame(one, two);
		// Options are applied before open.
		assertEquals(Arrays.asList("a=1", "open"), made.get(0).events);

		OAuthException e = assertThrows(OAuthException.class, () -> reg.getOrCreate("db1", "odbc", "pw", "u", null));
		assertEquals("Unable to load the driver 'odbc'. ", e.getMessage());
		// The factory runs for broken, so made holds it as the fourth source, but open fails.
		e = assertThrows(OAuthException.class, () -> reg.getOrCreate("broken", "mem", "pw", "u", null));
		assertEquals("cannot open broken", e.getMessage());

		reg.closeAll();
		assertEquals(Arrays.asList("a=1", "open", "close"), made.get(0).events);
		assertEquals(Arrays.asList("open", "close"), made.get(1).events);
		assertEquals(Arrays.asList("open", "close"), made.get(2).events);
		// The broken source never opened, so closeAll leaves it alone and its list stays empty.
		assertEquals(Arrays.asList(), made.get(3).events);
		// After closeAll the registry refuses further requests.
		assertThrows(OAuthException.class, () -> reg.getOrCreate("db1", "mem", "pw", "u", null));
	}

	@Test
	void factoryFailureNamesTheDriver() {
		DataSourceRegistry reg = new DataSourceRegistry();
		reg.register("bad", (name, driver, password, user) -> {
			throw new IllegalStateException("no classes");
		});
		OAuthException e = assertThrows(OAuthException.class, () -> reg.getOrCreate("db", "bad", "pw", "u", null));
		// The message joins the driver name and the factory exception's message.
		assertEquals("Unable to create data source with driver 'bad', no classes", e.getMessage());
	}
}
