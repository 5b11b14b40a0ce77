package SolreLor;

/**
 * The LIMIT of a select: empty, or the one expression giving the most rows.
 */
@SuppressWarnings("serial")
public class LimitClause extends ExpressionList<Expression> {
	public void setValue(Expression value) {
		clear();
		add(value);
	}

	/** The limit, -1 when there is none. */
	public int getLimit() throws OAuthException {
		if (isEmpty()) return -1;
		ParameterValue v = get(0).getValue();
		String text = v == null ? null : v.asString(null);
		try {
			return text == null ? -1 : new java.math.BigDecimal(text).intValueExact();
		} catch (ArithmeticException | NumberFormatException e) {
			throw new OAuthException("SQLParser", OAuthUtils.format("The LIMIT value {0} is not a valid integer.", text));
		}
	}
}
