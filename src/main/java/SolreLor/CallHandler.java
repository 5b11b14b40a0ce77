package SolreLor;

/**
 * A handler of service calls that can be registered with ServiceConnector.
 */
interface CallHandler {
}
