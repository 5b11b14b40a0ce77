/*
 * A CallHandler that also receives the ServiceResponse of a call, and may fail with an
 * OAuthException.
 */
package SolreLor;

interface ResponseHandler extends CallHandler {
	void onResponse(ServiceResponse response) throws OAuthException;
}
