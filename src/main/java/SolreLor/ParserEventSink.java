package SolreLor;

/**
 * A user's listener for the events DelegatingParserListener forwards.
 */
public interface ParserEventSink extends ParserEvents {
}
