package SolreLor;

/**
 * The certificates an SslSocket that verifies its peer trusts; it holds none (SslPortFilter trusts the
 * JDK's or the configured ones).
 */
public class TrustStore {
}
