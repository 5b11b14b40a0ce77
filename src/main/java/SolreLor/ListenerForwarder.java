/*
 * Wraps a QueryEngine that uses this object as its callback, and relays each engine callback to an
 * EngineEventListener given at construction, dropping the callback when none was given. The
 * constructors chain down to the three-argument one, which builds the engine and configures it
 * while its initializing flag is raised, then lowers the flag. processString hands SQL text to the
 * engine and rethrows its checked ComponentException as an unchecked EngineRuntimeException.
 */
package SolreLor;

// forwards engine callbacks to an optional listener
public class ListenerForwarder implements EngineCallback {

	/**
	 * Created in the three-argument constructor; every processString call goes through it.
	 */
	private QueryEngine engine = null;
	private EngineEventListener listener = null;

	public ListenerForwarder() {
		this(null);
	}

	public ListenerForwarder(EngineEventListener _listener) {
		this(_listener, null);
	}

	public ListenerForwarder(EngineEventListener _listener, Object _owner) {
		listener = _listener;
		try {
			// The engine's owner falls back to this forwarder when no owner is passed, so the
			// engine is never given a null owner.
			engine = new QueryEngine(this, (_owner == null ? this
					: _owner));
			// The flag is raised for the setup calls below and lowered after the try block, so it
			// is cleared even when one of the setter calls throws.
			engine.initializing = true;
			engine.setStrict(false);

			engine.setTimeout(0);
			engine.setCacheEnabled(false);
			engine.setRowLimit(0);
			engine.setAutoCommit(false);
		} catch (ComponentException err) {

		}
		engine.initializing = false;
	}

	public String processString(String sql) {
		try {
			// The checked exception is wrapped so callers of processString need not declare it.
			return engine.process(sql);
		} catch (ComponentException err) {
			throw new EngineRuntimeException(err);
		}
	}

	@Override
	public void onClassRegistered(String strClassName, boolean bAdded) {
		// Every callback uses this same null check, so without a listener the call does nothing.
		// Array arguments are passed on as the same objects, so values the listener writes into
		// them are seen by the engine.
		if (listener != null)
			listener.onClassRegistered(strClassName, bAdded);
	}

	@Override
	public void queryHasParam(String strClassName, boolean[] bHasParam) {
		if (listener != null)
			listener.queryHasParam(strClassName, bHasParam);
	}

	@Override
	public void onParamString(String strClassName, int iParamIndex, String strVal) {
		if (listener != null)
			listener.onParamString(strClassName, iParamIndex, strVal);
	}

	@Override
	public void onParamBoolean(String strClassName, int iParamIndex, boolean[] boolVal) {
		if (listener != null)
			listener.onParamBoolean(strClassName, iParamIndex, boolVal);
	}

	@Override
	public void onParamValue(String strClassName, int iParamIndex, String strVal) {
		if (listener != null)
			listener.onParamValue(strClassName, iParamIndex, strVal);
	}

	@Override
	public void onClassLoaded(String strClassName) {
		if (listener != null)
			listener.onClassLoaded(strClassName);
	}

	@Override
	public void onParamDefault(String strClassName, int iParamIndex, String strVal) {
		if (listener != null)
			listener.onParamDefault(strClassName, iParamIndex, strVal);
	}

	@Override
	public void onParamFunction(String strClassName, int iParamIndex, String strVal,
			String strFunction) {
		if (listener != null)
			listener.onParamFunction(strClassName, iParamIndex, strVal, strFunction);
	}

	@Override
	public void onNonce(String prefix, byte[] strand, String strHostName,
			String strNonce, String strVolatile, boolean[] bOut) {
		if (listener != null)
			listener.onNonce(prefix, strand, strHostName, strNonce, strVolatile,
					bOut);
	}

	@Override
	public void onSqlRewrite(String strClassName, String strVal1, String strVal2,
			int[] iRetVal, String[] strSQLWithRange, String[] strVolatiles,
			String[] strUdatedDMLs) {
		if (listener != null)
			listener.onSqlRewrite(strClassName, strVal1, strVal2, iRetVal,
					strSQLWithRange, strVolatiles, strUdatedDMLs);
	}

	@Override
	public void onClassValue(String className, String strVal) {
		if (listener != null)
			listener.onClassValue(className, strVal);
	}

	@Override
	public void onClassRemoved(String className) {
		if (listener != null)
			listener.onClassRemoved(className);
	}

	@Override
	public void onDataChunk(String className, long lChunkID, byte[] dataFragment) {
		if (listener != null)
			listener.onDataChunk(className, lChunkID, dataFragment);
	}
}
