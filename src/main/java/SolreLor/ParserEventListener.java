/*
 * Callback contract for the parser settings component's events: segment, element and sub-element
 * data, record elements, comparisons, links, cross references, value changes, line and message
 * notices, condition checks and a completion signal. No method returns a value, so an
 * implementation can observe an event but not answer it.
 */
package SolreLor;

/**
 * The events of the parser settings component, forwarded by EventForwarder to a user's listener.
 */
public interface ParserEventListener {
	void onSubElement(String segString, String eleString, int subEleInt, String data);

	void onElement(String segString, String eleString, String data);

	void onComplete();

	void onRecordSubElement(String recSegString, String recEleString, int recSubEleInt, String data);

	void onLine(int lineInt, String lineText);

	void onRecordElement(String recSegString, String recEleString);

	void onCompare(String segString, String eleString, String leftEleString, String rightEleString);

	void onLink(String seg1String, String ele1String, String seg2String);

	void onValueChange(String recSegString, String recEleString, String newValString);

	void onMessage(String eleString);

	void onCrossReference(String seg1String, String ele1String, String seg2String, String ele2String);

	void onCondition(int instanceInt, String recSegName, int recSegNum, String leftName, String leftFldVal,
			String rightName, String rightFldVal, int operInt);
}
