/*
 * Builds request URLs for report-style tables from the base path, the table's "other:path"
 * attribute, and the inherited filters map. addFilter and addRangeFilter turn conditions on
 * columns marked filterable into entries keyed by their filter name, rewriting values according to
 * operator and column type. When the URL is built, addDateRangeFilters fills in required date
 * ranges and column defaults. processSelectItems collects the distinct "other:segment" values of
 * selected columns for report tables. Filters must be added before buildUrl, because buildUrl
 * reads them.
 */
package SolreLor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class ReportQueryBuilder extends BaseQueryBuilder {

	private String basePath = "";
	private ArrayList<String> segments = new ArrayList<String>();

	@Override
	public String buildUrl() throws OAuthException {
		// url is reassigned on every call, so repeated builds do not accumulate text.
		url = this.basePath + tableInfo.getAttribute("other:path");

		// Runs before the query string is written, so the added date and default filters appear in
		// it.
		addDateRangeFilters();

		if (operation == StatementType.SELECT || operation == StatementType.DELETE) {
			// Write each filter as query parameter
			if (!OAuthUtils.toBoolean(tableInfo.getAttribute("other:isreport"), false)) {
				url += buildSortedQueryString(filters);
			}

			// For these three tables, when there is no date or ids filter, modified_since is
			// appended. It joins with "&" when a query string already exists; with no filters at
			// all, the URL ends in "?modified_since=...".
			if ((OAuthUtils.equalsIgnoreCase(tableName, "Timesheets") || OAuthUtils.equalsIgnoreCase(tableName, "Geolocations") || OAuthUtils.equalsIgnoreCase(tableName, "ScheduleEvents"))
					&& (!filters.containsKey("modified_since") && !filters.containsKey("modified_before")
							&& !filters.containsKey("start_date") && !filters.containsKey("ids"))) {
				url += (url.contains("?") ? "&" : "?") + "modified_since=" + OAuthUtils.urlEncode(DateTimeValue.parse("2000-01-01").toString());
			}
		}

		return url;
	}

	private void addDateRangeFilters() throws OAuthException {
		if (OAuthUtils.toBoolean(tableInfo.getAttribute("other:requireddaterange"),
				false)) {
			DateTimeValue startDate = null;
			DateTimeValue endDate = null;

			// The four cases work as follows. With neither date, start_date becomes today minus 30
			// days and end_date becomes today. With only end_date at day D, start_date becomes D
			// minus 30. With only start_date at day S, end_date becomes S plus 30. With both dates
			// present, nothing changes.
			if (!filters.containsKey("start_date")) {
				if (!filters.containsKey("end_date")) {
					startDate = DateTimeValue.today();
					endDate = DateTimeValue.today();
				} else {
					endDate = DateTimeValue.parse(filters.get("end_date").getValue());
				}
				endDate.addDays(-30);
			}
			if (!filters.containsKey("end_date") && filters.containsKey("start_date")) {
				startDate = DateTimeValue.parse(filters.get("start_date").getValue());
				startDate.addDays(30);
			}

			// The names are crossed: endDate holds the computed start and is stored under
			// start_date, while startDate holds the end and is stored under end_date.
			if (endDate != null) {
				filters.put("start_date",
						new QueryFilter("StartDate", endDate.format("yyyy-MM-dd"), ComparisonOperator.EQUAL, table.getColumn("StartDate"), "json/data/start_date"));
			}

			if (startDate != null) {
				filters.put("end_date",
						new QueryFilter("EndDate", startDate.format("yyyy-MM-dd"), ComparisonOperator.EQUAL, table.getColumn("EndDate"), "json/data/end_date"));
			}
		}

		// Only a filterable column named ontheclock (any case) gets its "other:default" value as a
		// filter, and only on reads. The key is the lowercased filtername, else internalname, else
		// the column name. An existing filter with that key is never overwritten.
		for (ColumnInfo col : table.getColumns()) {
			if (OAuthUtils.toBoolean(col.getAttribute("other:filterable"), false)) {
				if (OAuthUtils.equalsIgnoreCase(col.getName(), "ontheclock")) {
					if (operation != StatementType.INSERT && operation != StatementType.UPDATE && operation != StatementType.DELETE) {
						String cName = col.getName().toLowerCase();

						if (!OAuthUtils.isNullOrEmpty(col.getAttribute("other:filtername"))) {
							cName = col.getAttribute("other:filtername").toLowerCase();
						} else if (!OAuthUtils.isNullOrEmpty(col.getAttribute("other:internalname"))) {
							cName = col.getAttribute("other:internalname").toLowerCase();
						}

						if (!OAuthUtils.isNullOrEmpty(col.getAttribute("other:default")) && !filters.containsKey(cName)) {
							filters.put(cName, new QueryFilter(col.getName(), col.getAttribute("other:default"), ComparisonOperator.EQUAL, col));
						}
					}
				}
			}
		}
	}

	@Override
	public void processSelectItems(ItemList<ColumnReference> set) throws OAuthException {

		// Non-report tables collect no segments.
		if (OAuthUtils.toBoolean(tableInfo.getAttribute("other:isreport"), false)) {
			for (ColumnReference field : set) {
				// Function expressions are skipped because they are not looked up as table
				// columns.
				if (!(field instanceof FunctionExpression)) {
					ColumnInfo col = table.getColumn(field.getName());
					// Each segment is kept once, in first-seen order.
					if (!OAuthUtils.isNullOrEmpty(col.getAttribute("other:segment")) && !segments.contains(col.getAttribute("other:segment"))) {
						segments.add(col.getAttribute("other:segment"));
					}
				}
			}
		}

	}

	@Override
	public boolean addConnectionFilter(ComparisonOperator op, QueryOperand col, QueryOperand val, boolean useAliases, ConnectionBuilder connBuilder) throws OAuthException {
		// Connection filters are handled exactly like ordinary filters; connBuilder is ignored.
		return addFilter(op, col, val, useAliases);
	}

	@Override
	public boolean addFilter(ComparisonOperator op, QueryOperand col, QueryOperand val, boolean useAliases) throws OAuthException {
		boolean filterAdded = true;
		ColumnInfo colObj = col.column;

		// Returns false unless the column is filterable and its "other:supportedoperators" allow
		// op.
		if (OAuthUtils.toBoolean(colObj.getAttribute("other:filterable"), false) && ConnectionUtils.supportsOperator(colObj.getAttribute("other:supportedoperators"), op)) {
			String sPath = "";

			if (OAuthUtils.toBoolean(tableInfo.getAttribute("other:isreport"), false)) {
				sPath = "json/data/"
						+ (OAuthUtils.isNullOrEmpty((colObj.getAttribute("other:filtername"))) ? colObj.getAttribute("other:internalname") : colObj.getAttribute("other:filtername"));
			}

			// Once an ids filter exists, no further filter is added and the call returns false.
			if (filters.containsKey("ids")) {
				filterAdded = false;
			} else {
				// Key precedence: filtername lowercased, else internalname as stored, else the
				// column name lowercased.
				String cName = OAuthUtils.isNullOrEmpty(colObj.getAttribute("other:filtername"))
						? (OAuthUtils.isNullOrEmpty(colObj.getAttribute("other:internalname")) ? colObj.getName().toLowerCase() : colObj.getAttribute("other:internalname"))
						: col.column.getAttribute("other:filtername").toLowerCase();
				String sRangeFilters = OAuthUtils.coalesce(colObj.getAttribute("other:rangefilters"), "");
				if (!OAuthUtils.isNullOrEmpty(sRangeFilters)) {
					// A column with range filters is handled entirely by addRangeFilter, and that
					// method's result is returned.
					return addRangeFilter(op, colObj, sRangeFilters, val.text);
				} else {
					if (op == ComparisonOperator.IN) {
						// The list values are appended comma-separated to val.text as it stands.
						// For example, values a, b and c add "a,b,c".
						for (int i = 0; i < val.getValues().size(); i++) {
							val.text += (String) val.getValues().get(i) + ((i == val.getValues().size() - 1) ? "" : ",");
						}
					} else if (op == ComparisonOperator.LIKE) {
						// An underscore makes the LIKE unsupported, so the call returns false.
						// Otherwise every % becomes *.
						if (OAuthUtils.contains(val.text, "_", false)) {
							return false;
						} else {
							val.text = OAuthUtils.replace(val.text, "%", "*");
						}
					} else if (col.column.getDataType() == Types.BOOLEAN) {
						// Boolean values are sent as yes or no, and anything but "true" becomes
						// "no".
						val.text = OAuthUtils.equalsIgnoreCase(val.text, "true") ? "yes" : "no";
					}
					filters.put(cName, new QueryFilter(col.text, val.text, op, col.column, sPath));
				}
			}
		} else {
			filterAdded = false;
		}

		return filterAdded;

	}

	/**
	 * sRangeFilters holds "lower;upper" names. BIGGER_EQUAL and BIGGER use ranges[0]; SMALLER and
	 * SMALLER_EQUAL use ranges[1]. Any other operator returns false without adding a filter. The
	 * filter is stored as EQUAL under the range name.
	 */
	public boolean addRangeFilter(ComparisonOperator op, ColumnInfo colObj, String sRangeFilters, String value) throws OAuthException {
		boolean filterable = true;
		String[] ranges = OAuthUtils.split(sRangeFilters, ";");
		String cName = "";

		// Timestamps are reformatted with an offset and dates as yyyy-MM-dd before the operator is
		// applied.
		if (colObj.getDataType() == Types.TIMESTAMP) {
			value = DateTimeValue.parseFlexible(value, false, true).format("yyyy-MM-dd'T'HH:mm:ssXXX");
		} else if (colObj.getDataType() == Types.DATE) {
			value = DateTimeValue.parseFlexible(value, false, true).format("yyyy-MM-dd");
		}

		if (op == ComparisonOperator.BIGGER_EQUAL) {
			cName = ranges[0];
		} else if (op == ComparisonOperator.BIGGER) {
			// Strict greater-than is turned into an inclusive bound by incrementing the date, and
			// the value then takes the date's toString form.
			DateTimeValue date = DateTimeValue.parseFlexible(value, false, true);
			date.increment(1);
			value = date.toString();
			cName = ranges[0];
		} else if (op == ComparisonOperator.SMALLER) {
			cName = ranges[1];
			// For a column named date, SMALLER still stores the filter but returns false.
			if (OAuthUtils.equalsIgnoreCase(colObj.getName(), "date")) {
				filterable = false;
			}
		} else if (op == ComparisonOperator.SMALLER_EQUAL) {
			DateTimeValue date = DateTimeValue.parseFlexible(value, false, true);
			date.increment(1);
			value = date.toString();
			cName = ranges[1];
		} else {
			return false;
		}
		filters.put(cName, new QueryFilter(cName, value, ComparisonOperator.EQUAL, colObj));

		return filterable;

	}

	/**
	 * Keys are sorted so the parameter order does not depend on Hashtable order. For example, keys
	 * b and a give "?a=...&b=...". An empty map gives "".
	 */
	private String buildSortedQueryString(Hashtable<String, QueryFilter> filters) {
		StringBuilder query = new StringBuilder();

		if (filters.size() > 0) {
			query.append("?");
		}

		String[] keyArray = new String[filters.size()];
		Enumeration<String> keys = filters.keys();
		int i = 0;
		while (keys.hasMoreElements()) {
			keyArray[i++] = keys.nextElement();
		}

		String[] sortedKeys = OAuthUtils.sort(keyArray);

		for (int c = 0; c < sortedKeys.length; c++) {
			String filter = sortedKeys[c] + "=" + OAuthUtils.urlEncode(filters.get(sortedKeys[c]).getValue());
			query.append(c == (filters.size() - 1) ? filter : filter + "&");
		}

		return query.toString();
	}

	/**
	 * Uses each filter's own name, not a map key, and the list order. The string starts with "&"
	 * when uri already contains "?".
	 */
	public String buildQueryString(ArrayList<QueryFilter> filters, String uri) {
		StringBuilder query = new StringBuilder();
		int size = filters.size();

		if (size > 0) {
			query.append(uri.contains("?") ? "&" : "?");
		}
		for (int c = 0; c < size; c++) {
			String filter = filters.get(c).getName() + "=" + OAuthUtils.urlEncode(filters.get(c).getValue());
			query.append(c == (size - 1) ? filter : filter + "&");
		}

		return query.toString();
	}

	/**
	 * True when any filter's column is a key column. Errors from the column lookup are rethrown as
	 * an OAuthException with "500".
	 */
	boolean hasIdFilter() throws OAuthException {
		boolean retVal = false;

		Enumeration i = filters.keys();

		while (i.hasMoreElements()) {
			QueryFilter filter = filters.get(i.nextElement().toString());
			try {
				if (filter.getColumn() != null && filter.getColumn().isKey()) {
					retVal = true;
				}
			} catch (Exception e) {
				throw new OAuthException("500", OAuthUtils.getMessage(e));
			}
		}

		return retVal;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	/**
	 * Returns the live list, so changes made by the caller affect this builder.
	 */
	public ArrayList<String> getSegments() {
		return segments;
	}

}
