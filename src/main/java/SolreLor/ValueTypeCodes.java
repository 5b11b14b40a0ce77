package SolreLor;

/**
 * Value type codes beside DateTimeValue's 1 (date) and 2 (date and time).
 */
public class ValueTypeCodes {
	public static final int STRING = 0;
	public static final int NUMBER = 3;
	public static final int BOOLEAN = 4;
}
