/*
 * The callbacks the TripleDes component raises for progress, messages and data, each with its
 * arguments.
 */
package SolreLor;

/**
 * The events of the TripleDes component.
 */
public interface TripleDesEvents {
	void onProgress(int identifer, String bstrDate);

	void onMessage(String bstrMsgName, String bstrMsgDetDesc, String bstrDate, String bstrOpName);

	void onData(String bstrMsg, String bstrMessageName, String bstrMsgDetDesc, byte[] bstrMsgLabel);
}
