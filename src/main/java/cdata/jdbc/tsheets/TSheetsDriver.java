/*
 * Registers a JDBC driver with DriverManager when the class loads, and turns connection URLs plus
 * Properties into provider-backed connections. acceptsURL decides which URL prefixes belong to
 * this driver. connect repeats that prefix analysis to cut the settings text out of the URL, then
 * merges caller Properties, built-in or catalog defaults and the URL's own settings into one
 * table, and hands that table to ProviderFactory to build the connection object. getPropertyInfo
 * runs a parallel prefix analysis to describe the known connection properties, merging in any
 * values found in the URL. A static runtime key, set through setRTK and shared by every instance,
 * fills the rtk setting when a connection supplies none.
 */
package cdata.jdbc.tsheets;

import SolreLor.JdbcHelper;
import SolreLor.ProductInfo;
import SolreLor.DriverProvider;
import SolreLor.OptionStore;
import SolreLor.ProviderFactory;
import SolreLor.Licensing;
import SolreLor.ConnectionUtils;
import SolreLor.LogModule;
import SolreLor.DriverBase;
import SolreLor.OAuthUtils;
import SolreLor.PropertyReader;
import SolreLor.PropertyCatalog;
import SolreLor.ProviderOption;
import SolreLor.Localization;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * <p>This class is the implementation of the java.sql.Driver interface. </p>
 * It is used by the JDBC DriverManager or initialized directly via the Class.forName method.
 * 
 */
public class TSheetsDriver extends DriverBase implements Driver{

  /**
   * Alias names read from the property catalog. Every loop over this array starts at index 1, so
   * the entry at index 0 never forms an accepted URL prefix. Each later entry A is matched as A
   * followed by a colon and then the long or short driver prefix.
   */
  private static final String[] driverAliases = PropertyCatalog.aliases;

  /**
   * Shared by all instances and every connection made in this class loader. connect copies it into
   * the rtk setting only when neither the Properties nor the URL supplied a non-empty rtk. getRTK
   * treats null as "not set" and falls back to the licensing lookup.
   */
  private static String runtimeKey = null;
 
  static {
    // Runs once, when the class is initialised, which is what loading it through Class.forName
    // triggers. The language is set before the driver instance is created and registered.
    Localization.setLanguage("en");
    try {
      // Any exception from construction or registration is swallowed. A failed registration is
      // then only noticed later, when DriverManager finds no driver for the URL.
      DriverManager.registerDriver(new TSheetsDriver());    
    } catch (Exception ex) { }
  }

  /**
   * Creates a new instance of TSheetsDriver.
   */
  public TSheetsDriver() throws java.sql.SQLException { }
  
  /**
	 * This method is intended to provide a function for runtimekeys to be
	 * set programmatically.
	 * @param key - The runtimekey to be used
	 */
	public static void setRTK(String key) {
		// No check is made on the key. Passing null returns getRTK to its licensing lookup, and
		// connect stops injecting a key.
		runtimeKey = key;
	}
  
  /**
   * Returns the runtime key 
   */
  public static String getRTK() throws Exception {
		// Reads the static field once into a local, so a concurrent setRTK during this call does
		// not change which branch is taken.
		String rtk = runtimeKey;

		// Only when no key was set programmatically is the licensing helper asked. The helper
		// needs a class reference, so a throwaway driver instance is built just to supply
		// getClass().
		if (rtk == null) {
			TSheetsDriver inst = new TSheetsDriver();
			 rtk = Licensing.getRuntimeKey(14, inst.getClass(), new int[1]);
		}
		
		// Callers never receive null. A missing key from either source comes back as an empty
		// string, so callers must test isEmpty rather than null.
		return (rtk == null) ? "" : rtk;
	}

	/**
	 * Returns true if valid runtime key is provided.
	 */
	public static boolean checkRTK(String rtk) {
		// The key is valid only when the licensing check returns exactly 0. Any other code,
		// positive or negative, yields false.
		int code = Licensing.checkRuntimeKey(14, null,rtk);
		if (code == 0) return true;
		return false;
	}
  
  /**
   * Returns true if the Driver thinks that it can open a connection to the given URL, and false if not.
   * @param url
   * @return True if the Driver thinks that it can open a connection to the given URL and false if not.
   * @throws java.sql.SQLException
   */
  public boolean acceptsURL(String url) throws SQLException {
    // Read on every call, so the system property can be changed at runtime. When it parses as
    // true, the bare short prefix is refused, but the alias loop below still tests both the short
    // and long aliased forms. Boolean.parseBoolean turns any value other than a case-insensitive
    // "true" into false.
    boolean useCDataPrefixOnly = Boolean.parseBoolean(OAuthUtils.getSystemProperty("cdata.jdbc.useCDataPrefixOnly", "false"));
	  // A null or empty URL is never accepted, which also keeps toLowerCase from being called on
	  // null.
	  if( url != null && !url.isEmpty()) {
      // Prefix tests run on the lower-cased URL, so mixed-case prefixes match. Alias entries are
      // not lower-cased, so an alias containing upper-case letters can never match here.
      url = url.toLowerCase();
      // The long prefix is tested first and is accepted regardless of the system property. A bare
      // prefix with no settings after it is also accepted.
      if( url.startsWith("jdbc:cdata:tsheets:") ) {
        return true;
      } else if ( !useCDataPrefixOnly && url.startsWith("jdbc:tsheets:") ) {
        return true;
      }
      
      // For each alias from index 1 on, both the long and the short prefix form are accepted. Only
      // the first match matters, because the method returns at once.
      for( int i = 1; i < driverAliases.length; i++ ) {
        String longPrefixKey = driverAliases[i] + ":" + "jdbc:cdata:tsheets:";
        if( url.startsWith( longPrefixKey ) ) {
          return true;
        }
        String shortPrefixKey = driverAliases[i] + ":" + "jdbc:tsheets:";
        if( url.startsWith( shortPrefixKey ) ) {
          return true;
        }
      }
    }
    // Reached for null or empty URLs and for any URL that matched no prefix. connect relies on
    // this false to return null.
    return false;
  }
  
  /**
   * Attempts to make a database connection to the given URL. 
   * @param url
   * @return
   * @throws java.sql.SQLException
   */
  public Connection connect(String url) throws SQLException {
    // Delegates with an empty Properties, so the connection is built only from URL settings,
    // defaults and the static runtime key.
    return connect(url, new Properties());
  }

  /**
   * Returns the names of additional known connection properties.
   * @return
   */
  private static ArrayList<String> getConnectionPropertyNames(){
    // Builds a fresh list on every call, so callers may modify it. connect uses the list twice: to
    // widen the set of names that validatePropertyName is checked against, and to copy each of
    // these names into the provider table only when the caller supplied it, because the default
    // passed for them is null.
    ArrayList<String> names = new ArrayList<String>();
       names.add("allowloadlocalinfile");
names.add("allowlocalinfile");
names.add("allownormalizebitasbool");
names.add("allowreadonlycolumnsinupdate");
names.add("appendzerosuffixtodecimal");
names.add("booleanasbit");
names.add("booleancolumnsize");
names.add("cachecommandtimeout");
names.add("cachedbhaspoolingenabled");
names.add("cacheoptions");
names.add("cacheschema");
names.add("cachestatusconnection");
names.add("cachestatusprovider");
names.add("cachetransactionsize");
names.add("charset");
names.add("checkpromptmode");
names.add("class");
names.add("clientculture");
names.add("connecttimeout");
names.add("contentbidiformatstr");
names.add("convertdatetimetogmt");
names.add("culture");
names.add("customizeddefaultcatalogname");
names.add("customizeddefaultschemaname");
names.add("customizedlog");
names.add("database");
names.add("datestringformat");
names.add("datetimestringformat");
names.add("dbtable");
names.add("defaultbinarysize");
names.add("defaultcolumnsize");
names.add("defaultdecimalprecision");
names.add("defaultdecimalscale");
names.add("defaultlongvarcharcolumnsize");
names.add("defaulttimestampscale");
names.add("disabletelemetry");
names.add("driver");
names.add("driverconfigonly");
names.add("emptydatevalue");
names.add("enabledscripttypes");
names.add("enableexecspschemaonlyquery");
names.add("enableloosecriteriaevaluation");
names.add("enablemultipesyncs");
names.add("enablepowerbicriteriamodifier");
names.add("encalgo");
names.add("enciv");
names.add("enckey");
names.add("enckeylen");
names.add("excludeembeddedschemas");
names.add("executestoredprocforschema");
names.add("fetchsize");
names.add("hideconnectionstringinlog");
names.add("hidecustomerdatainexceptions");
names.add("hideproperties");
names.add("identifierquotestring");
names.add("ignoretypeerrors");
names.add("ignoretypes");
names.add("includesynonyms");
names.add("invariantdecimalstring");
names.add("jar");
names.add("javatruststorepassword");
names.add("javatruststorepath");
names.add("javatruststoreprovider");
names.add("javatruststoretype");
names.add("jdbcdriverclassname");
names.add("jdbcurl");
names.add("logprefix");
names.add("maxbinarysize");
names.add("maxkeycolumnsize");
names.add("maxprecision");
names.add("maxthreads");
names.add("metadatabidiformatstr");
names.add("minimumdatetime");
names.add("oauthencryptkey");
names.add("odadriverclass");
names.add("odajndiname");
names.add("odapassword");
names.add("odapropertyconfigid");
names.add("odaurl");
names.add("odauser");
names.add("oemkey");
names.add("password");
names.add("pli");
names.add("preferreddateformats");
names.add("preferredtimeformats");
names.add("preloaddatalocation");
names.add("prompt");
names.add("providerpermissions");
names.add("pwd");
names.add("query");
names.add("querycache");
names.add("remarksreporting");
names.add("replaceinvaliddateswithnull");
names.add("replaceinvalidtypeswithnull");
names.add("replicateignoredeletederrors");
names.add("replicateinterval");
names.add("replicatestartdate");
names.add("reportmetadataexceptions");
names.add("returncatalog");
names.add("returnschema");
names.add("returnviewsastables");
names.add("schemacacheduration");
names.add("scope");
names.add("selectmethod");
names.add("setbigstringtryclob");
names.add("sqldbmsname");
names.add("sslcert");
names.add("supportaccesslinkedmode");
names.add("supportenhancedsql");
names.add("supportnativedatatype");
names.add("supportscatalogsintabledefinitions");
names.add("supportsschemasintabledefinitions");
names.add("testpooledconnection");
names.add("throwskeynotfound");
names.add("timestringformat");
names.add("transactionasbatch");
names.add("uid");
names.add("url");
names.add("usecacheinaccesslinkedmode");
names.add("usecolumnlabelascolumnname");
names.add("useinternalsecurityapi");
names.add("useplatformsslvalidator");
names.add("user");
names.add("useragent");
names.add("username");
names.add("userviewsschemaname");
names.add("validatestoredprocedureparameters");
names.add("webservertimeout");
return names;
  }
  
  /**
   * Attempts to make a database connection to the given URL.
   * @param url
   * @param props 
   * @return Connection 
   * @throws java.sql.SQLException 
   */
  public Connection connect(String url, Properties props) throws SQLException {

	  // Per the JDBC Driver contract, returning null instead of throwing lets DriverManager go on
	  // to try other registered drivers for a foreign URL.
	  if( !acceptsURL(url) ) {
      return null;
    }
      
	  // Names that validatePropertyName checks each folded key against. The entries below are
	  // already lower-case with no spaces or underscores, matching how keys are folded before the
	  // check.
	  HashSet<String> propertyNames = new HashSet<String>();
    propertyNames.add("autocache");
    propertyNames.add("batchsize");
    propertyNames.add("browsableschemas");
    propertyNames.add("cacheconnection");
    propertyNames.add("cachedriver");
    propertyNames.add("cachelocation");
    propertyNames.add("cachemetadata");
    propertyNames.add("cachetolerance");
    propertyNames.add("callbackurl");
    propertyNames.add("connectionlifetime");
    propertyNames.add("connectonopen");
    propertyNames.add("firewallpassword");
    propertyNames.add("firewallport");
    propertyNames.add("firewallserver");
    propertyNames.add("firewalltype");
    propertyNames.add("firewalluser");
    propertyNames.add("includecustomfields");
    propertyNames.add("initiateoauth");
    propertyNames.add("location");
    propertyNames.add("logfile");
    propertyNames.add("logmodules");
    propertyNames.add("maxlogfilecount");
    propertyNames.add("maxlogfilesize");
    propertyNames.add("maxrows");
    propertyNames.add("oauthaccesstoken");
    propertyNames.add("oauthclientid");
    propertyNames.add("oauthclientsecret");
    propertyNames.add("oauthexpiresin");
    propertyNames.add("oauthrefreshtoken");
    propertyNames.add("oauthsettingslocation");
    propertyNames.add("oauthtokentimestamp");
    propertyNames.add("oauthverifier");
    propertyNames.add("offline");
    propertyNames.add("other");
    propertyNames.add("pagesize");
    propertyNames.add("poolidletimeout");
    propertyNames.add("poolmaxsize");
    propertyNames.add("poolminsize");
    propertyNames.add("poolwaittime");
    propertyNames.add("proxyauthscheme");
    propertyNames.add("proxyautodetect");
    propertyNames.add("proxyexceptions");
    propertyNames.add("proxypassword");
    propertyNames.add("proxyport");
    propertyNames.add("proxyserver");
    propertyNames.add("proxyssltype");
    propertyNames.add("proxyuser");
    propertyNames.add("pseudocolumns");
    propertyNames.add("readonly");
    propertyNames.add("rtk");
    propertyNames.add("sslservercert");
    propertyNames.add("tables");
    propertyNames.add("timeout");
    propertyNames.add("useconnectionpooling");
    propertyNames.add("userdefinedviews");
    propertyNames.add("verbosity");
    propertyNames.add("views");
    // The extra names are merged into the same set, so both lists are accepted. They are also kept
    // separately for the null-default copy further down.
    ArrayList<String> knownPropertyNames = getConnectionPropertyNames();
    for (String pName : knownPropertyNames) {
      propertyNames.add(pName);
    }
    // The settings text cut from the URL. It stays empty when the URL is only a bare prefix with
    // no alias match, and is then resolved like any other name.
    String name = "";
    // Set only when the URL uses an aliased prefix. In that case catalog defaults replace the
    // built-in defaults below.
    PropertyReader alias = null;
    // Set only for the config form of the long prefix, and later turned into driverconfigonly=true
    // in the provider table.
    boolean isConfig = false;

    // Must be tested before the plain long prefix, because every config URL also starts with the
    // long prefix and would otherwise keep config: inside name.
    if( url.toLowerCase().startsWith("jdbc:cdata:tsheets:config:")){
      // Substring is taken from the original URL, not the lower-cased copy, so the settings keep
      // their case. Only the prefix comparison ignores case.
      name = url.substring("jdbc:cdata:tsheets:config:".length());
      isConfig = true;
    } else if( url.toLowerCase().startsWith("jdbc:cdata:tsheets:") && url.length() > "jdbc:cdata:tsheets:".length() ) {
      name = url.substring("jdbc:cdata:tsheets:".length());
    } else if( url.toLowerCase().startsWith("jdbc:tsheets:") && url.length() > "jdbc:tsheets:".length() ) {
      name = url.substring("jdbc:tsheets:".length());
    } else {
      // Lower-cased only for matching. The substring for name still comes from the original URL,
      // so only the prefix length is shared between the two.
      String uri = url.toLowerCase();
      for( int i = 1; i < driverAliases.length; i++ ) {
        String shortPrefixKey = driverAliases[i] + ":" + "jdbc:tsheets:";
        String longPrefixKey = driverAliases[i] + ":" + "jdbc:cdata:tsheets:";
        // Within one alias entry, the short form is tested before the long form. The first
        // matching entry wins, and its catalog is opened to supply defaults.
        if( uri.startsWith( shortPrefixKey )) {
          name = url.substring(shortPrefixKey.length());
          alias = PropertyCatalog.open(driverAliases[i]);
          break;
        } else if( uri.startsWith( longPrefixKey )) {
          name = url.substring(longPrefixKey.length());
          alias = PropertyCatalog.open(driverAliases[i]);
          break;
        }
      }
    }

    // The three tables: connectionProps holds the caller's Properties with folded keys and goes to
    // the connection through setDriver. htProps is the merged table handed to the provider.
    // htRawProps holds only caller and URL values, with no defaults, and is what gets logged.
    Properties connectionProps = new Properties();
    Hashtable htProps = new Hashtable();
    Hashtable htRawProps = new Hashtable();

    // When the factory already finds a provider for this name, the caller's Properties and all
    // defaults are skipped entirely, and only URL settings and the runtime key reach the provider.
    if(ProviderFactory.getInstance().findProvider(name) == null){
      for (Iterator it = props.keySet().iterator(); it.hasNext(); ) {
        // Keys are cast to String, so a non-String key in the Properties would throw a
        // ClassCastException that escapes connect unwrapped, because this code lies outside the
        // try.
        String _tmpKey = (String)it.next();
        // Key folding: spaces are removed and the key is lower-cased. Keys that then start with
        // _persist_ keep their underscores and skip validation, while every other key also loses
        // its underscores. For example, "Batch Size" and "Batch_Size" both become batchsize, while
        // "_Persist_Token" stays _persist_token.
        String tmpKey = _tmpKey.replace(" ", "").toLowerCase();
        if(!tmpKey.startsWith("_persist_")){
            tmpKey = tmpKey.replace("_", "");
            validatePropertyName(propertyNames, tmpKey.toLowerCase());
        }
        // Values are stored as the caller gave them, under the folded key, so a later
        // putPropertyWithDefault call finds them by the lower-case name. Two caller keys that fold
        // to the same name leave whichever one the iteration reached last.
        connectionProps.put(tmpKey, props.get(_tmpKey));
        htRawProps.put(tmpKey, props.get(_tmpKey));
        // With an alias, every caller value is copied into htProps straight away, including names
        // the catalog loop below never visits. Without an alias, only names listed in the defaults
        // block or in getConnectionPropertyNames reach htProps.
        if (alias != null) {
          putPropertyValue(htProps, tmpKey, connectionProps.get(tmpKey));
        }
      }
      if (alias != null) {
        // Columns 0 and 3 of each catalog row are used as the property name and its default. The
        // name is lower-cased to find the caller's value, so a caller value overrides the catalog
        // default.
        while(alias.next()) {
          putPropertyWithDefault(htProps, alias.get(0), connectionProps, alias.get(0).toLowerCase(), alias.get(3) );
        }
      } else {

        // Each call stores the caller's value, converted with toString unless it is an
        // InputStream, or else the literal default, always under the lower-case key. For example,
        // with no pagesize supplied the provider sees pagesize=50, and with pagesize=200 supplied
        // it sees 200.
        putPropertyWithDefault(htProps, "AutoCache",connectionProps,"autocache","false");

        putPropertyWithDefault(htProps, "BatchSize",connectionProps,"batchsize","0");

        putPropertyWithDefault(htProps, "BrowsableSchemas",connectionProps,"browsableschemas","");

        putPropertyWithDefault(htProps, "CacheConnection",connectionProps,"cacheconnection","");

        putPropertyWithDefault(htProps, "CacheDriver",connectionProps,"cachedriver","");

        putPropertyWithDefault(htProps, "CacheLocation",connectionProps,"cachelocation","%APPDATA%\\CData\\TSheets Data Provider");

        putPropertyWithDefault(htProps, "CacheMetadata",connectionProps,"cachemetadata","false");

        putPropertyWithDefault(htProps, "CacheTolerance",connectionProps,"cachetolerance","600");

        putPropertyWithDefault(htProps, "CallbackURL",connectionProps,"callbackurl","");

        putPropertyWithDefault(htProps, "ConnectionLifeTime",connectionProps,"connectionlifetime","0");

        putPropertyWithDefault(htProps, "ConnectOnOpen",connectionProps,"connectonopen","false");

        putPropertyWithDefault(htProps, "FirewallPassword",connectionProps,"firewallpassword","");

        putPropertyWithDefault(htProps, "FirewallPort",connectionProps,"firewallport","0");

        putPropertyWithDefault(htProps, "FirewallServer",connectionProps,"firewallserver","");

        putPropertyWithDefault(htProps, "FirewallType",connectionProps,"firewalltype","NONE");

        putPropertyWithDefault(htProps, "FirewallUser",connectionProps,"firewalluser","");

        putPropertyWithDefault(htProps, "IncludeCustomFields",connectionProps,"includecustomfields","true");

        putPropertyWithDefault(htProps, "InitiateOAuth",connectionProps,"initiateoauth","OFF");

        putPropertyWithDefault(htProps, "Location",connectionProps,"location","%APPDATA%\\CData\\TSheets Data Provider\\Schema");

        putPropertyWithDefault(htProps, "Logfile",connectionProps,"logfile","");

        putPropertyWithDefault(htProps, "LogModules",connectionProps,"logmodules","");

        // Negative defaults such as -1 here and for maxrows are passed through as strings, and are
        // not interpreted in this class.
        putPropertyWithDefault(htProps, "MaxLogFileCount",connectionProps,"maxlogfilecount","-1");

        putPropertyWithDefault(htProps, "MaxLogFileSize",connectionProps,"maxlogfilesize","100MB");

        putPropertyWithDefault(htProps, "MaxRows",connectionProps,"maxrows","-1");

        putPropertyWithDefault(htProps, "OAuthAccessToken",connectionProps,"oauthaccesstoken","");

        putPropertyWithDefault(htProps, "OAuthClientId",connectionProps,"oauthclientid","");

        putPropertyWithDefault(htProps, "OAuthClientSecret",connectionProps,"oauthclientsecret","");

        putPropertyWithDefault(htProps, "OAuthExpiresIn",connectionProps,"oauthexpiresin","");

        putPropertyWithDefault(htProps, "OAuthRefreshToken",connectionProps,"oauthrefreshtoken","");

        putPropertyWithDefault(htProps, "OAuthSettingsLocation",connectionProps,"oauthsettingslocation","%APPDATA%\\CData\\TSheets Data Provider\\OAuthSettings.txt");

        putPropertyWithDefault(htProps, "OAuthTokenTimestamp",connectionProps,"oauthtokentimestamp","");

        putPropertyWithDefault(htProps, "OAuthVerifier",connectionProps,"oauthverifier","");

        putPropertyWithDefault(htProps, "Offline",connectionProps,"offline","false");

        putPropertyWithDefault(htProps, "Other",connectionProps,"other","");

        putPropertyWithDefault(htProps, "Pagesize",connectionProps,"pagesize","50");

        putPropertyWithDefault(htProps, "PoolIdleTimeout",connectionProps,"poolidletimeout","60");

        putPropertyWithDefault(htProps, "PoolMaxSize",connectionProps,"poolmaxsize","100");

        putPropertyWithDefault(htProps, "PoolMinSize",connectionProps,"poolminsize","1");

        putPropertyWithDefault(htProps, "PoolWaitTime",connectionProps,"poolwaittime","60");

        putPropertyWithDefault(htProps, "ProxyAuthScheme",connectionProps,"proxyauthscheme","BASIC");

        putPropertyWithDefault(htProps, "ProxyAutoDetect",connectionProps,"proxyautodetect","False");

        putPropertyWithDefault(htProps, "ProxyExceptions",connectionProps,"proxyexceptions","");

        putPropertyWithDefault(htProps, "ProxyPassword",connectionProps,"proxypassword","");

        putPropertyWithDefault(htProps, "ProxyPort",connectionProps,"proxyport","80");

        putPropertyWithDefault(htProps, "ProxyServer",connectionProps,"proxyserver","");

        putPropertyWithDefault(htProps, "ProxySSLType",connectionProps,"proxyssltype","AUTO");

        putPropertyWithDefault(htProps, "ProxyUser",connectionProps,"proxyuser","");

        putPropertyWithDefault(htProps, "PseudoColumns",connectionProps,"pseudocolumns","");

        // Defaults are plain strings, so boolean-looking values stay as text. The provider
        // receives the literal false, or whatever spelling the caller used.
        putPropertyWithDefault(htProps, "Readonly",connectionProps,"readonly","false");

        putPropertyWithDefault(htProps, "RTK",connectionProps,"rtk","");

        putPropertyWithDefault(htProps, "SSLServerCert",connectionProps,"sslservercert","");

        putPropertyWithDefault(htProps, "Tables",connectionProps,"tables","");

        putPropertyWithDefault(htProps, "Timeout",connectionProps,"timeout","60");

        putPropertyWithDefault(htProps, "UseConnectionPooling",connectionProps,"useconnectionpooling","False");

        putPropertyWithDefault(htProps, "UserDefinedViews",connectionProps,"userdefinedviews","");

        putPropertyWithDefault(htProps, "Verbosity",connectionProps,"verbosity","1");

        putPropertyWithDefault(htProps, "Views",connectionProps,"views","");

      }
      
      // A null default means these names are copied only when the caller supplied them, so absent
      // ones never reach the provider table.
      for (String pName : knownPropertyNames) {
        putPropertyWithDefault(htProps, pName, connectionProps, pName.toLowerCase(),null);
      }
    }
    
    try{
      // Everything from here on runs inside the try, so any failure in resolving, parsing,
      // provider creation or logging surfaces as a SQLException.
      String connectionString = JdbcHelper.resolveConnectionString(name);
      // The settings embedded in the URL text are parsed into a table after resolution.
      Hashtable htFS = ConnectionUtils.parseSettings(connectionString);
      for (Enumeration fsEnum = htFS.keys(); fsEnum.hasMoreElements();) {
        String tmpKey = (String)fsEnum.nextElement();
        // Values are trimmed here but caller Properties values are not. Values are cast to String,
        // so a non-String value from parsing would throw, and that exception is wrapped below.
        String tmpVal = ((String)htFS.get(tmpKey)).trim();
        // Uses the same folding and _persist_ rule as the Properties loop, so equal names from
        // both sources collide on one key.
        tmpKey = tmpKey.replace(" ", "").toLowerCase();
        if(!tmpKey.startsWith("_persist_")){
            tmpKey = tmpKey.replace("_", "");
            validatePropertyName(propertyNames, tmpKey.toLowerCase());
        }
        // URL settings are put after the defaults and the caller's values, so they override both.
        // For example, Properties timeout=90 with Timeout=30 in the URL gives the provider
        // timeout=30.
        htProps.put(tmpKey,tmpVal);
        htRawProps.put(tmpKey, tmpVal);
      }
      // An rtk that is present but empty counts as missing, so the static key replaces it. A
      // non-empty rtk from the URL or the Properties is never overridden.
      if( runtimeKey != null && (htProps.get("rtk") == null || htProps.get("rtk").toString().isEmpty())) {
				htProps.put("rtk", runtimeKey);
			}
      if (isConfig) {
        // Written last, so it overrides any driverconfigonly value supplied by the caller or the
        // URL.
        htProps.put("DriverConfigOnly".toLowerCase(), "true");
      }
      // The resolved connection string and the merged table both go to the factory. The result is
      // cast to DriverProvider, so a factory returning another type fails here and is wrapped
      // below.
      DriverProvider provider = (DriverProvider)ProviderFactory.getInstance().createProvider("JDBC Driver", connectionString, htProps);
      TSheetsConnection c = new TSheetsConnection(provider);
      // The connection receives the folded caller Properties, not the merged table, so URL
      // settings and defaults are visible to it only through the provider.
      c.setDriver(this, connectionProps);
      // The original URL string is kept, not the lower-cased copy.
      c.setUrl(url);

      // Logging is skipped entirely when the provider has no logger. Only htRawProps is walked, so
      // defaults are never logged, and only values from the caller or the URL appear.
      if(provider.getLogger() != null){
        for (Enumeration fsEnum = htRawProps.keys(); fsEnum.hasMoreElements(); ) {
          String tmpKey = (String)fsEnum.nextElement();
          String tmpVal = "";

          // Hidden properties are skipped before their values are even read, so they never reach
          // valueToString or the log.
          if (provider.isHiddenProperty(tmpKey)) continue; 

          Object objVal = htRawProps.get(tmpKey);
          // A null value is logged as an empty string rather than passed to valueToString.
          if (objVal == null) {
            tmpVal = "";
          } else {
            tmpVal = OAuthUtils.valueToString(objVal);
          }
          
          // Uses the non-short-circuit &, so the right side is evaluated even when tmpKey is null.
          // Keys from the Hashtable enumeration are not null, so that case does not arise here.
          if (tmpKey != null &  tmpKey.equalsIgnoreCase("other")) {
            tmpVal = provider.formatOtherProperty(tmpVal);
          }
          // Every logged value first passes through formatLogValue with the key and the product
          // log settings, which may change how the value appears in the log.
          provider.log(2,LogModule.CONNECTION, "Connection Property: {0} = {1}", tmpKey, OAuthUtils.formatLogValue(tmpKey,tmpVal, ProductInfo.getLogSettings()));
        }
      }
      // Built only after every step above succeeded, so no partly configured connection is
      // returned.
      return c;
    }catch(java.lang.Exception ex){
      // Only the exception message is passed on. A null message produces a SQLException built from
      // null.
      throw JdbcHelper.createSQLException(ex.getMessage());
    }
  }
  
  /**
   * Gets the driver's major version number.
   * @return The driver's major version number.
   */
  public int getMajorVersion() {
	// Fixed values: major version 23, minor version 0.
	return 23;
  }

  /**
   * Gets the driver's minor version number.
   * @return The driver's minor version number.
   */
  public int getMinorVersion() {
    return 0;
  }

  /**
   * Gets information about the possible properties for this driver.
   * @param url
   * @param properties 
   * @return 
   * @throws java.sql.SQLException
   */
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties properties) throws SQLException {
    // get property overrides
    if (properties == null) {
      // A null argument is treated as no overrides, so the lookups below still return their
      // defaults.
      properties = new Properties();
    }
    // Keys lose spaces and case, as connect folds them, for the lower-case lookups below.
    Properties folded = new Properties();
    // The folded copy replaces the caller's object, so the caller's Properties is never modified.
    for (String key : properties.stringPropertyNames()) folded.setProperty(key.replace(" ", "").toLowerCase(), properties.getProperty(key));
    properties = folded;
      
	  // extract the connection string from the URL
    String name = "";
    // The long prefix is tested before the short one, and each requires text after the prefix. A
    // bare prefix falls to the alias loop and, if no alias matches, continues with an empty name.
    if( url.toLowerCase().startsWith("jdbc:cdata:tsheets:") && url.length() > "jdbc:cdata:tsheets:".length() ) {
      name = url.substring("jdbc:cdata:tsheets:".length());
    } else if( url.toLowerCase().startsWith("jdbc:tsheets:") && url.length() > "jdbc:tsheets:".length() ) {
      name = url.substring("jdbc:tsheets:".length());
    } else {
      String uri = url.toLowerCase();
      for( int i = 1; i < driverAliases.length; i++ ) {
        String shortPrefixKey = driverAliases[i] + ":" + "jdbc:tsheets:";
        String longPrefixKey = driverAliases[i] + ":" + "jdbc:cdata:tsheets:";
        // Unlike connect, either aliased form returns at once with rows built from that alias's
        // catalog, so the caller's Properties and any URL settings are ignored for aliased URLs.
        if( uri.startsWith( shortPrefixKey ) || uri.startsWith( longPrefixKey ) ) {
          return buildPropertyInfo( PropertyCatalog.open(driverAliases[i]) );
        }
      }
    } 

    // Stays empty when the URL has no recognised plain prefix, so every entry then reports its
    // Properties value or its default.
    Hashtable ht = new Hashtable();
    // These tests ignore case, as the prefix checks above do.
    if (url != null && (url.toLowerCase().startsWith("jdbc:tsheets:") || url.toLowerCase().startsWith("jdbc:cdata:tsheets:") )){
      try {
        // Same resolve-then-parse chain as connect. A failure becomes a SQLException carrying only
        // the message.
        ht = ConnectionUtils.parseSettings(JdbcHelper.resolveConnectionString(name));
      }catch(java.lang.Exception ex){
        throw JdbcHelper.createSQLException(ex.getMessage());
      }
    }
    
    Hashtable htPropertyInfo = new Hashtable();
    // Values are trimmed. The stored name keeps the URL's spelling until a matching block below
    // overwrites it with the canonical name.
    for (Enumeration e = ht.keys(); e.hasMoreElements();) {
      String tmpKey = (String)e.nextElement();
      String tmpVal = ((String)ht.get(tmpKey)).trim();
      // Keys lose spaces and are lower-cased, as the lookups below are. Entries from the URL start
      // out as not required, with no description and no choices.
      htPropertyInfo.put(tmpKey.replace(" ", "").toLowerCase(), new ConnectionProperty(tmpKey, tmpVal, false, null,null));
    }

    // Filled in a fixed order, one entry per block below, and that order is the order of the
    // returned array.
    List<ConnectionProperty> connectionProperties = new ArrayList<ConnectionProperty>();
    
    // Scratch variables reused by every block below. Each block reassigns all of them before use,
    // so nothing leaks from one property to the next.
    String name_50 = "";
    String value_50 = "";
    String description_50 = "";
    Object engineeringName_50 = null;
    int connectionPart_50 = 0;
    String nameAliases_50 = "";
    
      // Each block follows the same pattern: take the Properties value, else the literal default;
      // set the description and choice list; then either adopt the URL's entry, keeping its value,
      // or create a new entry.
      name_50 = "InitiateOAuth";
      // The Properties lookup uses the lower-case key.
      value_50 = properties.getProperty("initiateoauth","OFF").toString();
      description_50 = "Set this property to initiate the process to obtain or refresh the OAuth access token when you connect.";
      // Three comma-separated choices. split yields an array of three, which is reported as the
      // choice list.
      nameAliases_50 = "OFF,GETANDREFRESH,REFRESH";
      // An empty string split on commas gives an array of one empty string. That length-one case
      // is turned into null choices below, so only lists with a comma report choices.
      String[] tmpChoices_50 =nameAliases_50.split(",");
      boolean required_50 = false;
    
    ConnectionProperty property_50 = null;
    // When the URL named this property, its entry is reused, so the URL value wins over the
    // Properties value. Name, description, required flag and choices are then overwritten with
    // this block's values.
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    // Exactly one entry is added per block, whichever branch ran. URL keys that match no block
    // never reach this list and are dropped from the result.
    connectionProperties.add(property_50);

      name_50 = "OAuthClientId";
      value_50 = properties.getProperty("oauthclientid","").toString();
      description_50 = "The client Id assigned when you register your application with an OAuth authorization server.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      // Required, unlike InitiateOAuth. Because the flag is overwritten on the reused entry, a URL
      // value for this key also reports required=true.
      required_50 = true;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "OAuthClientSecret";
      value_50 = properties.getProperty("oauthclientsecret","").toString();
      description_50 = "The client secret assigned when you register your application with an OAuth authorization server.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      // Also reported as required. Only the client id, client secret and access token blocks set
      // required to true.
      required_50 = true;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "OAuthAccessToken";
      value_50 = properties.getProperty("oauthaccesstoken","").toString();
      description_50 = "The access token for connecting using OAuth.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = true;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "OAuthSettingsLocation";
      // The default path is a literal, with an environment-style token and backslashes, returned
      // as-is and not expanded here.
      value_50 = properties.getProperty("oauthsettingslocation","%APPDATA%\\CData\\TSheets Data Provider\\OAuthSettings.txt").toString();
      description_50 = "The location of the settings file where OAuth values are saved when InitiateOAuth is set to GETANDREFRESH or REFRESH . Alternatively, you can hold this location in memory by specifying a value starting with 'memory://'.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "CallbackURL";
      value_50 = properties.getProperty("callbackurl","").toString();
      description_50 = "The OAuth callback URL to return to when authenticating. This value must match the callback URL you specify in your app settings.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "OAuthVerifier";
      value_50 = properties.getProperty("oauthverifier","").toString();
      description_50 = "The verifier code returned from the OAuth authorization URL.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "OAuthRefreshToken";
      value_50 = properties.getProperty("oauthrefreshtoken","").toString();
      description_50 = "The OAuth refresh token for the corresponding OAuth access token.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "OAuthExpiresIn";
      value_50 = properties.getProperty("oauthexpiresin","").toString();
      description_50 = "The lifetime in seconds of the OAuth AccessToken.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "OAuthTokenTimestamp";
      value_50 = properties.getProperty("oauthtokentimestamp","").toString();
      description_50 = "The Unix epoch timestamp in milliseconds when the current Access Token was created.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "SSLServerCert";
      value_50 = properties.getProperty("sslservercert","").toString();
      description_50 = "The certificate to be accepted from the server when connecting using TLS/SSL.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "FirewallType";
      // FirewallType defaults to NONE when neither the URL nor the Properties set it.
      value_50 = properties.getProperty("firewalltype","NONE").toString();
      description_50 = "The protocol used by a proxy-based firewall.";
      // Four choices. Because the list has commas, split gives four entries and they are reported
      // as the allowed values.
      nameAliases_50 = "NONE,TUNNEL,SOCKS4,SOCKS5";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "FirewallServer";
      value_50 = properties.getProperty("firewallserver","").toString();
      description_50 = "The name or IP address of a proxy-based firewall.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "FirewallPort";
      // Defaults are strings even for numeric settings, so FirewallPort reports "0" and ProxyPort
      // reports "80" as text.
      value_50 = properties.getProperty("firewallport","0").toString();
      description_50 = "The TCP port for a proxy-based firewall.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "FirewallUser";
      value_50 = properties.getProperty("firewalluser","").toString();
      description_50 = "The user name to use to authenticate with a proxy-based firewall.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "FirewallPassword";
      value_50 = properties.getProperty("firewallpassword","").toString();
      description_50 = "A password used to authenticate to a proxy-based firewall.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "ProxyAutoDetect";
      // The default here is capitalised False, while several other boolean defaults use lower-case
      // false. Both are reported exactly as written.
      value_50 = properties.getProperty("proxyautodetect","False").toString();
      description_50 = "This indicates whether to use the system proxy settings or not. This takes precedence over other proxy settings, so you'll need to set ProxyAutoDetect to FALSE in order use custom proxy settings.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "ProxyServer";
      value_50 = properties.getProperty("proxyserver","").toString();
      description_50 = "The hostname or IP address of a proxy to route HTTP traffic through.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "ProxyPort";
      value_50 = properties.getProperty("proxyport","80").toString();
      description_50 = "The TCP port the ProxyServer proxy is running on.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "ProxyAuthScheme";
      value_50 = properties.getProperty("proxyauthscheme","BASIC").toString();
      description_50 = "The authentication type to use to authenticate to the ProxyServer proxy.";
      // Six comma-separated values, so six choices are reported for ProxyAuthScheme.
      nameAliases_50 = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM,PROPRIETARY";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "ProxyUser";
      value_50 = properties.getProperty("proxyuser","").toString();
      description_50 = "A user name to be used to authenticate to the ProxyServer proxy.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "ProxyPassword";
      value_50 = properties.getProperty("proxypassword","").toString();
      description_50 = "A password to be used to authenticate to the ProxyServer proxy.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "ProxySSLType";
      value_50 = properties.getProperty("proxyssltype","AUTO").toString();
      description_50 = "The SSL type to use when connecting to the ProxyServer proxy.";
      // Four choices: AUTO, ALWAYS, NEVER and TUNNEL, with AUTO as the default.
      nameAliases_50 = "AUTO,ALWAYS,NEVER,TUNNEL";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "ProxyExceptions";
      value_50 = properties.getProperty("proxyexceptions","").toString();
      description_50 = "A semicolon separated list of destination hostnames or IPs that are exempt from connecting through the ProxyServer .";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "Logfile";
      value_50 = properties.getProperty("logfile","").toString();
      description_50 = "A filepath which designates the name and location of the log file.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "Verbosity";
      // The default is the string "1".
      value_50 = properties.getProperty("verbosity","1").toString();
      description_50 = "The verbosity level that determines the amount of detail included in the log file.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "LogModules";
      value_50 = properties.getProperty("logmodules","").toString();
      description_50 = "Core modules to be included in the log file.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "MaxLogFileSize";
      value_50 = properties.getProperty("maxlogfilesize","100MB").toString();
      description_50 = "A string specifying the maximum size in bytes for a log file (for example, 10 MB).";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "MaxLogFileCount";
      value_50 = properties.getProperty("maxlogfilecount","-1").toString();
      description_50 = "A string specifying the maximum file count of log files.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "Location";
      value_50 = properties.getProperty("location","%APPDATA%\\CData\\TSheets Data Provider\\Schema").toString();
      description_50 = "A path to the directory that contains the schema files defining tables, views, and stored procedures.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "BrowsableSchemas";
      value_50 = properties.getProperty("browsableschemas","").toString();
      description_50 = "This property restricts the schemas reported to a subset of the available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "Tables";
      value_50 = properties.getProperty("tables","").toString();
      description_50 = "This property restricts the tables reported to a subset of the available tables. For example, Tables=TableA,TableB,TableC.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "Views";
      value_50 = properties.getProperty("views","").toString();
      description_50 = "Restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "AutoCache";
      // AutoCache, Offline and CacheMetadata default to "false". The description text mentions
      // other properties by name, and some of those names have no block of their own in this
      // method.
      value_50 = properties.getProperty("autocache","false").toString();
      description_50 = "Automatically caches the results of SELECT queries into a cache database specified by either CacheLocation or both of CacheConnection and CacheProvider .";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "CacheDriver";
      value_50 = properties.getProperty("cachedriver","").toString();
      description_50 = "The database driver used to cache data.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "CacheConnection";
      value_50 = properties.getProperty("cacheconnection","").toString();
      description_50 = "The connection string for the cache database. This property is always used in conjunction with CacheProvider . Setting both properties will override the value set for CacheLocation for caching data.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "CacheLocation";
      value_50 = properties.getProperty("cachelocation","%APPDATA%\\CData\\TSheets Data Provider").toString();
      description_50 = "Specifies the path to the cache when caching to a file.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "CacheTolerance";
      // CacheTolerance defaults to "600". Pool timings default to "60", and PoolMaxSize and
      // PoolMinSize to "100" and "1".
      value_50 = properties.getProperty("cachetolerance","600").toString();
      description_50 = "The tolerance for stale data in the cache specified in seconds when using AutoCache .";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "Offline";
      value_50 = properties.getProperty("offline","false").toString();
      description_50 = "Use offline mode to get the data from the cache instead of the live source.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "CacheMetadata";
      value_50 = properties.getProperty("cachemetadata","false").toString();
      description_50 = "This property determines whether or not to cache the table metadata to a file store.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "BatchSize";
      value_50 = properties.getProperty("batchsize","0").toString();
      description_50 = "The maximum size of each batch operation to submit.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "ConnectionLifeTime";
      value_50 = properties.getProperty("connectionlifetime","0").toString();
      description_50 = "The maximum lifetime of a connection in seconds. Once the time has elapsed, the connection object is disposed.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "ConnectOnOpen";
      value_50 = properties.getProperty("connectonopen","false").toString();
      description_50 = "This property specifies whether to connect to the TSheets when the connection is opened.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "IncludeCustomFields";
      value_50 = properties.getProperty("includecustomfields","true").toString();
      description_50 = "A boolean indicating if you would like to include custom fields in the column listing.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "MaxRows";
      value_50 = properties.getProperty("maxrows","-1").toString();
      description_50 = "Limits the number of rows returned when no aggregation or GROUP BY is used in the query. This takes precedence over LIMIT clauses.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "Other";
      value_50 = properties.getProperty("other","").toString();
      description_50 = "These hidden properties are used only in specific use cases.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "Pagesize";
      value_50 = properties.getProperty("pagesize","50").toString();
      description_50 = "The maximum number of results to return per page from TSheets.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "PoolIdleTimeout";
      value_50 = properties.getProperty("poolidletimeout","60").toString();
      description_50 = "The allowed idle time for a connection before it is closed.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "PoolMaxSize";
      value_50 = properties.getProperty("poolmaxsize","100").toString();
      description_50 = "The maximum connections in the pool.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "PoolMinSize";
      value_50 = properties.getProperty("poolminsize","1").toString();
      description_50 = "The minimum number of connections in the pool.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "PoolWaitTime";
      value_50 = properties.getProperty("poolwaittime","60").toString();
      description_50 = "The max seconds to wait for an available connection.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "PseudoColumns";
      value_50 = properties.getProperty("pseudocolumns","").toString();
      description_50 = "This property indicates whether or not to include pseudo columns as columns to the table.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "Readonly";
      value_50 = properties.getProperty("readonly","false").toString();
      description_50 = "You can use this property to enforce read-only access to TSheets from the provider.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "RTK";
      // The reported value comes only from the URL or the Properties. The static runtime key is
      // not consulted here, unlike in connect.
      value_50 = properties.getProperty("rtk","").toString();
      description_50 = "The runtime key used for licensing.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "Timeout";
      value_50 = properties.getProperty("timeout","60").toString();
      description_50 = "The value in seconds until the timeout error is thrown, canceling the operation.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "UseConnectionPooling";
      value_50 = properties.getProperty("useconnectionpooling","False").toString();
      description_50 = "This property enables connection pooling.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

      name_50 = "UserDefinedViews";
      value_50 = properties.getProperty("userdefinedviews","").toString();
      description_50 = "A filepath pointing to the JSON configuration file containing your custom views.";
      nameAliases_50 = "";
      tmpChoices_50 =nameAliases_50.split(",");
      required_50 = false;
    
    property_50 = null;
    if (htPropertyInfo.containsKey(name_50.toLowerCase())){
        property_50 = ((ConnectionProperty)htPropertyInfo.get(name_50.toLowerCase()));
        property_50.description = description_50;
        property_50.name = name_50;
        property_50.required = required_50;
        property_50.choices = (tmpChoices_50.length == 1) ? null : tmpChoices_50; // no need to send a one sized array of empty string.
    }else{
      property_50 = new ConnectionProperty(name_50, value_50,  required_50, description_50, (tmpChoices_50.length == 1) ? null : tmpChoices_50); // no need to send a one sized array of empty string.

    }
    connectionProperties.add(property_50);

    // Converts each entry in list order into a DriverPropertyInfo through createPropertyInfo,
    // copying value, required flag, description and choices.
    List infos = new ArrayList();
    for (int i = 0; i < connectionProperties.size(); i++) {
      property_50 =  connectionProperties.get(i);
      String propertyName = property_50.name;
      // user and password names are reported with a trailing space
      if (propertyName.equalsIgnoreCase("user")) {
        propertyName += " ";
      } else if (propertyName.equalsIgnoreCase("password")) {
        propertyName += " ";
      }
      infos.add( createPropertyInfo(propertyName, property_50.value,  property_50.required, property_50.description, property_50.choices));
    }
    // The returned array is typed as DriverPropertyInfo[] and has exactly one element per block
    // above.
    return (DriverPropertyInfo[]) infos.toArray(new DriverPropertyInfo[0]);
  }
  
  /**
   * Mutable holder used while merging URL entries with the fixed property list. Public fields let
   * getPropertyInfo overwrite name, description, required flag and choices on an entry it reuses.
   * As a non-static inner class, each instance is tied to the driver instance that created it.
   */
  class ConnectionProperty {

    /**
     * Stores its arguments as given. choices may be null, and the URL-derived entries start with
     * null description and choices.
     */
    public ConnectionProperty(String name, String value, boolean required, String description, String[] choices) {
      this.name = name;
      this.value = value;
      this.required = required;
      this.description = description;
      this.choices = choices;
    }

    public String name;
    public String value;
    public boolean required;
    public String description;
    public String[] choices;

  }
    /**
     * Reads the catalog rows sequentially until next returns false, so the reader is consumed by
     * this call. Columns used: 0 name, 3 value, 4 choices, 5 description, 6 required.
     */
    private DriverPropertyInfo[] buildPropertyInfo(PropertyReader metadata) {
    ArrayList<DriverPropertyInfo> info = new ArrayList<DriverPropertyInfo>();
		while( metadata.next() ) {
      // Choices are split only when the text contains a comma. A single value or an empty string
      // yields null, matching the length-one rule in getPropertyInfo. For example, "A,B" gives two
      // choices and "A" gives none.
      String options = metadata.get( 4 );
      // Required is true only when column 6 equals "true" ignoring case. Any other text, including
      // an empty string, gives false.
      info.add( createPropertyInfo( metadata.get(0), 
                                    metadata.get(3), 
                                    metadata.get(6).equalsIgnoreCase("true"), 
                                    metadata.get(5), 
                                    (options.indexOf(",") > -1 ) ? options.split(",") : null ) );
    }
    // Presized to the list length, so toArray fills the given array rather than allocating
    // another.
    return info.toArray( new DriverPropertyInfo[info.size()]);
  }
  
  /**
   * Always stores under the lower-case key p. The CustomizedLog entry is stored as its raw object
   * and only when present. An InputStream is stored as-is so the stream object reaches the
   * provider. Any other present value is converted with toString. When nothing is present, def is
   * stored, and nothing at all is stored if def is null.
   */
  private static void putPropertyWithDefault(Hashtable ht, String k, Properties props, String p, String def){
    Object objVal = props.get(p);
    // The CustomizedLog case is checked first and never falls back to a default, even when one is
    // passed.
    if (OAuthUtils.equalsIgnoreCase("CustomizedLog", p)){
      if(props.containsKey(p)){
        ht.put(p, objVal);
      }
    } else if(objVal instanceof InputStream){
      ht.put(p, objVal);
    } else if(props.containsKey(p)){
     ht.put(p, objVal.toString());
    } else if(def != null){
     ht.put(p, def);
    }
  }
  
  /**
   * Used only on the alias path of connect. InputStream values keep their identity and everything
   * else becomes its string form under the key given.
   */
  private static void putPropertyValue(Hashtable ht, String k, Object objValue){
    if(objValue instanceof InputStream){
      ht.put(k, objValue);
    } else {
      ht.put(k, objValue.toString());
    }
  }
  
  /**
   * Utility method.
   * @param name
   * @param value
   * @param required
   * @param description
   * @param choices
   * @return 
   */
  private DriverPropertyInfo createPropertyInfo(String name, String value, boolean required, String description, String[] choices){
    // The value is passed as null to the constructor and then assigned, so all five fields end up
    // exactly as passed, including null choices.
    DriverPropertyInfo info = new DriverPropertyInfo(name, null);
    info.value =  value;
    info.required = required;
    info.description = description;
    info.choices = choices;
    return info;
  }
  
  /**
   * Reports whether this Driver is a truly JDBC compliant, although it is not as of now.
   * @return false
   */
  public boolean jdbcCompliant() {
    // Always false, whatever the connection settings.
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    // Every call throws the unchecked UnsupportedOperationException, not the declared
    // SQLFeatureNotSupportedException, so callers catching only the declared type will not catch
    // it.
    throw new java.lang.UnsupportedOperationException("Not supported yet.");
  }
  
  public static Hashtable getInformation(String category){
    // Always contains the same twelve product keys, each read from ProductInfo. The category only
    // adds or withholds the extra entries below.
    Hashtable infoHash = new Hashtable();

 		infoHash.put("Product",ProductInfo.get("Product"));

 		infoHash.put("Version",ProductInfo.get("Version"));

 		infoHash.put("Datasource",ProductInfo.get("Datasource"));

 		infoHash.put("NodeId",ProductInfo.get("NodeId"));

 		infoHash.put("HelpURL",ProductInfo.get("HelpURL"));

 		infoHash.put("SKU",ProductInfo.get("SKU"));

 		infoHash.put("Location",ProductInfo.get("Location"));

 		infoHash.put("Environment",ProductInfo.get("Environment"));

 		infoHash.put("EnterpriseHubVersion",ProductInfo.get("EnterpriseHubVersion"));

 		infoHash.put("AppCfg",ProductInfo.get("AppCfg"));

 		infoHash.put("MarketingCategory",ProductInfo.get("MarketingCategory"));

 		infoHash.put("RealDB",ProductInfo.get("RealDB"));

 		// The category comparison ignores case. Only the sync category adds the preferred cache
 		// options from the default option store, plus two sync-related product fields.
 		if ("sync".equalsIgnoreCase(category)){
	 		infoHash.put(ProviderOption.PreferredCacheOptions.toString(),OptionStore.DEFAULT.getValue(ProviderOption.PreferredCacheOptions));

	 		infoHash.put("DataSyncVersion",ProductInfo.get("DataSyncVersion"));

	 		infoHash.put("DataSyncCategory",ProductInfo.get("DataSyncCategory"));
 		}

 		// License is added for every category except the three tested here, ignoring case. A null
 		// category fails all three equalsIgnoreCase tests and so still gets License.
 		if (!"cloudhub".equalsIgnoreCase(category) && !"enterprisehub".equalsIgnoreCase(category) &&!"sync".equalsIgnoreCase(category))
 		{
	 		infoHash.put("License",ProductInfo.get("License"));
 		}
 		return infoHash;
  }

	/**
	 * Static overload keyed by category, unrelated to the instance getPropertyInfo that takes a
	 * URL. It returns one 18-column row per catalog entry, columns 0 to 17 in order.
	 */
	public static java.util.List<String[]> getPropertyInfo(String category, boolean returnAll){
    java.util.List<String[]> details = new java.util.ArrayList<String[]> ();
		// Opens a fresh reader for the category and consumes it fully, so each call sees every row
		// from the start.
		PropertyReader reader = PropertyCatalog.open(category);
		while (reader.next()){
			// hidden properties may not be returned
			if ( !returnAll && !reader.isVisible() )
				continue;

		    // Each row is a new array copying columns 0 to 17 in order, so callers can modify rows
		    // without touching the reader.
		    String[] row = new String[] {reader.get(0), reader.get(1), reader.get(2),  reader.get(3),  reader.get(4),  reader.get(5), reader.get(6), reader.get(7), reader.get(8), reader.get(9), reader.get(10), reader.get(11), reader.get(12), reader.get(13), reader.get(14), reader.get(15), reader.get(16), reader.get(17)};
			details.add(row);
		}
		// Rows keep catalog order. With returnAll false, only rows the reader reports as visible
		// are included.
		return details;
	}
}
