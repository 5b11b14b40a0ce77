package SolreLor;

interface ResponseHandler extends CallbackHandler {
	void onResponse(ServiceResponse response) throws OAuthException;
}
