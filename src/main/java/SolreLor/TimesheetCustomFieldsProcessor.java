/*
 * Finds timesheet custom fields and adds one schema column for each to the base schema. When
 * custom fields are included, execute requests timesheets from a fixed start date, and each
 * returned row passes through processRow. processRow either records the values seen under each
 * customfields.* key or stores a label for a known field id. The collected values are then fed
 * into customFieldTypes, and buildSchema writes one column for each typed field.
 */
package SolreLor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class TimesheetCustomFieldsProcessor extends TableProcessor {

	/**
	 * Maps a custom field id, taken from the key suffix, to every value seen for it, in arrival
	 * order and including duplicates.
	 */
	private Hashtable<String, ArrayList<String>> customFieldNames = new Hashtable<String, ArrayList<String>>();
	/**
	 * Maps a field id to its display name, which becomes the column name.
	 */
	private Hashtable<String, String> customFieldLabels = new Hashtable<String, String>();
	private ColumnTypeMap customFieldTypes = new ColumnTypeMap();

	/**
	 * Handed to the output as the pushRepeatElementName option, mapping the supplemental
	 * custom-field repeat path to customfieldid.
	 */
	private Hashtable pushRepeatElements = new Hashtable();

	public TimesheetCustomFieldsProcessor() {
	}

	@Override
	public void setupRequest() throws OAuthException {
		tableName = "Timesheets";
		requestUrl = baseUrl + "timesheets?start_date="
				+ OAuthUtils.urlEncode("2000-01-01");

		pushRepeatElements.put("/supplemental_data/customfields/%/", "customfieldid");
		output.setOption("pushRepeatElementName", pushRepeatElements);
	}

	@Override
	public void configure(ConnectionParameter settings) throws OAuthException {
		super.loadSettings(settings);
		// IncludeCustomFields falls back to true.
		includeCustomFields = OAuthUtils.toBoolean(connectionSettings.getProperty("IncludeCustomFields"),
				true);
		httpMethod = "get";
	}

	@Override
	public void execute() throws OAuthException {
		setupRequest();
		prepare();
		// When false, no request is sent, so this call adds nothing to the maps.
		if (includeCustomFields) {
			request.setUrl(requestUrl);
			request.addRepeatPath("/results/timesheets/%/");
			request.addRepeatPath("/supplemental_data/customfields/%/");
			request.setMethod(httpMethod);
			sendRequest(connection, client, this, request);
		}

		// Register the collected values of each custom field.
		Enumeration enumKey = customFieldNames.keys();
		while (enumKey.hasMoreElements()) {
			String customName = enumKey.nextElement().toString();
			for (String customtype : customFieldNames.get(customName)) {
				customFieldTypes.addType(customName, customtype);
			}
		}
		buildSchema();
	}

	@Override
	public void processRow(ConfigStore data) throws OAuthException {

		// A row counts as label data only if it has a non-empty name and a customfieldid already
		// present in customFieldNames. For example, an entry for id 5 stores a label only if an
		// earlier row produced customfields.5, so value rows must arrive before label rows.
		if (OAuthUtils.isNullOrEmpty(data.get("name")) || 
				data.get("customfieldid") == null || !customFieldNames.containsKey(data.get("customfieldid"))) {
			for (String s : data.getKeys("customfields.*")) {
				// Takes the second dot-separated part: "customfields.5" gives the id "5".
				String customName = OAuthUtils.split(s,
						'.')[1];
				ArrayList list = (customFieldNames
						.containsKey(customName)) ? customFieldNames
						.get(customName) : new ArrayList();
				list.add(data.get("customfields."
						+ customName));
				customFieldNames.put(customName, list);
			}
		} else{
			customFieldLabels.put(data.get("customfieldid"),
					data.get("name"));
		}
	}

	@Override
	public Hashtable getScripts() {
		Hashtable params = new Hashtable();
		params.put("timesheets", "timesheetsinternal.rsd");
		return params;
	}

	@Override
	public void buildSchema() throws OAuthException{
		super.buildSchema();
		//Adding the custom value column
		Enumeration enumKey = customFieldTypes.getTypes().keys();
		while (enumKey.hasMoreElements()) {
			String customName = enumKey.nextElement().toString();
			output.setValue("TableName", tableName);
			output.setValue("BaseSchemaName", connectionSettings.getSchemaName());
			output.setValue("BaseCatalogName", connectionSettings.getCatalogName());
			// The column name is the label stored by processRow for this id.
			output.setValue("ColumnName", customFieldLabels.get(customName));
			output.setValue("DataTypeName", customFieldTypes.getTypes().get(customName).getTypeName());
			// The internal name keeps the row-key form customfields.<id>, so the column can be
			// matched to row data.
			output.setValue("other:internalname", "customfields."+ customName);
			output.setValue("Description", "This is a timesheet custom field");
			output.commitRow();
		}

	}
	
}
