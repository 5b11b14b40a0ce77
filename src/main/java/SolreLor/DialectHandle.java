package SolreLor;

/**
 * A configured SQL dialect (ConfigKey.Dialect); the engine sets none.
 */
public class DialectHandle {
}
