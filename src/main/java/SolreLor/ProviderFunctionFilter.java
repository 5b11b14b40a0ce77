package SolreLor;

import java.util.Hashtable;

/**
 * Replaces the date functions of a select's WHERE clause by their values before the query runs, so
 * that the conditions using them can be handed to the API: NOW(), GETDATE(), CURRENT_TIMESTAMP()
 * (date and time) and CURRENT_DATE(), TODAY() (date).
 */
public class ProviderFunctionFilter {
	private final Hashtable<String, Boolean> functions = new Hashtable<String, Boolean>();
	private SessionContext context;

	public ProviderFunctionFilter() {
		for (String name : new String[] { "NOW", "GETDATE", "CURRENT_TIMESTAMP" }) functions.put(name, Boolean.FALSE);
		for (String name : new String[] { "CURRENT_DATE", "TODAY" }) functions.put(name, Boolean.TRUE);
	}

	/** A copy of a configured filter; null for none. */
	public static ProviderFunctionFilter copy(ProviderFunctionFilter filter) {
		if (filter == null) return null;
		ProviderFunctionFilter copy = new ProviderFunctionFilter();
		copy.functions.clear();
		copy.functions.putAll(filter.functions);
		return copy;
	}

	public void setContext(SessionContext context) {
		this.context = context;
	}

	public boolean apply(Query query) {
		SelectStatement select = query.getSelect();
		if (select == null || select.getCondition() == null) return false;
		boolean[] modified = { false };
		Expression condition = select.getCondition().getCondition().transform(e -> {
			if (!(e instanceof FunctionExpression) || !((FunctionExpression) e).getArguments().isEmpty()) return e;
			Boolean dateOnly = functions.get(((FunctionExpression) e).getFunctionName());
			if (dateOnly == null) return e;
			modified[0] = true;
			return new ParameterExpression(DataType.DATETIME, dateOnly ? DateTimeValue.today().toString() : new DateTimeValue().toString());
		});
		if (modified[0]) {
			select.setCondition(new WhereClause(condition));
			if (context != null) context.log(3, LogCategory.QUERY, "Evaluated functions: [{0}]", SqlGenerator.create().append(condition).getSql());
		}
		return modified[0];
	}
}
