/*
 * Represents a named call with its argument expressions, and rebuilds itself when transformed.
 */
package SolreLor;

import java.util.function.UnaryOperator;

/**
 * A function call such as COUNT(*).
 */
public class FunctionExpression extends Expression {
	private final ExpressionList<Expression> arguments;

	public FunctionExpression(String name, ExpressionList<Expression> arguments) {
		this.name = name;
		this.arguments = arguments;
	}

	public String getFunctionName() {
		return name;
	}

	public ExpressionList<Expression> getArguments() {
		return arguments;
	}

	@Override
	public Expression transform(UnaryOperator<Expression> f) {
		// Works bottom-up: each argument is transformed into a fresh list, then f sees a new node
		// of the same name. For COUNT(x), f gets x first, then the new COUNT, and the original
		// arguments stay unchanged.
		ExpressionList<Expression> copy = new ExpressionList<Expression>();
		for (Expression arg : arguments) copy.add(arg.transform(f));
		return f.apply(new FunctionExpression(name, copy));
	}

	@Override
	public Expression[] getChildren() {
		return arguments.toArray(new Expression[0]);
	}
}
