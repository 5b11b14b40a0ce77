/*
 * Relays parser events to an optional listener and holds a ParserSettings object with its own
 * defaults: inactive, not strict, mode 0, no validation. The settings get this forwarder as event
 * target and, unless another owner is passed, as settings owner. getSetting reads from them and
 * rethrows checked errors as unchecked ones.
 */
package SolreLor;

/**
 * This class forwards the events it receives to an optional listener.
 */
public class EventForwarder implements ParserEventListener {
	/**
	 * May be null; every handler checks before forwarding, and drops the event otherwise.
	 */
	private ParserEventListener listener = null;

	/** The setting store. */
	private ParserSettings settings = null;

	/**
	 * Instantiates a new event forwarder.
	 */
	public EventForwarder() {
		this(null);
	}

	/**
	 * Instantiates a new event forwarder.
	 * 
	 * @param listener
	 *            the listener
	 */
	public EventForwarder(ParserEventListener listener) {
		this(listener, null);
	}

	/**
	 * Instantiates a new event forwarder.
	 * 
	 * @param listener
	 *            the listener
	 * @param settingOwner
	 *            the setting owner
	 */
	public EventForwarder(ParserEventListener listener, Object settingOwner) {
		this.listener = listener;
		try {
			// A null settingOwner makes the forwarder itself the owner of the settings.
			settings = new ParserSettings(this,
					(settingOwner == null) ? this : settingOwner);
			// The defaults below are applied while initializing is true.
			settings.initializing = true;
			settings.setActive(false);
			settings.setStrict(false);
			settings.setMode(0);
			settings.setValidate(false);
		} catch (ComponentException ignore) {
		}
		// Reset outside the try, so it is cleared even when a setter throws; any defaults after
		// the failing one are skipped without notice.
		settings.initializing = false;
	}

	/**
	 * Gets the setting.
	 * 
	 * @param name
	 *            the name
	 * @return the setting
	 */
	public String getSetting(String name) {
		// The checked ComponentException is wrapped in UncheckedComponentException, so callers
		// need not declare it.
		try {
			return settings.getConfig(name);
		} catch (ComponentException e) {
			throw new UncheckedComponentException(e);
		}
	}

	/**
	 * Each handler forwards its arguments unchanged, in the same order, only when a listener is
	 * set.
	 */
	@Override
	public void onSubElement(String segString, String eleString, int subEleInt,
			String data) {
		if (listener != null)
			listener.onSubElement(segString, eleString, subEleInt, data);
	}

	@Override
	public void onElement(String segString, String eleString, String data) {
		if (listener != null)
			listener.onElement(segString, eleString, data);
	}

	@Override
	public void onComplete() {
		if (listener != null)
			listener.onComplete();
	}

	@Override
	public void onRecordSubElement(String recSegString, String recEleString, int recSubEleInt,
			String data) {
		if (listener != null)
			listener.onRecordSubElement(recSegString, recEleString, recSubEleInt, data);
	}

	@Override
	public void onLine(int lineInt, String lineText) {
		if (listener != null)
			listener.onLine(lineInt, lineText);
	}

	@Override
	public void onRecordElement(String recSegString, String recEleString) {
		if (listener != null)
			listener.onRecordElement(recSegString, recEleString);
	}

	@Override
	public void onCompare(String segString, String eleString, String leftEleString,
			String rightEleString) {
		if (listener != null)
			listener.onCompare(segString, eleString, leftEleString, rightEleString);
	}

	@Override
	public void onLink(String seg1String, String ele1String, String seg2String) {
		if (listener != null)
			listener.onLink(seg1String, ele1String, seg2String);
	}

	@Override
	public void onValueChange(String recSegString, String recEleString, String newValString) {
		if (listener != null)
			listener.onValueChange(recSegString, recEleString, newValString);
	}

	@Override
	public void onMessage(String eleString) {
		if (listener != null)
			listener.onMessage(eleString);
	}

	@Override
	public void onCrossReference(String seg1String, String ele1String, String seg2String,
			String ele2String) {
		if (listener != null)
			listener.onCrossReference(seg1String, ele1String, seg2String, ele2String);
	}

	/**
	 * All eight arguments are passed through in their original order, including both operand names
	 * and their field values.
	 */
	@Override
	public void onCondition(int instanceInt, String recSegName, int recSegNum,
			String leftName, String leftFldVal, String rightName, String rightFldVal,
			int operInt) {
		if (listener != null)
			listener.onCondition(instanceInt, recSegName, recSegNum, leftName,
					leftFldVal, rightName, rightFldVal, operInt);
	}
}
