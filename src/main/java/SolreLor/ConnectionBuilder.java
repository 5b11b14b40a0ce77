package SolreLor;

/**
 * Builds the connection-level part of a request (filters that apply to the connection rather than
 * to one table); query builders that have none add such filters as ordinary ones.
 */
public interface ConnectionBuilder {
}
