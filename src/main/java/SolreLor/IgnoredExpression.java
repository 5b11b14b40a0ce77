package SolreLor;

/**
 * An argument that stands for no value, such as the * of COUNT(*).
 */
public class IgnoredExpression extends Expression {
	public IgnoredExpression(String text) {
		this.name = text;
	}
}
