/*
 * Connects a report-style REST source and turns rows and parameters into JSON request bodies.
 * connect installs report handlers, loads the table definition for an unresolved resource and
 * points the query builder at the provider's API URL. buildPostData writes each row's changed,
 * writable columns under json/data[n] and sets the request URL and post data; toJson does the same
 * for a parameter table. Values starting with "#Temp" name temporary tables whose rows are read,
 * released and embedded as JSON arrays. buildStatusResults turns numbered status fields into one
 * result per row.
 */
package SolreLor;

import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TSheetsRestConnection extends BaseRestConnection {
	protected TableDef dataSource;

	@Override
	public void createHandlers() throws OAuthException {
		dataFormat = new ReportDataFormat();
		queryBuilder = new ReportQueryBuilder();
		parser = new ReportParser();
	}
	
	@Override
	public void connect(OAuthConfig properties) throws OAuthException {
		super.connect(properties);
				
		// The table definition is loaded only for a named resource whose command is not yet
		// resolved.
		if (resourceName != null) {
			if (command == null || !command.isResolved()) {
				dataSource = ConnectionUtils.openDataSource(properties, resourceName, true);
				queryBuilder.setDataSource(dataSource);
			}
		}

		// The cast below needs createHandlers to have installed a ReportQueryBuilder.
		baseUrl = session.getDataProvider().apiUrl();
		jsonOptions.add(JsonOptions.JSON_STREAM_AGGREGATES);
		((ReportQueryBuilder) queryBuilder).setBasePath(baseUrl);
	}
	
	/**
	 * Column mapping uses the command's table when present, otherwise its view; each row is
	 * written as json/data[counter], and counter grows per row even when no field was written.
	 */
	protected void buildPostData(DataRows rows) throws OAuthException {
		JsonBuilder json = new JsonBuilder();
		ColumnMapping mapping;

		if (command.getTable() != null) {
			TableDef table = command.getTable();
			mapping = new ColumnMapping(rows, table.getName(),
					table.getName(), table.getColumns(), session);
		} else {
			ViewDef view = command.getView();
			mapping = new ColumnMapping(rows, view.getName(),
					view.getName(), view.getColumns(), session);
		}

		String[] aliases = mapping.aliases;
		TableColumn[] columns = mapping.columns;

		int counter = 0;
		while (rows.next()) {
			for (int i = 0; i < aliases.length; i++) {
				String value = rows.getString(rows.findColumn(aliases[i]));
				TableColumn column = columns[i];
				// The field name is other:internalname when set, else the lower-cased column name,
				// so a column Notes without it writes json/data[0]/notes.
				String name = OAuthUtils.isNullOrEmpty(column
						.getProperty("other:internalname")) ? columns[i]
						.getName().toLowerCase()
						: columns[i].getProperty("other:internalname");
				// A value starting with "#Temp", in any case, is embedded as an array of that
				// table's rows even when the column is unmodified.
				if (OAuthUtils.startsWith(value, "#Temp", true)) {
					String rowsJson = buildTempTableJson(value, column.getName(), new JsonBuilder());
					json.put("json/data[" + counter + "]/"
							+ name, rowsJson,
							JsonType.ARRAY);
				}
				else if (rows.isModified(rows.findColumn(aliases[i])) 
						 && (column.isUpdatable() || !column.isReadOnly())) {
					// Aggregate columns send the value wrapped in brackets as an array; date and
					// timestamp values are reparsed and sent in ISO form with zone.
					if (!OAuthUtils.isNullOrEmpty(column.getProperty("other:aggregate")))
						json.put("json/data[" + counter + "]/"
								+ name, "[" + value + "]",
								JsonType.ARRAY);
					else {
						if (column.getDataType() == Types.DATE ||
							column.getDataType() == Types.TIMESTAMP) {
							value = DateTimeValue.parse(value, false,
									true).format("yyyy-MM-dd'T'HH:mm:ssZ");
						}
						json.put("json/data[" + counter + "]/"
								+ name, value,
								ConnectionUtils.toJsonType(column.getDataType(), JsonType.STRING));
					}
				}
			}
			counter++;
		}

		requestUrl = baseUrl + OAuthUtils.escape(resourceName);
		requestParams.put("postdata",
				json.toString());
	}

	/**
	 * destination must be a Hashtable of ParamValue keyed by String. A temp-table value writes its
	 * rows to /json/data; other values go to the parameter's path or /json/data[0]/, with the
	 * escaped field name appended unless the command is a SELECT. Aggregates go in raw, booleans
	 * as JSON booleans, other types by their data type.
	 */
	@Override
	public String toJson(Object destination, String uri)
			throws OAuthException {
		JsonBuilder json = new JsonBuilder();
		String endpoint = "";
		Enumeration<?> keys = ((Hashtable<?, ?>) destination).keys();
		while (keys.hasMoreElements()) {
			ParamValue param = (ParamValue) ((Hashtable<?, ?>) destination)
					.get((String) keys.nextElement());

			String value = param.getValue();
			if (OAuthUtils.startsWith(value, "#Temp", true)) {
				String rowsJson = buildTempTableJson(value, param.getName(), new JsonBuilder());
				json.put("/json/data", rowsJson,
						JsonType.ARRAY);
			} else {
				endpoint = OAuthUtils.isNullOrEmpty(param.getPath()) ? "/json/data[0]/"
						: param.getPath();
				String name = OAuthUtils
						.isNullOrEmpty(param.getColumn().getProperty("other:internalname")) ? param
						.getName() : param.getColumn().getProperty("other:internalname");
				if (command.getType() != StatementType.SELECT) {
					endpoint += OAuthUtils.escape(name);
				}
				if (!OAuthUtils.isNullOrEmpty(param.getColumn().getProperty("other:aggregate")))
					json.put(endpoint, param.getValue(),
							JsonType.RAW);
				else {
					if (param.getColumn().getDataType() == Types.BOOLEAN)
						json.put(endpoint, param.getValue(),
								JsonType.BOOLEAN);
					else
						json.put(endpoint, param.getValue(), ConnectionUtils
								.toJsonType(param.getColumn().getDataType(), JsonType.STRING));
				}		
			}
		}

		return json.toString();
	}
	
	/**
	 * Finds the table named by the value minus the "#temp" marker, then writes each row's fields
	 * under /json[i]/. A read-only, non-updatable column or an empty required column throws; an
	 * empty body becomes "[]", and errors other than OAuthException are wrapped.
	 */
	protected String buildTempTableJson(String value, String destination, JsonBuilder map)
			throws OAuthException {
		try {
			TableDef source = ConnectionUtils.findTable(session, OAuthUtils.replace(value, "#Temp".toLowerCase(), ""));

			ConfigStore[] rows = fetchRows(value, destination);

			for (int i = 0; i < rows.length; i++) {
				ConfigStore row = rows[i];
				
				for (String key : row.getKeys()) {
					TableColumn sourceColumn = source.getColumn(key);
					if (sourceColumn.isReadOnly() && !sourceColumn.isUpdatable()) {
						throw new OAuthException("", OAuthUtils.format(
								"Column [{0}] could not be updated. This column is read-only.",  source.getQualifiedName(key)));
					}
					
					String fieldName = OAuthUtils.defaultIfEmpty(source.getColumnProperty(key,
							"other:internalname"), OAuthUtils.defaultIfEmpty(source.getColumnProperty(key, "other:pathname"), key));
					// Keeps what follows the first slash, so path name a/b becomes b; a name
					// without a slash stays whole because indexOf returns -1.
					fieldName = fieldName.substring(fieldName.indexOf('/') + 1);

					String fieldValue = row.get(key);
					if (sourceColumn.getDataType() == Types.DATE ||
						sourceColumn.getDataType() == Types.TIMESTAMP) {
						fieldValue = DateTimeValue.parse(fieldValue, false,
								true).format("yyyy-MM-dd'T'HH:mm:ssZ");
					}
					map.put("/json[" + i + "]/" + fieldName, fieldValue,
							ConnectionUtils.toJsonType(
									source.getDataType(key), JsonType.STRING));
				}
				
				//Check for required fields
				for (TableColumn requiredColumn : source.getColumns()) {
					if (OAuthUtils.toBoolean(requiredColumn.getProperty("required"), false)
							&& OAuthUtils.isNullOrEmpty(row.get(requiredColumn.getName()))) {
						throw new OAuthException("", OAuthUtils.format("Column {0} is required.",  requiredColumn.getName()));
					}					
				}
			}

			String jsonBody = map.toString();
			if (jsonBody.length() == 0) jsonBody = "[]";
			return jsonBody;
		} catch (OAuthException e) {
			throw e;
		} catch (Exception e) {
			throw new UnsupportedSignatureException(e);
		}
	}
	
	/**
	 * The temp table is released after reading, even when reading throws.
	 */
	private ConfigStore[] fetchRows(String name, String filter) throws Exception {
		try {
			return TempTables.readRows(
					session.getDataProvider(),
					name, filter, "", false, true);
		} finally {
			TempTables.release(session.getDataProvider(), name);
		}
	}


	/**
	 * Parses the numbered status fields of a response row into ConfigStore results
	 * 
	 * @param row
	 *            a ConfigStore that holds the numbered status fields
	 * @param count
	 *            an int of the highest row number
	 * @param responseRows
	 *            a Vector that receives one result per row
	 * @throws OAuthException 
	 */
	protected void buildStatusResults(ConfigStore row, int count,
			Vector<ConfigStore> responseRows) throws OAuthException {
		// Rows run from 1 to count. A status code of 200 or 202 marks success, e.g.
		// 1._status_code=202 gives success true with the id from 1.id; any other code yields
		// success false plus the code, message and extra text as error fields.
		for (int i = 1; i <= count; i++) {
			ConfigStore status = rowFactory.newRow();
			if (OAuthUtils.equalsIgnoreCase(
					row.get(i + "._status_code"), "200") || OAuthUtils.equalsIgnoreCase(
							row.get(i + "._status_code"), "202")) {
				status.setSuccessful(true);
				status.set("success", "true");
				status.set("id", row.get(i + ".id"));
			} else {
				status.set("success", "false");
				
				status.set("id", row.get(i + ".id"));
				status.set("ErrorStatusCode", row.get(i + "._status_code"));
				status.set("ErrorMessage", row.get(i + "._status_message"));
				status.set("ErrorDescription", row.get(i + "._status_extra"));
			}
			responseRows.add(status);
		}
	}
}
