/*
 * Tests six adapters the same way. Each adapter is built on a recording proxy listener. check then
 * reads a setting's default, sets it with Name=Value, reads it back by its lower-case name, asks
 * for an unknown setting, and fires every event of the listener interface at the adapter. The
 * recorder and fireAll both write each call as its name plus its deep-printed arguments, so equal
 * lists show that each event reached the listener once, in order, with the arguments given.
 */
package SolreLor;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class ComponentAdaptersTest {
	/** A listener that notes each event with its arguments. */
	private static <L> L recorder(Class<L> type, List<String> calls) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					// A call with no arguments gets args null, which is written as [].
					calls.add(method.getName() + Arrays.deepToString(args == null ? new Object[0] : args));
					return null;
				}));
	}

	/** Fires every event of the listener type at the adapter, with distinct arguments; returns what was fired. */
	private static List<String> fireAll(Object adapter, Class<?> type) throws Exception {
		List<String> fired = new ArrayList<>();
		for (Method method : type.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++)
				args[i] = types[i] == int.class ? (Object) (i + 1) : types[i] == long.class ? (Object) (i + 1L)
						: types[i] == boolean.class ? (Object) true : types[i] == String.class ? "s" + i
						: types[i] == byte[].class ? new byte[] { (byte) i } : types[i] == boolean[].class
						? new boolean[] { true } : types[i] == int[].class ? new int[] { i } : new String[] { "a" + i };
			// Method.invoke needs the adapter to be an instance of the listener type, so each
			// adapter must implement its listener interface.
			method.invoke(adapter, args);
			fired.add(method.getName() + Arrays.deepToString(args));
		}
		return fired;
	}

	/** The adapter's defaults read back, "Name=Value" sets, an unknown name fails, every event reaches the listener. */
	private static <L, A> void check(Class<L> type, Function<L, A> create, BiFunction<A, String, String> config,
			Class<? extends RuntimeException> error, String name, String defaultValue, String value) throws Exception {
		List<String> calls = new ArrayList<>();
		A adapter = create.apply(recorder(type, calls));
		assertEquals(defaultValue, config.apply(adapter, name));
		// Setting a value answers empty text.
		assertEquals("", config.apply(adapter, name + "=" + value));
		// Reading back by the lower-case name checks that names match ignoring case.
		assertEquals(value, config.apply(adapter, name.toLowerCase()));
		RuntimeException e = assertThrows(error, () -> config.apply(adapter, "NoSuchSetting"));
		// The runtime exception must carry a ComponentException as its cause.
		assertInstanceOf(ComponentException.class, e.getCause());
		assertEquals(fireAll(adapter, type), calls);
		fireAll(create.apply(null), type);	// without a listener the events go nowhere, and nothing fails
	}

	@Test
	void engineAdaptersReadSetAndForward() throws Exception {
		check(TripleDesEventListener.class, TripleDesAdapter::new, TripleDesAdapter::getSetting,
				UncheckedComponentException.class, "Algorithm", "3DES", "DES");
		check(EncryptionEventListener.class, EncryptionEngineAdapter::new, EncryptionEngineAdapter::getSetting,
				UncheckedComponentException.class, "RetryCount", "3", "5");
	}

	@Test
	void componentAdaptersReadSetAndForward() throws Exception {
		check(ParserEventListener.class, EventForwarder::new, EventForwarder::getSetting,
				UncheckedComponentException.class, "Strict", "false", "true");
		check(ClientEventSink.class, DelegatingListener::new, DelegatingListener::getValue,
				ComponentRuntimeException.class, "RedirectMode", "3", "1");
		check(ParserEventSink.class, DelegatingParserListener::new, DelegatingParserListener::convert,
				ComponentRuntimeException.class, "Timeout", "60", "30");
		check(EngineEventListener.class, ListenerForwarder::new, ListenerForwarder::processString,
				EngineRuntimeException.class, "RowLimit", "0", "100");
	}
}
