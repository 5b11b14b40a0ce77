package SolreLor;

/**
 * The response of a service call, handed to a ResponseHandler.
 */
class ServiceResponse {
}
