package SolreLor;

/**
 * The data format of the TSheets API: JSON request bodies and answers.
 */
public class ReportDataFormat {
	public String getContentType() {
		return "application/json";
	}
}
