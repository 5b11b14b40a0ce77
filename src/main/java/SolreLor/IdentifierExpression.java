/*
 * Holds a name from a statement in the name field inherited from Expression, and matches other
 * names against it through OAuthUtils.equalsIgnoreCase.
 */
package SolreLor;

/**
 * A name in a statement.
 */
public class IdentifierExpression extends Expression {
	public IdentifierExpression(String name) {
		this.name = name;
	}

	public boolean matchesName(String other) {
		return OAuthUtils.equalsIgnoreCase(name, other);
	}

	public void setName(String name) {
		this.name = name;
	}
}
