/*
 * Declares the callbacks of the query engine component, covering class registration and removal,
 * parameter values, nonces, SQL rewriting and data chunks. Array parameters carry the listener's
 * answers back to the caller.
 */
package SolreLor;

/**
 * The callbacks of the query engine component.
 */
public interface EngineCallback {
	void onClassRegistered(String strClassName, boolean bAdded);

	/**
	 * bHasParam is how the answer comes back: the listener writes an element of the array the
	 * caller supplied.
	 */
	void queryHasParam(String strClassName, boolean[] bHasParam);

	void onParamString(String strClassName, int iParamIndex, String strVal);

	void onParamBoolean(String strClassName, int iParamIndex, boolean[] boolVal);

	void onParamValue(String strClassName, int iParamIndex, String strVal);

	void onClassLoaded(String strClassName);

	void onParamDefault(String strClassName, int iParamIndex, String strVal);

	void onParamFunction(String strClassName, int iParamIndex, String strVal, String strFunction);

	void onNonce(String prefix, byte[] strand, String strHostName, String strNonce, String strVolatile,
			boolean[] bOut);

	/**
	 * iRetVal and the three String arrays are outputs: a listener fills their elements for the
	 * caller to read.
	 */
	void onSqlRewrite(String strClassName, String strVal1, String strVal2, int[] iRetVal,
			String[] strSQLWithRange, String[] strVolatiles, String[] strUdatedDMLs);

	void onClassValue(String className, String strVal);

	void onClassRemoved(String className);

	void onDataChunk(String className, long lChunkID, byte[] dataFragment);
}
