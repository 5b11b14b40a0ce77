/*
 * Exercises the SSL socket without a network: a dynamic proxy acts as the listener, recording
 * every callback name in events and copying the bytes of each onAppData call into sent, where
 * outgoing TLS records appear. The tests cover the name=value config interface, the state checks
 * before and during the handshake, the ClientHello a client emits on startSsl, and a server's
 * quiet start.
 */
package SolreLor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SslSocketTest {
	private final List<String> events = new ArrayList<>();
	private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
	/**
	 * For onAppData the proxy takes args 1 and 2 as the offset and length into the byte array.
	 */
	private final SslListener listener = (SslListener) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { SslListener.class }, (proxy, method, args) -> {
				events.add(method.getName());
				if (method.getName().equals("onAppData"))
					sent.write((byte[]) args[0], (int) args[1], (int) args[2]);
				return null;
			});

	@Test
	void configReadsAndSetsItsNames() {
		SslSocket socket = new SslSocket(listener, null);
		// Reading a name returns its value as text; setting uses name=value, matches the name
		// ignoring case, and returns an empty string.
		assertEquals("2048", socket.config("PreferredDHGroupBits"));
		assertEquals("", socket.config("preferreddhgroupbits=3072"));
		assertEquals("3072", socket.config("PreferredDHGroupBits"));
		socket.config("EnableRenegotiation=false");
		assertEquals("false", socket.config("EnableRenegotiation"));
		// Settings with no value yet read as empty.
		assertEquals("", socket.config("RecvALPNExtension"));
		assertEquals("", socket.config("CheckTrustedAuthType"));
		// read-only and unknown names, and values of the wrong type, fail
		assertThrows(ComponentException.class, () -> socket.config("RecvALPNExtension=h2"));
		assertThrows(ComponentException.class, () -> socket.config("NoSuchSetting"));
		assertThrows(ComponentException.class, () -> socket.config("SSLSecurityFlags=high"));
	}

	@Test
	void sendDataBeforeStartSslFails() {
		SslSocket socket = new SslSocket(listener, null);
		// sendData before startSsl fails with a message asking for StartSSL first.
		ComponentException e = assertThrows(ComponentException.class, () -> socket.sendData(new byte[4], 0, 4));
		assertEquals("SSLPortFilter is not Initialized. Please call StartSSL first.", e.getMessage());
	}

	@Test
	void startSslInClientModeSendsTheClientHelloToTheListener() {
		SslSocket socket = new SslSocket(listener, null);
		socket.config("HostName=api.example.test");
		socket.config("ALPNExtension=h2");
		// startSsl in client mode reports the handshake start, then passes the ClientHello record
		// to onAppData.
		socket.startSsl();
		assertEquals("onHandshakeStart", events.get(0));
		assertTrue(events.contains("onAppData"));
		byte[] hello = sent.toByteArray();
		assertEquals(0x16, hello[0]);	// a handshake record
		assertEquals(0x01, hello[5]);	// holding a ClientHello
		assertTrue(new String(hello, StandardCharsets.ISO_8859_1).contains("api.example.test"));	// the SNI
		// no data before the server has answered
		ComponentException e = assertThrows(ComponentException.class, () -> socket.sendData(new byte[4], 0, 4, 1000));
		assertEquals("The SSL handshake has not finished.", e.getMessage());
	}

	@Test
	void aServerWaitsForTheHelloAndBadSuitesFailAtStart() {
		SslSocket server = new SslSocket(listener, null);
		server.setClientMode(false);
		// A server sends nothing until a ClientHello arrives, so the only event is the handshake
		// start.
		server.startSsl();
		assertEquals(List.of("onHandshakeStart"), events);

		SslSocket client = new SslSocket(listener, null);
		// An unknown cipher suite is accepted when set and rejected when startSsl runs.
		client.setCipherSuites("TLS_NO_SUCH_SUITE");
		assertThrows(ComponentException.class, client::startSsl);
	}
}
