/*
 * Builds the paged request for a report endpoint and reshapes its rows. buildQuery assembles the
 * query string and, for report queries, a POST body plus repeat-path mappings chosen from the
 * segments the query builder reports. onColumn collects the date columns that processRow later
 * uses to blank zero dates. Paging is a page number kept in pageToken, which initialize sets to
 * "1" and updatePaging advances.
 */
package SolreLor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

public class ReportQuery extends BaseQuery {

	/**
	 * Segment names taken from the query builder during buildQuery and read by the two configure
	 * methods.
	 */
	private ArrayList<String> segments = new ArrayList<String>();
	private ArrayList<String> dateColumns = new ArrayList<String>();

	@Override
	public void initialize(OAuthConfig session) throws OAuthException {
		super.initialize(session);
		pageIndex = 1;
		pageToken = "1";
	}

	@Override
	public void buildQuery() throws OAuthException {
		queryBuilder.reset();
		queryString = queryBuilder.getQueryString();
		
		ArrayList<QueryFilter> queryParams = new ArrayList<QueryFilter>();
		
		// per_page is sent when a page size is given, except for Reminders, LastModifiedTimestamps
		// and GeneralSettings; among report queries only CurrentTotalsReport gets it.
		if(!OAuthUtils.isEmpty(params.get("pagesize")) 
			&& !OAuthUtils.areEqual(reportName, "Reminders")
			&& !(OAuthUtils.toBoolean(options.get("other:isreport"), false) 
			&& !OAuthUtils.areEqual(reportName, "CurrentTotalsReport"))
			&& !OAuthUtils.areEqual(reportName, "LastModifiedTimestamps")
			&& !OAuthUtils.areEqual(reportName, "GeneralSettings")){
			queryParams.add(new QueryFilter("per_page", params.get("pagesize"), ComparisonOperator.EQUAL, null));
		}
		// The first page goes out without a page parameter; a token of "3" adds page=3.
		if(!OAuthUtils.isEmpty(pageToken) && !OAuthUtils.areEqual(pageToken, "1"))
			queryParams.add(new QueryFilter("page", pageToken, ComparisonOperator.EQUAL, null));
		
		queryString += ((ReportQueryBuilder)queryBuilder).buildQueryString(queryParams, queryString);

		repeatElementPath = OAuthUtils.ifEmpty(params.get("repeatelementpath"), "json/results/"+reportName.toUpperCase()+"/*");

		//report queries are always sent as POST
		if(OAuthUtils.toBoolean(options.get("other:isreport"), false)){
			httpMethod = "post";
			String baseRequestObject = toRequestBody(queryBuilder.getParams(), "json");
	
			if(OAuthUtils.isEmpty(baseRequestObject)){//no filter params: send an empty data node
				JsonDocument jsonNode = new JsonDocument();
				jsonNode.set("json/data", "");
				baseRequestObject = jsonNode.toString();
			}
	
			pathMapper.setBody(baseRequestObject);
			
			// Segments are read here so that the two report-specific methods below can pick their
			// repeat paths or segment.
			segments = ((ReportQueryBuilder)queryBuilder).getSegments();
			if(OAuthUtils.areEqual(reportName, "PayrollReportByJobCode")){
				configurePayrollByJobCode();
			}else if(OAuthUtils.areEqual(reportName, "ProjectReport")){
				configureProjectSegment();
			}
		}
		
	}
	
	
	/**
	 * Maps the nested by_user layout. With user and date segments, rows repeat per date inside
	 * each user, and both levels push their key into the row as date and userid. With only user,
	 * rows come from each user's totals. Any other non-empty set, such as date alone or jobcode,
	 * throws; with no segments an empty table is still set as the option.
	 */
	private void configurePayrollByJobCode() throws OAuthException {
		Hashtable<String, String> pushRepeats = new Hashtable<String, String>();
		if(segments.size() > 0){
			if(segments.contains("user") && segments.contains("date")){
				pushRepeats.put("/json/results/payroll_by_jobcode_report/by_user/%/dates/%/", "date");
				pushRepeats.put("/json/results/payroll_by_jobcode_report/by_user/%/", "userid");
				repeatElementPath = "/json/results/payroll_by_jobcode_report/by_user/%/dates/%/%/";
			
				pathMapper.addMapping("userid", "/json/results/payroll_by_jobcode_report/by_user/%/user_id");
	
				pathMapper.addRepeatPath("/json/results/payroll_by_jobcode_report/by_user/%/dates/%/");
				pathMapper.addRepeatPath("/json/results/payroll_by_jobcode_report/by_user/%/");
			}else{
				if(segments.contains("user")){
					pushRepeats.put("/json/results/payroll_by_jobcode_report/by_user/%/", "userid");
					repeatElementPath = "/json/results/payroll_by_jobcode_report/by_user/%/totals/%/";
	
					pathMapper.addRepeatPath("/json/results/payroll_by_jobcode_report/by_user/%/");
					pathMapper.addMapping("userid", "/json/results/payroll_by_jobcode_report/by_user/%/user_id");
				}else{
					throw new OAuthException("500", "The required data does not represent a valid segmentation. Please define segments correctly!");
				}
			}
		}

		resultMapper.setOption("pushRepeatElementName", pushRepeats);
	}
	
	/**
	 * Picks the single segment that processRow uses, defaulting to user. One segment selects user,
	 * group or jobcode; three segments fall back to user; exactly two throw. A lone unknown
	 * segment leaves user in place.
	 */
	private void configureProjectSegment() throws OAuthException {
		params.set("segment", "user");
		if(segments.size() > 1){
			if(segments.size() == 3) {
				params.set("segment", "user");
			}
			else throw new OAuthException("500", "You can only specify one segment in a Select query for ProjectReport: UserId, JobCodeId or GroupId");
		}else{
			if(segments.contains("user")){
				params.set("segment", "user");
			}else if(segments.contains("group")){
				params.set("segment", "group");
			}else if(segments.contains("jobcode")){
				params.set("segment", "jobcode");
			}
		}
	}

	@Override
	public void onColumn(ColumnInfo column){
		if(column.getDataType() == Types.DATE)
			dateColumns.add(column.getName());
	}

	@Override
	public void updatePaging(ConfigStore rowValues) throws OAuthException {
		if(OAuthUtils.toBoolean(pagingOptions.getValue(), false)){
			// The next page is one past the current token, so "2" becomes "3"; a token that does
			// not convert counts as the default 1 and yields "2".
			paging.setNextPage(OAuthUtils.toString(1+OAuthUtils.toInt(pageToken, 1)));
		}
	}

	@Override
	public void processRow(ConfigStore rowValues) throws OAuthException {
		if(OAuthUtils.areEqual(reportName, "ProjectReport")){
			String segment = params.get("segment");
			// For ProjectReport each key matching the segment pattern, such as users.42, becomes
			// its own committed row: totalhours from that key's value, userid 42, plus the row's
			// start and end dates.
			String[] entityCols = OAuthUtils.toStringArray(rowValues.findKeys(segment+"s.*"));
			for(String col : entityCols){
				resultMapper.setValue("totalhours", rowValues.get(col));
				resultMapper.setValue(segment +"id", OAuthUtils.split(col, ".")[1]);
				resultMapper.setValue("startdate", rowValues.get("startdate"));
				resultMapper.setValue("enddate", rowValues.get("enddate"));
				resultMapper.commitRow();
			}
		}else{
			// Timesheet lock values above 1 are flattened to 1.
			if(OAuthUtils.areEqual(reportName, "Timesheets") && (OAuthUtils.toInt(rowValues.get("locked"), 0) > 1)){
				rowValues.set("locked", "1");
			}
			// blank out zero dates
			for(String col : dateColumns){
				if(!OAuthUtils.isEmpty(rowValues.get(col)) && OAuthUtils.areEqual(rowValues.get(col), "0000-00-00"))
					rowValues.set(col, "");
			}
			super.processRow(rowValues);
		}
	}
	
	/**
	 * Loads the context's UDFs into the builder only to test for an id filter, then clears the
	 * params it loaded. Returns true when there are no UDFs or no id filter.
	 */
	public boolean requiresUdfLoad() throws OAuthException {
		boolean hasIdFilter = false;
		if(session.getContext().getUdfs() != null) {
			queryBuilder.load(session.getContext().getUdfs(), null, false);

			hasIdFilter = ((ReportQueryBuilder)queryBuilder).hasIdFilter();
			queryBuilder.getParams().clear();
		}
		return !hasIdFilter;
	}

}
