/*
 * Static helpers that connect a connection's string properties, parsed SQL trees and the HTTP
 * layer; the class keeps no state of its own. Settings strings are parsed into tables, and
 * connection properties are copied either into a ConfigStore under its own key names or into an
 * OAuthHttpRequest, with defaults filled in. Query helpers walk WHERE trees breadth-first to find
 * operands and equality values, bind named parameters, describe comparisons and map java.sql.Types
 * codes to value, type-name and JSON kinds. Metadata helpers ask the connection for tables,
 * columns, procedure parameters, indexes and foreign keys, and turn empty answers into errors.
 * addFilterValues appends indexes after those already in a column-index map and records their
 * values, which fillIndexedValues then places into a row vector.
 */
package SolreLor;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ConnectionUtils {
    /**
     * Null or empty text is false; otherwise the trimmed, lower-cased text must be exactly "1",
     * "y", "yes" or "true". For example " YES " becomes "yes" and gives true, while "on", "0" or
     * "t" give false.
     */
    public static boolean parseBoolean(String text) {
        if (text == null || text.length() <= 0) return false;
        text = text.trim().toLowerCase();
        if (text.equals("1") || text.equals("y") || text.equals("yes") || text.equals("true")) {
            return true;
        }

        return false;
    }

    /**
     * Parses without expanding "other" entries, so an "other" entry is stored like any other key.
     */
    public static Hashtable parseSettings(String connectionString) throws Exception {
        return parseSettingsExpanding(connectionString, false);
    }

    /**
     * Parses a settings string into a key/value table, taking entries in the order SettingsParser
     * returns them. For ordinary entries the first occurrence of a key wins, a null key is dropped
     * and a null value is stored as "". With expand set, a non-empty "other" value is parsed again
     * without expansion and each of its entries is put into the table. That put overwrites any
     * earlier entry with the same key, and a later top-level entry for that key is then skipped.
     */
    public static Hashtable parseSettingsExpanding(String connectionString, boolean expand) throws Exception {
        Hashtable<String, String> props = new Hashtable<String, String>();
        SettingsParser parser = new SettingsParser(connectionString);

        SettingsEntry entry;

        while((entry = parser.next()) != null) {
            // "other" holds a nested settings string whose entries are merged in
            if (expand && OAuthUtils.equalsIgnoreCase("other", entry.key) && !OAuthUtils.isNullOrEmpty(entry.value)) {
                // The nested parse does not expand, so an "other" entry inside the nested string
                // is stored under the key "other".
                Hashtable<String, String> nested = parseSettings(entry.value);
                Enumeration<String> e = nested.keys();

                while(e.hasMoreElements()) {
                    String n = e.nextElement();
                    props.put(n, nested.get(n));
                }
            } else if (entry.key != null && !props.containsKey(entry.key)) {
                // containsKey keeps the first value, so "a=1;a=2" keeps 1. The key is compared
                // exactly as the parser returned it.
                props.put(entry.key, entry.value == null ? "" : entry.value);
            }
        }

        return props;
    }

    /**
     * Copies connection properties into the config store, mostly only when a property has a value,
     * so an absent property leaves whatever the store already held. Several properties are renamed
     * on the way, for example FirewallServer to firewall_server, UseHTTPLight to UsePlatformHTTP
     * and HTTPTestFile to __httptestfile. Some are upper-cased, and cookies, custom headers and
     * intconfig entries are split into indexed entries. Throws when an intconfig property has an
     * empty name or value.
     */
    public static void addConnectionProperties(ConfigStore config, DbConnection connection) throws OAuthException {
        // Keep-alive defaults to on here. A UseHTTPKeepAlive property copied further down
        // overwrites this value.
        config.set("usehttpkeepalive", "true");
        config.set("connectionid", connection.getProperty("_userconnection"));
        if (connection instanceof QueryConnection) {
            QueryConnection qc = (QueryConnection)connection;
            // Only pooled query connections carry a pool key; other connections leave
            // connectionpoolkey unset.
            config.set("connectionpoolkey", qc.getConnectionPool().getPoolKey());
        }

        if (connection.getOption(ProviderOption.HttpInBufferSize) != null) {
            // The option is cast to Integer, so it must hold an Integer when it is present.
            config.set("HttpInBufferSize", "" + (Integer)connection.getOption(ProviderOption.HttpInBufferSize));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("UsePlatformSSLValidator"))) {
            config.set("UsePlatformSSLValidator", connection.getProperty("UsePlatformSSLValidator"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("JavaTrustStorePath"))) {
            config.set("JavaTrustStorePath", connection.getProperty("JavaTrustStorePath"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("JavaTrustStoreType"))) {
            config.set("JavaTrustStoreType", connection.getProperty("JavaTrustStoreType"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("JavaTrustStoreProvider"))) {
            config.set("JavaTrustStoreProvider", connection.getProperty("JavaTrustStoreProvider"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("JavaTrustStorePassword"))) {
            config.set("JavaTrustStorePassword", connection.getProperty("JavaTrustStorePassword"));
        }

        // PageSize is copied only when the store has none yet, so a page size set earlier takes
        // precedence over the connection's value.
        if (OAuthUtils.isNullOrEmpty(config.get("PageSize")) && !OAuthUtils.isNullOrEmpty(connection.getProperty("PageSize"))) {
            config.set("PageSize", connection.getProperty("PageSize"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("SSLCert"))) {
            config.set("SSLCert", connection.getProperty("SSLCert"));
        }

        // SSLServerCert is written to the same SSLCert key after SSLCert, so when both are set the
        // server cert value is the one kept.
        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("SSLServerCert"))) {
            config.set("SSLCert", connection.getProperty("SSLServerCert"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("Logfile"))) {
            config.set("Logfile", connection.getProperty("Logfile"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("Verbosity"))) {
            config.set("Verbosity", connection.getProperty("Verbosity"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("charset"))) {
            config.set("charset", connection.getProperty("charset"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("FirewallServer"))) {
            config.set("firewall_server", connection.getProperty("FirewallServer"));
        }

        String firewallType = connection.getProperty("FirewallType");
        // A type of NONE in any case is treated as no firewall and not copied. Other values are
        // copied upper-cased, so "socks5" becomes "SOCKS5".
        if (!OAuthUtils.isNullOrEmpty(firewallType) && !firewallType.toUpperCase().equals("NONE")) {
            config.set("firewall_type", firewallType.toUpperCase());
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("FirewallUser"))) {
            config.set("firewall_user", connection.getProperty("FirewallUser"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("FirewallPassword"))) {
            config.set("firewall_password", connection.getProperty("FirewallPassword"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("FirewallPort"))) {
            config.set("firewall_port", connection.getProperty("FirewallPort"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("ProxyAutoDetect"))) {
            // Proxy auto-detect and auth scheme are upper-cased before storing; the other proxy
            // values are copied as given.
            config.set("proxy_auto", connection.getProperty("ProxyAutoDetect").toUpperCase());
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("ProxyAuthScheme"))) {
            config.set("proxy_authscheme", connection.getProperty("ProxyAuthScheme").toUpperCase());
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("ProxySSLType"))) {
            config.set("proxy_ssltype", connection.getProperty("ProxySSLType"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("ProxyServer"))) {
            config.set("proxy_server", connection.getProperty("ProxyServer"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("ProxyUser"))) {
            config.set("proxy_user", connection.getProperty("ProxyUser"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("ProxyPassword"))) {
            config.set("proxy_password", connection.getProperty("ProxyPassword"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("ProxyPort"))) {
            config.set("proxy_port", connection.getProperty("ProxyPort"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("ProxyExceptions"))) {
            config.set("proxy_exceptions", connection.getProperty("ProxyExceptions"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("Timeout"))) {
            config.set("timeout", connection.getProperty("Timeout"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("HTTPTestFile"))) {
            config.set("__httptestfile", connection.getProperty("HTTPTestFile"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("GenerateHTTPTestFile"))) {
            config.set("__genhttptestfile", connection.getProperty("GenerateHTTPTestFile"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("GenerateHTTPTestFileParams"))) {
            config.set("__genhttptestfileparams", connection.getProperty("GenerateHTTPTestFileParams"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("UseHTTPLight"))) {
            // The UseHTTPLight connection property is stored under the UsePlatformHTTP config key.
            config.set("UsePlatformHTTP", connection.getProperty("UseHTTPLight"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("UseManagedSecurityAPI"))) {
            config.set("usemanagedsecurityapi", connection.getProperty("UseManagedSecurityAPI"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("UseInternalSecurityAPI"))) {
            config.set("useinternalsecurityapi", connection.getProperty("UseInternalSecurityAPI"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("UseNTLMv1"))) {
            config.set("usentlmv1", connection.getProperty("UseNTLMv1"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("UseHTTPKeepAlive"))) {
            config.set("usehttpkeepalive", connection.getProperty("UseHTTPKeepAlive"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("RecordToFile"))) {
            config.set("recordtofile", connection.getProperty("RecordToFile"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("kerberosspn"))) {
            config.set("kerberosspn", connection.getProperty("kerberosspn"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("kerberostoken"))) {
            config.set("kerberostoken", connection.getProperty("kerberostoken"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("kerberoskeytabfile"))) {
            config.set("kerberoskeytabfile", connection.getProperty("kerberoskeytabfile"));
        }

        String kerberosTicketCache;
        // An explicit KerberosTicketCache property wins. Otherwise the KRB5CCNAME environment
        // variable is used, but only when isFilePath accepts it as a file path; other forms are
        // ignored.
        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("KerberosTicketCache"))) {
            config.set("KerberosTicketCache", connection.getProperty("KerberosTicketCache"));
        } else {
            kerberosTicketCache = getEnvironmentVariable("KRB5CCNAME", null, connection.getLogger());
            if (!OAuthUtils.isNullOrEmpty(kerberosTicketCache) && OAuthUtils.isFilePath(kerberosTicketCache)) {
                config.set("KerberosTicketCache", kerberosTicketCache);
            }
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("KerberosKDC"))) {
            config.set("KerberosKDC", connection.getProperty("KerberosKDC"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("KerberosKDCPort"))) {
            config.set("KerberosKDCPort", connection.getProperty("KerberosKDCPort"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("KerberosRealm"))) {
            config.set("KerberosRealm", connection.getProperty("KerberosRealm"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("KerberosServiceKDC"))) {
            config.set("KerberosServiceKDC", connection.getProperty("KerberosServiceKDC"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("KerberosServiceKDCPort"))) {
            config.set("KerberosServiceKDCPort", connection.getProperty("KerberosServiceKDCPort"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("KerberosServiceRealm"))) {
            config.set("KerberosServiceRealm", connection.getProperty("KerberosServiceRealm"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("KerberosIntermediateRealms"))) {
            config.set("KerberosIntermediateRealms", connection.getProperty("KerberosIntermediateRealms"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("KerberosIntermediateKDCHosts"))) {
            config.set("KerberosIntermediateKDCHosts", connection.getProperty("KerberosIntermediateKDCHosts"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("KerberosIntermediateKDCPorts"))) {
            config.set("KerberosIntermediateKDCPorts", connection.getProperty("KerberosIntermediateKDCPorts"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("KerberosUseTCP"))) {
            config.set("KerberosUseTCP", connection.getProperty("KerberosUseTCP"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("OAuthTokenLeaseTime"))) {
            config.set("OAuthTokenLeaseTime", connection.getProperty("OAuthTokenLeaseTime"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("webservertimeout"))) {
            config.set("webservertimeout", connection.getProperty("webservertimeout"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("SSLClientCertType"))) {
            config.set("SSLClientCertType", connection.getProperty("SSLClientCertType"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("SSLClientCert"))) {
            config.set("SSLClientCert", connection.getProperty("SSLClientCert"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("SSLClientCertPassword"))) {
            config.set("SSLClientCertPassword", connection.getProperty("SSLClientCertPassword"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("SSLClientCertSubject"))) {
            config.set("SSLClientCertSubject", connection.getProperty("SSLClientCertSubject"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("SupportEnhancedSQL"))) {
            config.set("SupportEnhancedSQL", connection.getProperty("SupportEnhancedSQL"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("ReturnCatalog"))) {
            config.set("ReturnCatalog", connection.getProperty("ReturnCatalog"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("ReturnSchema"))) {
            config.set("ReturnSchema", connection.getProperty("ReturnSchema"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("cookies"))) {
            // Cookies are split into indexed cookiename/cookievalue pairs by addCookies rather
            // than stored as one string.
            addCookies(connection.getProperty("cookies"), config);
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("oauthpasswordgrantmode"))) {
            // Any mode other than Basic, in any case, selects sendAuthViaPostData, so an
            // unrecognized value still sets other_options.
            if (OAuthUtils.equalsIgnoreCase(connection.getProperty("oauthpasswordgrantmode"), "Basic")) {
                config.set("other_options", "useBasicAuthToGetToken");
            } else {
                config.set("other_options", "sendAuthViaPostData");
            }
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("OEMOAuthSuccess"))) {
            config.set("OEMOAuthSuccess", connection.getProperty("OEMOAuthSuccess"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("OEMOAuthFailure"))) {
            config.set("OEMOAuthFailure", connection.getProperty("OEMOAuthFailure"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("UserAgent"))) {
            config.set("UserAgent", connection.getProperty("UserAgent"));
        }

        // The prefix test is case-sensitive on "intconfig", and the name is cut after its length.
        // For example a property "intconfigFoo" with value "bar" is stored as "Foo=bar" under
        // internalconfig#. A property named exactly "intconfig", or one with an empty value,
        // throws.
        for (String prop : connection.getPropertyNames()) {
            if (prop != null && prop.startsWith("intconfig")) {
                String key = prop.substring("IntConfig".length());
                String value = connection.getProperty(prop);
                if (!OAuthUtils.isNullOrEmpty(key) && !OAuthUtils.isNullOrEmpty(value)) {
                    config.set("internalconfig#", key + "=" + value);
                } else {
                    throw new OAuthException("Connection Exception", "Internal config name and value cannot be empty.");
                }
            }
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("RetryStatusCodes"))) {
            config.set("RetryStatusCodes", connection.getProperty("RetryStatusCodes"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("KeyNotFoundStatusCodes"))) {
            config.set("KeyNotFoundStatusCodes", connection.getProperty("KeyNotFoundStatusCodes"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("PlatformErrors"))) {
            config.set("PlatformErrors", connection.getProperty("PlatformErrors"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("customheaders"))) {
            // The literal two-character sequences \r\n in the property are turned into real
            // newlines before splitting, so headers can be written on one line.
            String[] headers = OAuthUtils.split(OAuthUtils.replace(connection.getProperty("customheaders"), "\\r\\n", "\n"), '\n');

            for(int i = 0; i < headers.length; ++i) {
                // Stray carriage returns are removed so CRLF-separated input gives clean names and
                // values.
                headers[i] = headers[i].replace("\r", "");
                int separator = headers[i].indexOf(':');
                // A line needs a colon after at least one character and at least one character
                // after the colon. "Accept: text/plain" gives name "Accept" and value
                // "text/plain", while ":x" and "X:" are skipped.
                if (separator > 0 && headers[i].length() > separator + 1) {
                    config.set("header:name#", headers[i].substring(0, separator));
                    if (headers[i].charAt(separator + 1) == ' ') {
                        // Only one space after the colon is dropped; any further leading spaces
                        // stay in the value.
                        separator++;
                    }

                    config.set("header:value#", headers[i].substring(separator + 1));
                }
            }
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("customurlparams"))) {
            config.set("customurlparams", connection.getProperty("customurlparams"));
        }

        // The sensitive parameter names are joined with commas, primary names first and then extra
        // names, with no leading comma. This matches the list built in buildHttpSettingsOpt.
        StringBuilder sb = new StringBuilder();
        for (String p : SensitiveParams.getParamNames()) {
            if (sb.length() > 0) {
                sb.append(",");
            }

            sb.append(p);
        }

        for (String p : SensitiveParams.getExtraParamNames()) {
            if (sb.length() > 0) {
                sb.append(",");
            }

            sb.append(p);
        }

        config.set("sensitiveurlparams", sb.toString());
        String app = connection.getProperty("CDataApp");
        // The comparison ignores case, and only these four application names set the flag. The
        // matched name is stored as given on the connection.
        if (OAuthUtils.equalsIgnoreCase(app, "CloudHub") || OAuthUtils.equalsIgnoreCase(app, "DataSync") || OAuthUtils.equalsIgnoreCase(app, "ArcESB") || OAuthUtils.equalsIgnoreCase(app, "APIServer")) {
            config.set("IsCDataApp", "true");
            config.set("CDataApp", app);
        }

    }

    public static boolean hasHttpTestFile(DbConnection connection) {
        // True when either replaying from or generating an HTTP test file is configured.
        return !OAuthUtils.isNullOrEmpty(connection.getProperty("HTTPTestFile")) || !OAuthUtils.isNullOrEmpty(connection.getProperty("GenerateHTTPTestFile"));
    }

    /**
     * Splits on ';' and trims each piece. A piece without '=' is skipped, but its position is
     * still counted, so indexes can have gaps. For example "a=1; b=; c" stores a=1 at index 0, b
     * with an empty value at index 1, and nothing for c.
     */
    public static void addCookies(String cookies, ConfigStore config) throws OAuthException {
        String[] sCookies = OAuthUtils.split(cookies, ';');

        for(int i = 0; i < sCookies.length; ++i) {
            String cookie = sCookies[i].trim();
            if (cookie.indexOf('=') > -1) {
                String key = cookie.substring(0, cookie.indexOf('='));
                String value = "";
                // When '=' is the last character the value stays "", so "b=" is kept as a cookie
                // with an empty value.
                if (cookie.indexOf('=') < cookie.length() - 1) {
                    value = cookie.substring(cookie.indexOf('=') + 1);
                }

                addCookie(config, key, value, i);
            }
        }

    }

    /**
     * A non-negative index writes the name and value at that slot. A negative index sets the
     * '#'-suffixed names instead.
     */
    private static void addCookie(ConfigStore config, String key, String value, int index) throws OAuthException {
        if (index > -1) {
            config.setAt("cookiename", key, index);
            config.setAt("cookievalue", value, index);
        } else {
            config.set("cookiename#", key);
            config.set("cookievalue#", value);
        }

    }

    /**
     * Wraps the text in double quotes only when it contains '=' or ';', doubling any embedded
     * quotes. For example a=b becomes "a=b" and x"=1 becomes "x""=1", while plain text, empty text
     * and null are returned unchanged.
     */
    public static String quoteIfNeeded(String text) {
        boolean needsQuotes = text != null && text.length() > 0 && (text.indexOf('=') > -1 || text.indexOf(';') > -1);
        if (needsQuotes) {
            StringBuilder buffer = new StringBuilder();
            buffer.append('"');
            buffer.append(text.replaceAll("\"", "\"\""));
            buffer.append('"');
            return buffer.toString();
        } else {
            return text;
        }
    }

    /**
     * Walks the WHERE tree breadth-first, going into both sides of every logical node whether AND
     * or OR. For each comparison whose left side is a column matching columnName, it collects the
     * right-hand operand, or every list item for IN. Comparisons with the column on the right are
     * not matched. Returns null for a null clause and an empty array when nothing matches.
     */
    static Expression[] collectOperands(WhereClause whereClause, String columnName) throws Exception {
        if (whereClause == null) {
            return null;
        } else {
            Vector queue = new Vector();
            queue.add(whereClause);
            List operands = new ArrayList();

            while(queue.size() > 0) {
                // Removing from the front and adding to the back makes the traversal
                // breadth-first, so shallower comparisons come first in the result.
                Expression current = (Expression)queue.remove(0);
                if (current instanceof ComparisonExpression) {
                    ComparisonExpression compare = (ComparisonExpression)current;
                    if (!(compare.getLeft() instanceof ColumnExpression) || !((IdentifierExpression)compare.getLeft()).matchesName(columnName)) {
                        continue;
                    }

                    if (compare.getOperator() == ComparisonOperator.IN) {
                        // For IN the right side is cast to ListExpression; "col IN (1,2,3)" adds
                        // three operands.
                        Expression[] conditions = ((ListExpression)compare.getRight()).getItems();

                        for(int i = 0; i < conditions.length; ++i) {
                            operands.add(conditions[i]);
                        }
                    } else {
                        operands.add(compare.getRight());
                    }
                } else if (current instanceof LogicalExpression) {
                    LogicalExpression logical = (LogicalExpression)current;
                    queue.add(logical.getLeftOperand());
                    queue.add(logical.getRightOperand());
                }
            }

            return (Expression[])operands.toArray(new Expression[operands.size()]);
        }
    }

    /**
     * Returns the right-hand side of the first matching comparison in breadth-first order, or
     * null. With likeOnly, only LIKE comparisons count. For "a = 1 AND (a LIKE 'x%' OR b = 2)"
     * with likeOnly, the top-level a = 1 is skipped and 'x%' is returned.
     */
    public static Expression findOperand(WhereClause whereClause, String columnName, boolean likeOnly) throws Exception {
        if (whereClause == null) {
            return null;
        } else {
            Vector queue = new Vector();
            queue.add(whereClause);

            while(queue.size() > 0) {
                Expression current = (Expression)queue.remove(0);
                if (current instanceof ComparisonExpression) {
                    ComparisonExpression compare = (ComparisonExpression)current;
                    if (compare.getLeft() instanceof ColumnExpression
                            && ((IdentifierExpression)compare.getLeft()).matchesName(columnName)
                            && (!likeOnly || likeOnly && compare.getOperator() == ComparisonOperator.LIKE)) {
                        return compare.getRight();
                    }
                } else if (current instanceof LogicalExpression) {
                    LogicalExpression logical = (LogicalExpression)current;
                    queue.add(logical.getLeftOperand());
                    queue.add(logical.getRightOperand());
                }
            }

            return null;
        }
    }

    /**
     * Returns the first holder whose name matches the parameter name, comparing with
     * equalsIgnoreCaseAt. A leading '@' is skipped on the expression's name only, and only when
     * the name is longer than one character; the holder's name is compared from its start. A null
     * list gives length 0, so the result is null.
     */
    public static Parameter findParameterForColumn(ParameterList params, ParameterExpression expression) {
        int len = params == null ? 0 : params.size();

        for(int i = 0; i < len; ++i) {
            Parameter holder = params.get(i);
            String name = expression.getParameterName();
            boolean p1StartsWithAt = name.length() > 1 && '@' == name.charAt(0);
            if (p1StartsWithAt) {
                if (OAuthUtils.equalsIgnoreCaseAt(name, 1, holder.getName(), 0)) {
                    return holder;
                }
            } else if (OAuthUtils.equalsIgnoreCaseAt(name, 0, holder.getName(), 0)) {
                return holder;
            }
        }

        return null;
    }

    /**
     * For each parsed parameter that needs binding, finds the supplied parameter by name and sets
     * its value with the declared data type and options. A missing match throws with the parameter
     * name, which stops binding partway. A null query, statement or parameter list does nothing.
     */
    public static void bindParameters(Query query, ParameterList params, ParameterContext options) throws Exception {
        if (query != null && query.getStatement() != null) {
            ExpressionList<ParameterExpression> parameters = query.getStatement().getParameters();
            if (parameters != null) {
                for (ParameterExpression expr : parameters) {
                    if (expr.needsBinding()) {
                        Parameter param = findParameterByName(params, expr.getParameterName());
                        if (param == null) {
                            throw new OAuthException("CDataStatement", ErrorFactory.format("Unable to bind the parameter: {0}.", new Object[]{expr.getParameterName()}));
                        }

                        expr.setValue(new ParameterValue(param.getValue(), param.getDataType(), options));
                    }
                }
            }
        }

    }

    /**
     * Elapsed time is the current clock minus executionStarted in milliseconds; a start of 1000
     * read at 1250 logs 250 ms. The next-page marker is added only when present and passes through
     * formatForLog first.
     */
    public static void logPageFetch(HttpConnection connection, String nextPage, long rows, long executionStarted) {
        StringBuilder message = new StringBuilder();
        message.append(MessageFormatter.format("Page successful: {0} results ({1} ms)", rows, System.currentTimeMillis() - executionStarted));
        if (nextPage != null) {
            message.append(" ").append(MessageFormatter.format("NextPage: [{0}]", new Object[]{OAuthUtils.formatForLog(nextPage)}));
        }

        connection.log(2, LogCategory.PAGE, message.toString());
    }

    /**
     * Returns at once when no logger is attached, so no message is built.
     */
    public static void logQueryStart(QueryConnection connection, String query, int mode) {
        if (connection.getLogger() == null) return;
        StringBuilder message = new StringBuilder();
        message.append(MessageFormatter.format("Executing query: [{0}]", new Object[]{query}));
        // Only the first matching mode is reported, checked as schema-only, then key-info, then
        // single-row, even if several flags are set.
        if (StatementFlags.isSchemaOnly(mode)) {
            message.append(" ").append(MessageFormatter.format("Mode: [Schema Only]"));
        } else if (StatementFlags.isKeyInfo(mode)) {
            message.append(" ").append(MessageFormatter.format("Mode: [Key Info]"));
        } else if (StatementFlags.isSingleRow(mode)) {
            message.append(" ").append(MessageFormatter.format("Mode: [Single Row]"));
        }

        connection.log(2, LogCategory.QUERY, message.toString());
    }

    public static void logQueryEnd(QueryConnection connection, Query query, int mode, long rows, long executionStarted) {
        if (connection.getLogger() == null) return;
        StringBuilder message = new StringBuilder();
        message.append(MessageFormatter.format("Executed query: [{0}]", new Object[]{getQueryText(query)}));
        if (StatementFlags.isSchemaOnly(mode)) {
            message.append(" ").append(MessageFormatter.format("Mode: [Schema Only]"));
        } else if (StatementFlags.isKeyInfo(mode)) {
            message.append(" ").append(MessageFormatter.format("Mode: [Key Info]"));
        } else if (StatementFlags.isSingleRow(mode)) {
            message.append(" ").append(MessageFormatter.format("Mode: [Single Row]"));
        }

        // A row count is reported only for SELECT queries with a non-negative count. A negative
        // count, or any other statement, logs timing alone.
        boolean isSelectQuery = query.getSelect() != null;
        if (isSelectQuery && rows >= 0L) {
            message.append(" ").append(MessageFormatter.format("Success: {0} results ({1} ms)", rows, System.currentTimeMillis() - executionStarted));
        } else {
            message.append(" ").append(MessageFormatter.format("Success: ({0} ms)", System.currentTimeMillis() - executionStarted));
        }

        connection.log(2, LogCategory.EXECUTED, message.toString());
    }

    public static String getQueryText(Query query) {
        // Uses the original SQL text. When that is empty, it falls back to the parsed statement's
        // text, and it can still return null or empty when neither exists.
        String queryText = query.getSql();
        if (OAuthUtils.isNullOrEmpty(queryText) && query.getStatement() != null) {
            queryText = query.getStatement().toString();
        }

        return queryText;
    }

    public static Parameter findParameterByName(ParameterList params, String name) {
        for(int i = 0; i < params.size(); ++i) {
            Parameter param = params.get(i);
            if (param != null) {
                int nameOffset = name.startsWith("@") ? 1 : 0;
                String paramName = param.getName();
                int paramNameOffset = paramName.startsWith("@") ? 1 : 0;
                if (OAuthUtils.equalsIgnoreCaseAt(name, nameOffset, paramName, paramNameOffset)) {
                    return param;
                }
            }
        }

        return null;
    }

    /**
     * Adds up the UTF-16 char values and returns the total as decimal text. "AB" gives 65 + 66 =
     * "131", and "" gives "0". The long accumulator keeps long strings from overflowing.
     */
    public static String sumCharCodes(String text) {
        long sum = 0L;

        for(int i = 0; i < text.length(); ++i) {
            sum += text.charAt(i);
        }

        return "" + sum;
    }

    /**
     * Builds a name from the function name and its arguments joined by '_', walking nested
     * functions in order. UPPER(Name) gives "UPPER_Name" if escaping leaves Name unchanged.
     */
    public static String buildExpressionName(FunctionExpression function) {
        StringBuffer name = new StringBuffer();
        appendExpressionName(function, name);
        String result = name.toString();
        // long names are replaced by a short checksum-based one
        if (result.length() > 15) {
            result = "rsbexpr" + sumCharCodes(result);
        }

        return result;
    }

    /**
     * Adds a '_' separator only when the buffer already has text, so the outermost function name
     * starts the name without one. IgnoredExpression arguments are left out entirely.
     */
    private static void appendExpressionName(FunctionExpression function, StringBuffer buffer) {
        if (buffer.length() > 0) {
            buffer.append("_");
        }

        buffer.append(function.getFunctionName());

        for (Expression expression : function.getArguments()) {
            if (expression instanceof FunctionExpression) {
                appendExpressionName((FunctionExpression)expression, buffer);
            } else if (!(expression instanceof IgnoredExpression)) {
                String exprName = "";
                if (expression instanceof IdentifierExpression) {
                    exprName = ((IdentifierExpression)expression).getName();
                } else {
                    try {
                        // Non-identifier arguments use their value as a string. An error while
                        // reading it leaves the part empty, so the name still gets a trailing "_".
                        exprName = expression.getValue().asString("");
                    } catch (Exception e) {
                    }
                }

                buffer.append("_" + escapeName(exprName));
            }
        }

    }

    private static String escapeName(String text) {
        return OAuthUtils.sanitizeName(text);
    }

    public static boolean isNumber(Object value) {
        return value instanceof Number;
    }

    /**
     * Wraps any parse failure, including null, empty text or out-of-range numbers, in an
     * OAuthException that quotes the text and keeps the cause.
     */
    public static int parseInt(String text) throws OAuthException {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            throw new OAuthException("rsb:parseint", ErrorFactory.format("The value {0} is not a valid integer.", new Object[]{text}), e);
        }
    }

    // maps java.sql.Types codes to value types
    public static DataType mapSqlType(int sqlType) {
        // Integer and floating codes map to NUMBER. BOOLEAN maps to BOOLEAN, and DATE, TIME and
        // TIMESTAMP map to DATETIME. Every other code, including NUMERIC, REAL and BIT, leaves the
        // switch and ends as STRING.
        switch(sqlType) {
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.FLOAT:
            case Types.DOUBLE:
                return DataType.NUMBER;
            case Types.LONGVARBINARY:
            case Types.LONGVARCHAR:
            case Types.CHAR:
            case Types.REAL:
            case Types.STRUCT:
            case Types.ARRAY:
            default:
                break;
            case Types.VARBINARY:
            case Types.BINARY:
            case Types.VARCHAR:
            case Types.JAVA_OBJECT:
            case Types.BLOB:
                return DataType.STRING;
            case Types.BOOLEAN:
                return DataType.BOOLEAN;
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                return DataType.DATETIME;
        }

        return DataType.STRING;
    }

    /**
     * Drops select items whose names match any column in columnSet, ignoring case. A null set, a
     * wildcard select or a select with no column list returns the same query. Each select item is
     * treated as an IdentifierExpression.
     */
    public static CachedQuery removeColumns(CachedQuery query, ColumnSet columnSet) throws OAuthException {
        if (columnSet == null) {
            return query;
        } else {
            Query internalQuery = query.getQuery();
            if (internalQuery.getSelect() != null && !internalQuery.getSelect().isWildcard() && internalQuery.getSelect().getColumns() != null) {
                ExpressionList originalColumns = internalQuery.getSelect().getColumns();
                ExpressionList newColumns = new ExpressionList();

                for (IdentifierExpression selectExpression : (ExpressionList<IdentifierExpression>) originalColumns) {
                    boolean remove = false;

                    for(int i = 0; i < columnSet.getColumnCount(); ++i) {
                        if (OAuthUtils.equalsIgnoreCase(columnSet.getColumn(i).getName(), selectExpression.getName())) {
                            remove = true;
                            break;
                        }
                    }

                    if (!remove) {
                        newColumns.add(selectExpression);
                    }
                }

                if (originalColumns.size() != newColumns.size()) {
                    // The query is cloned before its columns are replaced, so the cached original
                    // is not changed. The copy keeps the kind, flags, context and attributes.
                    internalQuery = (Query)internalQuery.clone();
                    internalQuery.getSelect().setColumns(newColumns);
                    CachedQuery newQuery = new CachedQuery(internalQuery, query.getKind(), query.getFlags(), query.getContext());
                    newQuery.setAttributes(query.getAttributes());
                    return newQuery;
                } else {
                    // Nothing matched, so the original object is returned rather than a copy.
                    return query;
                }
            } else {
                return query;
            }
        }
    }

    public static int identity(int value) {
        return value;
    }

    /**
     * Maps a Java class to a type name. Integer, Short and Byte, boxed or primitive, give "int".
     * Timestamp and LocalDateTime give "datetime", and byte[] or any InputStream subclass gives
     * "binary". Any unlisted class, such as String, gives "string", and null gives null. Date and
     * Time here are the java.sql classes.
     */
    public static String getTypeName(Class type) {
        if (type == null) {
            return null;
        } else if (!type.equals(Integer.TYPE) && !type.equals(Integer.class)) {
            if (!type.equals(Byte.TYPE) && !type.equals(Byte.class)) {
                if (!type.equals(Long.TYPE) && !type.equals(Long.class)) {
                    if (!type.equals(Float.TYPE) && !type.equals(Float.class)) {
                        if (!type.equals(Double.TYPE) && !type.equals(Double.class)) {
                            if (type.equals(Date.class)) {
                                return "date";
                            } else if (type.equals(Time.class)) {
                                return "time";
                            } else if (!type.equals(Timestamp.class) && !type.equals(LocalDateTime.class)) {
                                if (!type.equals(Short.TYPE) && !type.equals(Short.class)) {
                                    if (!type.equals(Boolean.TYPE) && !type.equals(Boolean.class)) {
                                        if (type.equals(BigDecimal.class)) {
                                            return "decimal";
                                        } else {
                                            return type.equals(byte[].class)?"binary":(InputStream.class.isAssignableFrom(type)?"binary":"string");
                                        }
                                    } else {
                                        return "boolean";
                                    }
                                } else {
                                    return "int";
                                }
                            } else {
                                return "datetime";
                            }
                        } else {
                            return "double";
                        }
                    } else {
                        return "float";
                    }
                } else {
                    return "long";
                }
            } else {
                return "int";
            }
        } else {
            return "int";
        }
    }

    /**
     * Wraps any failure from the connection in an OAuthException. A null or empty result becomes a
     * "table could not be found" error naming the table, so callers never get an empty array.
     */
    public static ColumnInfo[] listColumns(DbConnection connection, String catalog, String schema, String table) throws OAuthException {
        ColumnInfo[] columns;

        try {
            columns = connection.listColumns(catalog, schema, table);
        } catch (Exception e) {
            throw new OAuthException("ListColumns", OAuthUtils.getMessage(e), e);
        }

        if (columns != null && columns.length != 0) {
            return columns;
        } else {
            throw ErrorFactory.create("ListColumns", "A table could not be found that matches {0}.", new Object[]{table});
        }
    }

    public static ProcedureParameter[] listProcedureParams(OAuthConfig config, String procedureName) throws OAuthException {
        return listProcedureParamsIn(config, null, null, procedureName);
    }

    /**
     * Reads the connection from the config's "connection" object, which must be an HttpConnection,
     * and delegates.
     */
    public static ProcedureParameter[] listProcedureParamsIn(OAuthConfig config, String catalog, String schema, String procedureName) throws OAuthException {
        HttpConnection connection = (HttpConnection)config.getObject("connection");
        return listSpParameters(connection, catalog, schema, procedureName);
    }

    /**
     * As with listColumns, failures are wrapped, and a null or empty answer becomes a "procedure
     * does not exist" error.
     */
    public static ProcedureParameter[] listSpParameters(HttpConnection connection, String catalog, String schema, String procedureName) throws OAuthException {
        ProcedureParameter[] params;

        try {
            params = connection.listProcedureParameters(catalog, schema, procedureName);
        } catch (Exception e) {
            throw new OAuthException("ListSpParameters", OAuthUtils.getMessage(e), e);
        }

        if (params != null && params.length != 0) {
            return params;
        } else {
            throw ErrorFactory.create("ListSpParameters", "The procedure '{0}' does not exist.", new Object[]{procedureName});
        }
    }

    public static ColumnSet getColumnsMetadata(OAuthConfig config, String table) throws OAuthException {
        return getColumnsMetadataIn(config, null, null, table);
    }

    public static ColumnSet getColumnsMetadataIn(OAuthConfig config, String catalog, String schema, String table) throws OAuthException {
        // The stored connection is cast to HttpConnection, so other connection types fail here
        // even though the variable is typed DbConnection.
        DbConnection connection = (HttpConnection)config.getObject("connection");
        return buildColumnsMetadata(connection, catalog, schema, table);
    }

    public static ColumnSet getColumnsMetadataFor(DbConnection connection, String table) throws OAuthException {
        return buildColumnsMetadata(connection, null, null, table);
    }

    public static ColumnSet buildColumnsMetadata(DbConnection connection, String catalog, String schema, String table) throws OAuthException {
        // Any not-found error from listColumns propagates, so the ColumnSet is never built from an
        // empty list.
        return new ColumnSet(listColumns(connection, catalog, schema, table));
    }

    /**
     * Uses no catalog or schema, and does not ignore invalid tables.
     */
    public static TableMetadata getTableResult(OAuthConfig config, String table, boolean rowsExpected) throws OAuthException {
        DbConnection connection = (DbConnection)config.getObject("connection");
        return getTableResultFor(connection, null, null, table, rowsExpected, false);
    }

    /**
     * HTTP connections answer through getTables or getTablesOnly, and the ERROR filter is applied
     * unless ignoreInvalidTable is set; tablesFull then stays empty. Other connections list
     * tables, plus views when rowsExpected. Throws when the name is in neither list, and also when
     * it is in both.
     */
    public static TableMetadata getTableResultFor(DbConnection connection, String catalog, String schema, String table, boolean rowsExpected, boolean ignoreInvalidTable) throws OAuthException {
        TableMetadataList tablesFull = new TableMetadataList();
        TableMetadataList tables;
        if (connection instanceof HttpConnection) {
            HttpConnection httpConnection = (HttpConnection)connection;
            if (rowsExpected) {
                tables = httpConnection.getTables(catalog, schema, table, true);
                if (!ignoreInvalidTable) {
                    tables.applyFilter(TableMetadataList.ERROR, "");
                }
            } else {
                tables = httpConnection.getTablesOnly(catalog, schema, table);
                if (!ignoreInvalidTable) {
                    tables.applyFilter(TableMetadataList.ERROR, "");
                }
            }
        } else {
            try {
                tables = new TableMetadataList(connection.listTables(catalog, schema, table));
                tablesFull = rowsExpected ? new TableMetadataList(connection.listViews(catalog, schema, table)) : new TableMetadataList();
            } catch (Exception e) {
                throw new OAuthException("ListTables", OAuthUtils.getMessage(e), e);
            }
        }

        // With rowsExpected false the views list is ignored, so only the tables list can satisfy
        // the lookup.
        if (!tables.contains(table) && (!rowsExpected || !tablesFull.contains(table))) {
            throw ErrorFactory.create("ListTables", "A table could not be found that matches {0}.", new Object[]{table});
        } else if (tables.contains(table) && tablesFull.contains(table)) {
            throw ErrorFactory.create("ListTables", "Only one table was requested, yet information for multiple tables was returned when searching for {0}", new Object[]{table});
        } else {
            // The tables entry is preferred; the views entry is used only when the table list
            // lacks the name.
            return tables.contains(table) ? tables.get(table) : tablesFull.get(table);
        }
    }

    public static ColumnInfo findColumn(String name, ColumnSet columns) throws OAuthException {
        return findColumnInTable(null, name, columns);
    }

    /**
     * First tries an indexed lookup qualified by tableName, then falls back to a plain name
     * lookup. Null or empty columns return null without error. Any exception becomes an
     * "unrecognized column" error that names tableName, or the set's first table when tableName is
     * empty.
     */
    public static ColumnInfo findColumnInTable(String tableName, String name, ColumnSet columns) throws OAuthException {
        ColumnInfo column = null;
        if (columns != null && !columns.isEmpty()) {
            try {
                int colIndex = columns.indexOf(tableName, null, name, null);
                if (colIndex > -1) {
                    column = columns.getColumn(colIndex);
                }

                if (column == null) {
                    column = columns.findColumn(name);
                }
            } catch (Exception e) {
                throw ErrorFactory.create("SQLParser", "Unrecognized column [{0}] in query for table [{1}].", new Object[]{name, OAuthUtils.defaultIfEmpty(tableName, columns.getTableName(0))});
            }
        }

        return column;
    }

    /**
     * Marks the descriptor as a column. When the column is found, it stores the column and uses
     * the column's prefix attribute as the text, falling back to the column name. When the column
     * is not found, only the kind changes and the text is left as it was.
     */
    public static ExpressionDescriptor describeColumnExpr(ColumnExpression column, ExpressionDescriptor descriptor, ColumnSet colSet, String prefix) throws OAuthException {
        descriptor.setKind(ValueKind.COLUMN);
        TableName tName = column.getTableReference();
        ColumnInfo colInfo = null;
        if (tName != null) {
            colInfo = findColumnInTable(tName.getTable(), column.getName(), colSet);
        } else {
            colInfo = findColumn(column.getName(), colSet);
        }

        if (colInfo != null) {
            descriptor.setColumn(colInfo);
            String exprName = "";
            if (!OAuthUtils.isNullOrEmpty(prefix)) {
                exprName = colInfo.getAttribute(prefix);
            }

            if (OAuthUtils.isNullOrEmpty(exprName)) {
                exprName = colInfo.getName();
            }

            descriptor.setText(exprName);
        }

        return descriptor;
    }

    /**
     * The kind follows the parameter's data type. STRING is set first and the later checks can
     * only replace it, and NULL is checked last so it overrides everything. A NULL value ends with
     * kind NULL and null text. Any other type leaves the kind unchanged but still sets the text.
     */
    public static ExpressionDescriptor describeParameterExpr(ParameterExpression pexpr, ExpressionDescriptor descriptor) {
        ParameterValue value = pexpr.getValue();
        if (value.getDataType() == DataType.STRING) {
            descriptor.setKind(ValueKind.STRING);
        }

        if (value.getDataType() == DataType.DATETIME) {
            descriptor.setKind(ValueKind.DATETIME);
        } else if (value.getDataType() == DataType.NUMBER) {
            descriptor.setKind(ValueKind.NUMBER);
        } else if (value.getDataType() == DataType.BOOLEAN) {
            descriptor.setKind(ValueKind.BOOLEAN);
        }

        descriptor.setText(value.asString(null));
        if (value.getDataType() == DataType.NULL) {
            descriptor.setKind(ValueKind.NULL);
            descriptor.setText(null);
        }

        return descriptor;
    }

    /**
     * Converts each item's value to a string. If any item fails, the descriptor is returned
     * untouched, with no values and its previous kind, so describeComparison can reject the
     * comparison.
     */
    public static ExpressionDescriptor describeListExpr(ListExpression expr, ExpressionDescriptor descriptor) {
        List<Object> list = new ArrayList();

        for (Expression item : expr.getItems()) {
            try {
                list.add(item.getValue().asString(""));
            } catch (Exception e) {
                return descriptor;
            }
        }

        descriptor.setValues(list);
        descriptor.setKind(ValueKind.LIST);
        return descriptor;
    }

    public static boolean isTableCached(OAuthConfig config) throws OAuthException {
        HttpConnection connection = (HttpConnection)config.getObject("connection");
        DbStatement statement = (DbStatement)config.getObject("statement");
        return isStatementCached(connection, statement);
    }

    /**
     * A statement-level cache flag adds to the connection-wide setting; with no statement only the
     * connection decides.
     */
    public static boolean isStatementCached(HttpConnection connection, DbStatement statement) {
        if (statement != null) {
            return connection.isCacheEnabled() || statement.isCached();
        } else {
            return connection.isCacheEnabled();
        }
    }

    /** Describes the column into left and the value into right; where the column stood on the right, the caller compares with invertOperator(op). */
    public static boolean describeComparison(ComparisonExpression cExpr, ExpressionDescriptor left, ExpressionDescriptor right, ColumnSet columnSet, ComparisonOperator op, String prefix) throws OAuthException {
        // Three shapes are handled: column versus parameter, column versus list, and parameter
        // versus column. In the last one the column is still written into left. Any other shape
        // leaves both descriptors as they were.
        if (cExpr.getLeft() instanceof ColumnExpression && cExpr.getRight() instanceof ParameterExpression) {
            describeColumnExpr((ColumnExpression)cExpr.getLeft(), left, columnSet, prefix);
            describeParameterExpr((ParameterExpression)cExpr.getRight(), right);
        } else if (cExpr.getLeft() instanceof ColumnExpression && cExpr.getRight() instanceof ListExpression) {
            describeColumnExpr((ColumnExpression)cExpr.getLeft(), left, columnSet, prefix);
            describeListExpr((ListExpression)cExpr.getRight(), right);
        } else if (cExpr.getRight() instanceof ColumnExpression && cExpr.getLeft() instanceof ParameterExpression) {
            describeColumnExpr((ColumnExpression)cExpr.getRight(), left, columnSet, prefix);
            describeParameterExpr((ParameterExpression)cExpr.getLeft(), right);
        }

        // Succeeds only when both sides received a kind other than UNKNOWN. This relies on the
        // descriptors starting as UNKNOWN or being set by the describe calls above.
        return left.getKind() != ValueKind.UNKNOWN && right.getKind() != ValueKind.UNKNOWN;
    }

    /**
     * Returns the upper-case name of each listed statement type. Any type not listed, including
     * null, gives "".
     */
    public static String getStatementTypeName(StatementType type) {
        if (type == StatementType.UNPARSED) {
            return "UNPARSED";
        } else if (type == StatementType.SELECT) {
            return "SELECT";
        } else if (type == StatementType.SELECTINTO) {
            return "SELECTINTO";
        } else if (type == StatementType.DELETE) {
            return "DELETE";
        } else if (type == StatementType.INSERT) {
            return "INSERT";
        } else if (type == StatementType.UPSERT) {
            return "UPSERT";
        } else if (type == StatementType.UPDATE) {
            return "UPDATE";
        } else if (type == StatementType.CACHE) {
            return "CACHE";
        } else if (type == StatementType.CHECKCACHE) {
            return "CHECKCACHE";
        } else if (type == StatementType.REPLICATE) {
            return "REPLICATE";
        } else if (type == StatementType.KILL) {
            return "KILL";
        } else if (type == StatementType.GETDELETED) {
            return "GETDELETED";
        } else if (type == StatementType.METAQUERY) {
            return "METAQUERY";
        } else if (type == StatementType.MEMORYQUERY) {
            return "MEMORYQUERY";
        } else if (type == StatementType.LOADMEMORYQUERY) {
            return "LOADMEMORYQUERY";
        } else if (type == StatementType.QUERYCACHE) {
            return "QUERYCACHE";
        } else if (type == StatementType.RESET) {
            return "RESET";
        } else if (type == StatementType.EXEC) {
            return "EXEC";
        } else if (type == StatementType.CALL) {
            return "CALL";
        } else if (type == StatementType.CREATE) {
            return "CREATE";
        } else if (type == StatementType.DROP) {
            return "DROP";
        } else if (type == StatementType.COMMIT) {
            return "COMMIT";
        } else if (type == StatementType.XML) {
            return "XML";
        } else if (type == StatementType.ALTERTABLE) {
            return "ALTERTABLE";
        } else if (type == StatementType.UNKNOWN) {
            return "UNKNOWN";
        } else {
            return type == StatementType.SP ? "SP" : "";
        }
    }

    /**
     * Swaps only the four ordering operators, so "5 < Price" read with the column first becomes
     * Price > 5. EQUAL, LIKE, IN and all other operators are returned unchanged.
     */
    public static ComparisonOperator invertOperator(ComparisonOperator op) {
        if (op == ComparisonOperator.BIGGER) {
            op = ComparisonOperator.SMALLER;
        } else if (op == ComparisonOperator.SMALLER) {
            op = ComparisonOperator.BIGGER;
        } else if (op == ComparisonOperator.BIGGER_EQUAL) {
            op = ComparisonOperator.SMALLER_EQUAL;
        } else if (op == ComparisonOperator.SMALLER_EQUAL) {
            op = ComparisonOperator.BIGGER_EQUAL;
        }

        return op;
    }

    /**
     * Returns the string value compared by equality with the named column, ignoring case, with the
     * column on either side. Recurses only through AND, trying the left side first, so a match
     * under OR is never returned. For "a = 1 AND b = 2" and column "B" the result is "2", and for
     * "a = 1 OR b = 2" it is null.
     */
    public static String findEqualityValue(Expression expr, String columnName) {
        String value = null;
        if (expr instanceof LogicalExpression) {
            LogicalExpression lexpr = (LogicalExpression)expr;
            if (lexpr.getLogicalOperator() == LogicalOperator.And) {
                value = findEqualityValue(lexpr.getLeftOperand(), columnName);
                if (value == null) {
                    value = findEqualityValue(lexpr.getRightOperand(), columnName);
                }
            }
        } else if (expr instanceof ComparisonExpression) {
            ComparisonExpression cexpr = (ComparisonExpression)expr;
            if (cexpr.getOperator() == ComparisonOperator.EQUAL && cexpr.getLeft() instanceof ColumnExpression && OAuthUtils.equalsIgnoreCase(((ColumnExpression)cexpr.getLeft()).getName(), columnName) && cexpr.getRight() instanceof ParameterExpression) {
                value = ((ParameterExpression)cexpr.getRight()).getValue().asString(null);
            } else if (cexpr.getOperator() == ComparisonOperator.EQUAL && cexpr.getRight() instanceof ColumnExpression && OAuthUtils.equalsIgnoreCase(((ColumnExpression)cexpr.getRight()).getName(), columnName) && cexpr.getLeft() instanceof ParameterExpression) {
                value = ((ParameterExpression)cexpr.getLeft()).getValue().asString(null);
            }
        }

        return value;
    }

    // maps java.sql.Types codes to value type codes; date and time types use the given code
    public static int mapSqlTypeToValueType(int sqlType, int dateTimeType) {
        int valueType;
        // The same grouping as mapSqlType, but codes are returned and date/time types take the
        // caller's dateTimeType. Everything unlisted, including NUMERIC and REAL, becomes STRING.
        switch(sqlType) {
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.FLOAT:
            case Types.DOUBLE:
                valueType = ValueTypeCodes.NUMBER;
                break;
            case Types.BOOLEAN:
                valueType = ValueTypeCodes.BOOLEAN;
                break;
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                valueType = dateTimeType;
                break;
            default:
                valueType = ValueTypeCodes.STRING;
                break;
        }

        return valueType;
    }

    /**
     * Pads the row with nulls up to the number of column indexes, but only when there are indexed
     * values. It then puts each value at its index, overwriting an existing slot or inserting at
     * the end. For example, with 3 indexes, values [x] and {3:"v"}, the row becomes [x, null,
     * null] and then [x, null, null, v].
     */
    public static void fillIndexedValues(HashMap columnIndexes, Vector values, Hashtable indexedValues) throws OAuthException {
        while (columnIndexes.size() > values.size() && indexedValues.size() > 0) {
            values.add(null);
        }

        Enumeration enumeration = indexedValues.keys();
        while (enumeration.hasMoreElements()) {
            Integer index = (Integer)enumeration.nextElement();
            if (values.size() >= index.intValue() + 1) {
                values.set(index, indexedValues.get(index));
            } else {
                // Vector.add(index, ...) requires the index to be no greater than the current
                // size. Because Hashtable key order is not fixed, several indexes beyond the row
                // only fit when each one in turn lands at the end.
                values.add(index.intValue(), indexedValues.get(index));
            }
        }
    }

    public static void remapColumnNames(HashMap columnIndexes, ColumnSet columns, String attribute) {
        remapColumnNames(columnIndexes, columns, attribute, true);
    }

    /**
     * Renames index keys that hold a column's mapped attribute name to the column's lower-cased
     * name, with '/' in the attribute turned into '_'. The attribute "a/b" with {a_b:0} and column
     * "Name" gives {name:0}. When the column name is already a key, or the index was already
     * moved, the new name is added later as an extra key and the mapped key is kept.
     */
    public static void remapColumnNames(HashMap columnIndexes, ColumnSet columns, String attribute, boolean lowerCase) {
        Hashtable pending = new Hashtable<>();
        List moved = new ArrayList<>();
        for (ColumnInfo column : columns.getColumns()) {
            // The column name is always lower-cased. The lowerCase flag only affects the mapped
            // attribute name.
            String columnName = column.getName().toLowerCase();
            String mappedName = OAuthUtils.replace(column.getAttribute(attribute), "/", "_");
            if (!OAuthUtils.isNullOrEmpty(mappedName)) {
                if (lowerCase) {
                    mappedName = mappedName.toLowerCase();
                }

                if (columnIndexes.containsKey(mappedName)) {
                    Integer index = (Integer)columnIndexes.get(mappedName);
                    if (!columnIndexes.containsKey(columnName) && !moved.contains(index)) {
                        columnIndexes.remove(mappedName);
                        columnIndexes.put(columnName, index);
                        // Recording the index stops a second column that maps to the same name
                        // from taking the same index away again.
                        moved.add(index);
                    } else {
                        pending.put(columnName, index);
                    }
                }
            }
        }

        // Pending names are added after the loop, so they cannot change the containsKey checks
        // made while renaming.
        Enumeration enumeration = pending.keys();
        while (enumeration.hasMoreElements()) {
            String columnName = (String)enumeration.nextElement();
            columnIndexes.put(columnName, (Integer)pending.get(columnName));
        }
    }

    /**
     * For each column whose attribute is true and which the WHERE clause fixes by equality, it
     * adds a lower-cased key with the next free index and stores the value under that index.
     * Indexes start at the map's current size, so with 4 entries two such columns get 4 and 5.
     * fillIndexedValues later places these values into a row.
     */
    public static void addFilterValues(HashMap columnIndexes, ColumnSet columns, ParsedStatement statement, Hashtable indexedValues, String attribute) throws OAuthException {
        Integer index = columnIndexes.size();
        for (ColumnInfo column : columns.getColumns()) {
            String columnName = column.getName();
            String value = findEqualityValue(statement.getCondition(), columnName);
            if (OAuthUtils.toBoolean(column.getAttribute(attribute), false) && !OAuthUtils.isNullOrEmpty(value)) {
                columnIndexes.put(columnName.toLowerCase(), index);
                indexedValues.put(index, value);
                index = index.intValue() + 1;
            }
        }
    }

    /**
     * Appends these columns to the context's column list, which may already hold columns, and
     * gives the full list to the writer. Each row then gets one value per column, looked up by
     * column name, in list order. Writer failures are wrapped in an OAuthException with an empty
     * code.
     */
    public static void writeResultRows(ColumnInfo[] columns, ResultContext context, Vector<ConfigStore> rows) throws OAuthException {
        // without columns a single "id" VARCHAR(32) column is used
        if (columns == null || columns.length == 0) {
            columns = new ColumnInfo[1];
            columns[0] = new ColumnInfo("id", Types.VARCHAR, 32);
        }

        List resultColumns = context.getColumns();
        for (ColumnInfo column : columns) {
            resultColumns.add(column);
        }

        ResultWriter writer = context.getResultWriter();
        writer.setColumns((ColumnInfo[])resultColumns.toArray(new ColumnInfo[0]));
        int size = resultColumns.size();
        for (ConfigStore row : rows) {
            Vector values = new Vector<>(size);
            for (ColumnInfo column : (List<ColumnInfo>)resultColumns) {
                String name = column.getName();
                String value = row.get(name);
                // AffectedRows is computed rather than read. It is "1" when Success is not false
                // and no error message, status code or description is present, and "0" otherwise.
                // Success=true with ErrorMessage "timeout" gives "0".
                if (name.equals("AffectedRows")) {
                    boolean succeeded = OAuthUtils.toBoolean(row.get("Success"), true) && OAuthUtils.isNullOrEmpty(row.get("ErrorMessage"))
                            && OAuthUtils.isNullOrEmpty(row.get("ErrorStatusCode")) && OAuthUtils.isNullOrEmpty(row.get("ErrorDescription"));
                    value = succeeded ? "1" : "0";
                }

                values.add(value);
            }

            try {
                writer.addRow(values);
            } catch (Exception e) {
                throw new OAuthException("", OAuthUtils.getMessage(e), e);
            }
        }
    }

    public static boolean hasSourceQuery(ParsedStatement statement) {
        // True for an INSERT, UPDATE, DELETE or UPSERT that takes its rows from a source query;
        // every other statement type is false.
        if (statement instanceof InsertStatement && ((InsertStatement)statement).getSourceQuery() != null) {
            return true;
        }

        if (statement instanceof UpdateStatement && ((UpdateStatement)statement).getSourceQuery() != null) {
            return true;
        }

        if (statement instanceof DeleteStatement && ((DeleteStatement)statement).getSourceQuery() != null) {
            return true;
        }

        if (statement instanceof UpsertStatement && ((UpsertStatement)statement).getSourceQuery() != null) {
            return true;
        }

        return false;
    }

    /**
     * Metadata queries can always be skipped. Any other query can be skipped only when it does not
     * use the cache and has no parsed statement.
     */
    public static boolean canSkipQuery(CachedQuery query, HttpConnection connection) {
        boolean cached = usesCache(connection, query);
        boolean skip = query.getQuery().isMetadataQuery();
        if (!skip) {
            skip = !cached && query.getQuery().getStatement() == null;
        }

        return skip;
    }

    public static boolean usesCache(HttpConnection connection, CachedQuery query) {
        // Only queries of kind 1 use the cache, and only when caching is on for the connection or
        // the statement is a CacheStatement.
        return query.getKind() == 1 && (connection.isCacheEnabled() || query.getQuery().getStatement() instanceof CacheStatement);
    }

    /**
     * The configured ReplicateTimeCheckColumns property comes first, then the provider's defaults
     * joined with commas. HTTP connections supply their own option values, and other connections
     * use the default option store.
     */
    public static String[] getReplicateTimeCheckColumns(DbConnection connection, TableName table, Logger logger) {
        return getTimeCheckColumns(connection, table, logger, OAuthUtils.defaultIfEmpty(connection.getProperty("ReplicateTimeCheckColumns"), ""),
                OAuthUtils.join(",",
                connection instanceof HttpConnection ? ((HttpConnection)connection).getOptionValues(ProviderOption.ReplicationTimeCheckColumns, new String[]{""})
                : OptionStore.DEFAULT.getOptionValues(ProviderOption.ReplicationTimeCheckColumns, new String[]{""})));
    }

    /**
     * The table's catalog and schema fall back to the connection's own when missing. Configured
     * columns come before default columns. If either string fails to parse, a warning is logged
     * when a logger exists and the result is empty, because both lists are added only after both
     * parses succeed.
     */
    public static String[] getTimeCheckColumns(DbConnection connection, TableName table, Logger logger, String configured, String defaults) {
        String catalog = table.getCatalog();
        if (catalog == null) {
            catalog = connection.getCatalog();
        }

        String schema = table.getSchema();
        if (schema == null) {
            schema = connection.getSchema();
        }

        String tableName = table.getTable();
        List columns = new ArrayList<>();
        try {
            List configuredColumns = parseTableColumnList(configured, catalog, schema, tableName, ',');
            List defaultColumns = parseTableColumnList(defaults, catalog, schema, tableName, ',');
            columns.addAll(configuredColumns);
            columns.addAll(defaultColumns);
        } catch (Exception e) {
            if (logger != null) {
                logger.log(2, LogCategory.REPLICATION, MessageFormatter.format("Warning: {0}", new Object[]{OAuthUtils.getMessage(e)}));
            }
        }

        return (String[])columns.toArray(new String[columns.size()]);
    }

    // entries without a value apply to all tables; "table=columns" entries apply to the matching table only
    public static List<String> parseTableColumnList(String text, String catalog, String schema, String table, char separator) throws Exception {
        // The parser is lenient and splits on the given separator, so the same routine works for
        // any separator character.
        SettingsParser parser = new SettingsParser(text);
        parser.setLenient(true);
        parser.setSeparator(separator);
        SettingsEntry entry = parser.next();
        List columns = new ArrayList<>();
        Hashtable tableColumns = new Hashtable<>();
        NameFormatter formatter = NameFormatter.getInstance();
        for (; entry != null; entry = parser.next()) {
            // An entry with no value is a plain column name that applies to every table.
            if (entry.value == null) {
                columns.add(entry.text);
            } else {
                TableName name = TableNameParser.parseTableName(new Tokenizer(entry.text));
                // Table keys are normalized after formatting, so the same table written
                // differently in the settings and in the lookup still matches.
                tableColumns.put(OAuthUtils.normalize(formatter.format(new TableName(name.getCatalog(), name.getSchema(), name.getTable()))), entry.value);
            }
        }

        // The lookup goes from most to least specific: catalog.schema.table, then schema.table,
        // then the table name alone. The first key found is used.
        String key = OAuthUtils.normalize(formatter.format(new TableName(catalog, schema, table)));
        boolean found = false;
        if (tableColumns.containsKey(key)) {
            found = true;
        }

        if (!found) {
            key = OAuthUtils.normalize(formatter.format(new TableName(null, schema, table)));
            if (tableColumns.containsKey(key)) {
                found = true;
            }
        }

        if (!found) {
            key = OAuthUtils.normalize(formatter.format(new TableName(table)));
            if (tableColumns.containsKey(key)) {
                found = true;
            }
        }

        // A table-specific entry replaces the plain columns rather than adding to them. Its value
        // is split on ';', so an entry for Orders with value UpdatedAt;ChangedAt yields
        // [UpdatedAt, ChangedAt] for Orders, while other tables get the plain entries.
        if (found) {
            List result = new ArrayList<>();
            String value = (String)tableColumns.get(key);
            if (value.contains(";")) {
                String[] parts = OAuthUtils.splitByString(value, true, ";");
                if (parts != null) {
                    for (int i = 0; i < parts.length; i++) {
                        result.add(parts[i]);
                    }
                }
            } else {
                result.add(value);
            }

            return result;
        }

        return columns;
    }

    /**
     * An empty or null list means every operator is supported. Otherwise the comma-separated names
     * are parsed and compared, so "=,IN" allows EQUAL and IN but not LIKE. Unrecognized names
     * parse to CUSTOM, so any one of them lets CUSTOM through.
     */
    public static boolean supportsOperator(String operators, ComparisonOperator operator) {
        if (OAuthUtils.isNullOrEmpty(operators)) {
            return true;
        }

        String[] names = OAuthUtils.splitByChar(operators, true, ',');
        for (String name : names) {
            if (parseOperator(name) == operator) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches ignoring case. The multi-word operators are spelled with underscores (NOT_IN,
     * IS_NOT), and any other text becomes CUSTOM.
     */
    public static ComparisonOperator parseOperator(String text) {
        if (OAuthUtils.equalsIgnoreCase(text, "<")) {
            return ComparisonOperator.SMALLER;
        }

        if (OAuthUtils.equalsIgnoreCase(text, "<=")) {
            return ComparisonOperator.SMALLER_EQUAL;
        }

        if (OAuthUtils.equalsIgnoreCase(text, "=")) {
            return ComparisonOperator.EQUAL;
        }

        if (OAuthUtils.equalsIgnoreCase(text, ">=")) {
            return ComparisonOperator.BIGGER_EQUAL;
        }

        if (OAuthUtils.equalsIgnoreCase(text, ">")) {
            return ComparisonOperator.BIGGER;
        }

        if (OAuthUtils.equalsIgnoreCase(text, "!=")) {
            return ComparisonOperator.NOT_EQUAL;
        }

        if (OAuthUtils.equalsIgnoreCase(text, "LIKE")) {
            return ComparisonOperator.LIKE;
        }

        if (OAuthUtils.equalsIgnoreCase(text, "NOT_IN")) {
            return ComparisonOperator.NOT_IN;
        }

        if (OAuthUtils.equalsIgnoreCase(text, "CONTAINS")) {
            return ComparisonOperator.CONTAINS;
        }

        if (OAuthUtils.equalsIgnoreCase(text, "IN")) {
            return ComparisonOperator.IN;
        }

        if (OAuthUtils.equalsIgnoreCase(text, "IS")) {
            return ComparisonOperator.IS;
        }

        if (OAuthUtils.equalsIgnoreCase(text, "IS_NOT")) {
            return ComparisonOperator.IS_NOT;
        }

        return ComparisonOperator.CUSTOM;
    }

    /**
     * Maps an exact lower-case name to its single-bit flag value, and "all" to -1, which sets
     * every bit. The result replaces current rather than being OR-ed into it, so ("delete", 5)
     * returns 16. Empty or unknown text, or a different case, returns current unchanged.
     */
    public static int parseStatementFlags(String text, int current) {
        if (OAuthUtils.isNullOrEmpty(text)) {
            return current;
        } else if ("all".equals(text)) {
            return -1;
        } else if ("ddl".equals(text)) {
            return 1;
        } else if ("insert".equals(text)) {
            return 2;
        } else if ("update".equals(text)) {
            return 4;
        } else if ("upsert".equals(text)) {
            return 8;
        } else if ("delete".equals(text)) {
            return 16;
        } else if ("execute".equals(text)) {
            return 32;
        } else if ("replicate".equals(text)) {
            return 64;
        } else if ("cache".equals(text)) {
            return 128;
        } else if ("sysconnectionprops".equals(text)) {
            return 256;
        } else if ("selectinto".equals(text)) {
            return 512;
        } else if ("loggingtofile".equals(text)) {
            return 1024;
        } else if ("createschema".equals(text)) {
            return 2048;
        } else if ("localviewddl".equals(text)) {
            return 4096;
        } else {
            return "diskio".equals(text) ? 8192 : current;
        }
    }

    public static boolean isTableType(OAuthConfig config) throws OAuthException {
        return hasTableType(config, "TABLE");
    }

    /**
     * With no TableType entries in the config, every type counts as requested. Otherwise the type
     * must appear among the entries, ignoring case.
     */
    public static boolean hasTableType(OAuthConfig config, String tableType) throws OAuthException {
        boolean hasType = false;
        int tCount = config.getCount("TableType");
        if (tCount > 0) {
            for(int i = 0; i < tCount; ++i) {
                String typeName = config.getValue("TableType", i);
                if (OAuthUtils.equalsIgnoreCase(tableType, typeName)) {
                    hasType = true;
                    break;
                }
            }
        } else {
            hasType = true;
        }

        return hasType;
    }

    /**
     * Builds one index entry per key column, using key-only column metadata. All key columns of a
     * table share the PRIMARYKEY index name, and their ordinals count up from 0 in column order.
     * For schema dbo, table Orders and keys OrderId and LineNo, both entries are named
     * DBO_ORDERS_PRIMARYKEY_INDEX, with ordinals 0 and 1. Sorting is "A" and the type is
     * tableIndexOther.
     */
    public static IndexInfo[] buildIndexInfo(HttpConnection connection, String catalog, String schema, String table) throws Exception {
        MetadataOptions options = new MetadataOptions();
        options.keyInfoOnly = true;
        ColumnInfo[] columns = connection.getColumns(catalog, schema, table, options);
        IndexInfoList indexes = new IndexInfoList();
        Hashtable<String, Integer> ordinals = new Hashtable();

        for(int i = 0; i < columns.length; ++i) {
            ColumnInfo col = columns[i];
            if (col.isKey()) {
                String pkName = getIndexName(col);
                int ordinal = ordinals.containsKey(pkName) ? ordinals.get(pkName) + 1 : 0;
                ordinals.put(pkName, ordinal);
                IndexInfo indInfo = new IndexInfo(col.getCatalog(), col.getSchema(), col.getTableName(), pkName, col.getName(), true, true, DatabaseMetaData.tableIndexOther, "A", ordinal, null);
                indexes.add(indInfo);
            }
        }

        return indexes.toArray();
    }

    public static OAuthHttpRequest buildHttpSettings(HttpConnection connection) throws OAuthException {
        return buildHttpSettingsOpt(connection, true);
    }

    /**
     * Builds HTTP request settings from connection properties, filling in defaults for what is
     * absent. Keep-alive defaults to on, the timeout keeps the request's own default, ports
     * default to 0, the proxy SSL type to "auto" and the client cert subject to "*". Custom
     * headers are added only when read is true.
     */
    public static OAuthHttpRequest buildHttpSettingsOpt(HttpConnection connection, boolean read) throws OAuthException {
        OAuthHttpRequest settings = new OAuthHttpRequest();
        settings.setKeepAlive(OAuthUtils.toBoolean(connection.getProperty("UseHTTPKeepAlive"), true));
        String sUrl = connection.getProperty("url");
        if (!OAuthUtils.isNullOrEmpty(sUrl)) {
            // The scheme check ignores case. Any other scheme throws, while an empty url leaves
            // the request without one.
            if (!sUrl.toLowerCase().startsWith("http://") && !sUrl.toLowerCase().startsWith("https://")) {
                throw ErrorFactory.create("HttpException", "The url must begin with http:// or https://", new Object[0]);
            }

            settings.setUrl(sUrl);
        }

        settings.setContext(connection.getContext());
        settings.setSession(connection.getSession());
        settings.setHandler(HttpSettingsFactory.createHandler(connection));
        settings.setTimeout(OAuthUtils.toInt(connection.getProperty("Timeout"), settings.getTimeout()));
        settings.setProxyServer(connection.getProperty("ProxyServer"));
        settings.setProxyAutoDetect(connection.getProperty("ProxyAutoDetect"));
        settings.setProxyPort(OAuthUtils.toInt(connection.getProperty("ProxyPort"), 0));
        settings.setProxyUser(connection.getProperty("ProxyUser"));
        settings.setProxyPassword(connection.getProperty("ProxyPassword"));
        settings.setProxySslType(OAuthUtils.defaultIfEmpty(connection.getProperty("ProxySSLType"), "auto"));
        settings.setProxyAuthScheme(connection.getProperty("ProxyAuthScheme"));
        settings.setProxyExceptions(connection.getProperty("ProxyExceptions"));
        settings.setFirewallServer(connection.getProperty("FirewallServer"));
        settings.setFirewallPort(OAuthUtils.toInt(connection.getProperty("FirewallPort"), 0));
        settings.setFirewallUser(connection.getProperty("FirewallUser"));
        settings.setFirewallPassword(connection.getProperty("FirewallPassword"));
        settings.setFirewallType(OAuthUtils.defaultIfEmpty(connection.getProperty("FirewallType"), ""));
        String cert = connection.getProperty("SSLServerCert");
        // SSLServerCert takes precedence over SSLCert, matching addConnectionProperties.
        if (OAuthUtils.isNullOrEmpty(cert)) {
            cert = connection.getProperty("SSLCert");
        }

        settings.setSslServerCert(cert);
        settings.setSslClientCert(connection.getProperty("SSLClientCert"));
        settings.setSslClientCertPassword(connection.getProperty("SSLClientCertPassword"));
        settings.setSslClientCertSubject(OAuthUtils.isNullOrEmpty(connection.getProperty("SSLClientCertSubject")) ? "*" : connection.getProperty("SSLClientCertSubject"));
        settings.setSslClientCertType(connection.getProperty("SSLClientCertType"));
        settings.setHttpVersion(connection.getProperty("httpverion"));
        if (connection.getOption(ProviderOption.HttpInBufferSize) != null) {
            settings.setInBufferSize(((Integer)connection.getOption(ProviderOption.HttpInBufferSize)).intValue());
        }

        settings.setLocalHost(connection.getProperty("localhost"));
        settings.setUserAgent(connection.getProperty("UserAgent"));
        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("RetryStatusCodes"))) {
            String[] rStatus = OAuthUtils.splitOn(connection.getProperty("RetryStatusCodes"), ",");
            int[] rCodes = new int[rStatus.length];

            for(int i = 0; i < rStatus.length; ++i) {
                // Each comma-separated code is parsed as an integer, so "429,503" becomes {429,
                // 503}.
                rCodes[i] = OAuthUtils.parseInt(rStatus[i]);
            }

            settings.setRetryStatusCodes(rCodes);
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("KeyNotFoundStatusCodes"))) {
            String[] rStatus = OAuthUtils.splitOn(connection.getProperty("KeyNotFoundStatusCodes"), ",");
            int[] rCodes = new int[rStatus.length];

            for(int i = 0; i < rStatus.length; ++i) {
                rCodes[i] = OAuthUtils.parseInt(rStatus[i]);
            }

            settings.setKeyNotFoundStatusCodes(rCodes);
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("PlatformErrors"))) {
            settings.setPlatformErrors(OAuthUtils.splitOn(connection.getProperty("PlatformErrors"), ","));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("customheaders")) && read) {
            String[] headers = OAuthUtils.split(OAuthUtils.replace(connection.getProperty("customheaders"), "\\r\\n", "\n"), '\n');

            for(int i = 0; i < headers.length; ++i) {
                headers[i] = headers[i].replace("\r", "");
                int separator = headers[i].indexOf(':');
                if (separator > 0 && headers[i].length() > separator + 1) {
                    String headerName = headers[i].substring(0, separator);
                    if (headers[i].charAt(separator + 1) == ' ') {
                        ++separator;
                    }

                    settings.addHeader(headerName, headers[i].substring(separator + 1));
                }
            }
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("charset"))) {
            settings.setCharset(connection.getProperty("charset"));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("retryoncommonerror"))) {
            settings.setRetryOnCommonError(OAuthUtils.toBoolean(connection.getProperty("retryoncommonerror"), true));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("platformerrors"))) {
            // This platformerrors read comes after the comma split above. When both reads return a
            // value, the splitList result is the one that stays on the request.
            settings.setPlatformErrors(OAuthUtils.splitList(connection.getProperty("platformerrors"), true));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("encodingsensitiveattributes"))) {
            settings.setSensitiveAttributeEncoding(OAuthUtils.toBoolean(connection.getProperty("encodingsensitiveattributes"), false));
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("encodingsensitivepostdata"))) {
            settings.setSensitivePostDataEncoding(OAuthUtils.toBoolean(connection.getProperty("encodingsensitivepostdata"), false));
        }

        settings.setTestFile(connection.getProperty("HTTPTestFile"));
        settings.setTestFileByteData(OAuthUtils.toBoolean(connection.getProperty("HttpTestFileIsByteData"), settings.isTestFileByteData()));
        String genTestFile = connection.getProperty("GenerateHTTPTestFile");
        String genTestFileParams = connection.getProperty("GenerateHTTPTestFileParams");
        if (!OAuthUtils.isNullOrEmpty(genTestFile)) {
            settings.setTestFileGenerator(TestFileGenerator.create(genTestFile, genTestFileParams));
        }

        settings.setUser(connection.getProperty("user"));
        settings.setPassword(connection.getProperty("password"));
        settings.setUseNtlmV1(connection.getBooleanProperty("UseNTLMv1", false));
        settings.setAuthScheme(connection.getProperty("authscheme"));
        settings.setKerberosSpn(connection.getProperty("kerberosspn"));
        settings.setKerberosRealm(connection.getProperty("KerberosRealm"));
        settings.setKerberosKdc(connection.getProperty("KerberosKDC"));
        settings.setKerberosServiceRealm(connection.getProperty("KerberosServiceRealm"));
        settings.setKerberosServiceKdc(connection.getProperty("KerberosServiceKDC"));
        settings.setKerberosToken(connection.getProperty("kerberostoken"));
        // The same precedence as in addConnectionProperties: an explicit cache path wins, then
        // KRB5CCNAME, but only if it looks like a file path.
        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("KerberosTicketCache"))) {
            settings.setKerberosTicketCache(connection.getProperty("KerberosTicketCache"));
        } else {
            String kerberosTicketCache = getEnvironmentVariable("KRB5CCNAME", null, connection.getLogger());
            if (!OAuthUtils.isNullOrEmpty(kerberosTicketCache) && OAuthUtils.isFilePath(kerberosTicketCache)) {
                settings.setKerberosTicketCache(kerberosTicketCache);
            }
        }

        settings.setKerberosKeytabFile(connection.getProperty("kerberoskeytabfile"));
        settings.setKerberosEncryptionTypes(OAuthUtils.defaultIfEmpty(connection.getProperty("KerberosEncryptionTypes"), "aes256-cts-hmac-sha1-96,aes128-cts-hmac-sha1-96,rc4-hmac,des-cbc-md5"));
        // Kerberos over TCP defaults to on when the property is unset.
        settings.setKerberosUseTcp(OAuthUtils.parseBoolean(connection.getProperty("KerberosUseTCP"), true));
        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("cookies"))) {
            // Cookies are parsed as in addCookies, but added in order with no index, so pieces
            // without '=' leave no gap.
            String[] sCookies = OAuthUtils.split(connection.getProperty("cookies"), ';');

            for(int i = 0; i < sCookies.length; ++i) {
                String cookie = sCookies[i].trim();
                if (cookie.indexOf('=') > -1) {
                    String key = cookie.substring(0, cookie.indexOf('='));
                    String value = "";
                    if (cookie.indexOf('=') < cookie.length() - 1) {
                        value = cookie.substring(cookie.indexOf('=') + 1);
                    }

                    settings.addCookie(key, value);
                }
            }
        }

        // Logging settings, and the list of sensitive parameters, are applied only when a
        // verbosity is set.
        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("Verbosity"))) {
            settings.setLogger(connection.getLogger());
            settings.setLogFile(connection.getProperty("Logfile"));
            settings.setVerbosity(connection.getProperty("Verbosity"));
            settings.setHideRequest(OAuthUtils.toBoolean(connection.getProperty("hidingrequest"), false));
            settings.setHideResponse(OAuthUtils.toBoolean(connection.getProperty("hidingresponse"), false));
            StringBuilder sb = new StringBuilder();
            for (String p : SensitiveParams.getParamNames()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }

                sb.append(p);
            }

            for (String p : SensitiveParams.getExtraParamNames()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }

                sb.append(p);
            }

            if (!OAuthUtils.isNullOrEmpty(sb.toString())) {
                settings.setSensitiveParams(sb.toString());
                // With basic auth the Authorization header is added to the hidden headers, so its
                // credentials are kept out of the logs.
                if (settings.getAuthScheme() != null && OAuthUtils.equalsIgnoreCase(settings.getAuthScheme(), "basic")) {
                    settings.getHiddenHeaders().add("Authorization");
                }
            }
        }

        String recordToFile = connection.getProperty("recordtofile");
        if (!OAuthUtils.isNullOrEmpty(recordToFile)) {
            settings.addConfig("RecordToFile=\"" + recordToFile + "\"");
        }

        // The internal security API setting wins; the managed one is added only when the internal
        // one is off.
        if (OAuthUtils.toBoolean(connection.getProperty("UseInternalSecurityAPI"), false)) {
            settings.addConfig("UseInternalSecurityAPI=true");
        } else if (OAuthUtils.toBoolean(connection.getProperty("UseManagedSecurityAPI"), false)) {
            settings.addConfig("UseManagedSecurityAPI=true");
        }

        if (OAuthUtils.toBoolean(connection.getProperty("UsePlatformHTTP"), false)) {
            settings.addConfig("UsePlatformHTTPClient=true");
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("SSLEnabledProtocols"))) {
            settings.addConfig("SSLEnabledProtocols=" + connection.getProperty("SSLEnabledProtocols"));
        }

        if (OAuthUtils.toBoolean(connection.getProperty("PreAuthenticate"), false)) {
            settings.addConfig("PreAuthenticate=true");
        }

        if (!OAuthUtils.isNullOrEmpty(connection.getProperty("PostDataAfterNegotiate"))) {
            settings.addConfig("PostDataAfterNegotiate=" + OAuthUtils.toBoolean(connection.getProperty("PostDataAfterNegotiate"), true));
        }

        // Always added, defaulting to true when the property is unset or does not parse.
        settings.addConfig("AlwaysFireStartTransfer=" + OAuthUtils.toBoolean(connection.getProperty("AlwaysFireStartTransfer"), true));

        for (String prop : connection.getPropertyNames()) {
            // Same rule as in addConnectionProperties: a property "intconfigFoo" with value "bar"
            // adds "Foo=bar". An empty name or value throws before the request is returned.
            if (prop != null && prop.startsWith("intconfig")) {
                String key = prop.substring("IntConfig".length());
                String value = connection.getProperty(prop);
                if (OAuthUtils.isNullOrEmpty(key) || OAuthUtils.isNullOrEmpty(value)) {
                    throw new OAuthException("Connection Exception", "Internal config name and value cannot be empty.");
                }

                settings.addConfig(key + "=" + value);
            }
        }

        return settings;
    }

    public static boolean hasFullMetadataColumn(QueryConnection connection, String column) {
        // False when the option has no values. Otherwise the column must appear in the list, as
        // found by indexOf.
        String[] fullMetaCols = connection.getOptionValues(ProviderOption.QueryFullMetadata, null);
        if (fullMetaCols != null && fullMetaCols.length > 0) {
            int found = OAuthUtils.indexOf(fullMetaCols, column);
            return found > -1;
        } else {
            return false;
        }
    }

    public static String getIndexName(ColumnInfo col) {
        // Key columns all map to the shared PRIMARYKEY name, so one table's key columns form a
        // single index. Other columns are named after themselves.
        return buildIndexName(col.getCatalog(), col.getSchema(), col.getTableName(), col.isKey() ? "PRIMARYKEY" : col.getName());
    }

    /**
     * Joins the non-empty catalog and schema, then the table and name, adds _INDEX, upper-cases
     * the result and replaces dots with underscores. (null, "dbo", "Orders", "PRIMARYKEY") gives
     * DBO_ORDERS_PRIMARYKEY_INDEX, and table "a.b" with name "X" gives A_B_X_INDEX.
     */
    public static String buildIndexName(String catalog, String schema, String table, String name) {
        StringBuilder indexName = new StringBuilder();
        if (!OAuthUtils.isNullOrEmpty(catalog)) {
            indexName.append(catalog).append("_");
        }

        if (!OAuthUtils.isNullOrEmpty(schema)) {
            indexName.append(schema).append("_");
        }

        indexName.append(table).append("_").append(name).append("_INDEX");
        String index = indexName.toString().toUpperCase();
        if (OAuthUtils.contains(index, ".", false)) {
            index = OAuthUtils.replace(index, ".", "_");
        }

        return index;
    }

    public static byte[] md5Digest(byte[] data) throws UnsupportedSignatureException {
        return digest("MD5", data);
    }

    /**
     * Hyphenated algorithm names are converted, ignoring case, into the form the Digest component
     * takes: SHA-256 becomes SHA256 and SHA3-256 becomes SHA3_256. Other names, such as MD5, pass
     * through unchanged. The result is the digest with output encoding turned off, and any failure
     * is wrapped in UnsupportedSignatureException.
     */
    public static byte[] digest(String signatureName, byte[] data) throws UnsupportedSignatureException {
        try {
            Digest digest = new Digest();
            if (OAuthUtils.equalsIgnoreCase(signatureName, "SHA-1")) {
                signatureName = "SHA1";
            } else if (OAuthUtils.equalsIgnoreCase(signatureName, "SHA-256")) {
                signatureName = "SHA256";
            } else if (OAuthUtils.equalsIgnoreCase(signatureName, "SHA-384")) {
                signatureName = "SHA384";
            } else if (OAuthUtils.equalsIgnoreCase(signatureName, "SHA-512")) {
                signatureName = "SHA512";
            } else if (OAuthUtils.equalsIgnoreCase(signatureName, "SHA3-224")) {
                signatureName = "SHA3_224";
            } else if (OAuthUtils.equalsIgnoreCase(signatureName, "SHA3-256")) {
                signatureName = "SHA3_256";
            } else if (OAuthUtils.equalsIgnoreCase(signatureName, "SHA3-384")) {
                signatureName = "SHA3_384";
            } else if (OAuthUtils.equalsIgnoreCase(signatureName, "SHA3-512")) {
                signatureName = "SHA3_512";
            }

            digest.setEncodeOutput(false);
            digest.setAlgorithm(signatureName);
            digest.update(data);
            digest.compute();
            return digest.getResult();
        } catch (Exception e) {
            throw new UnsupportedSignatureException(e);
        }
    }

    public static byte[] encodeInt(int number) {
        IntEncoder enc = new IntEncoder();
        enc.setValue(number);
        enc.setMode(3);
        enc.encode();
        return enc.getBytes();
    }

    /**
     * Parses the column's "references" attribute as comma-separated references. Each reference is
     * a dotted path, optionally preceded by "name =". The path is read from its end: the last part
     * is the column, then the table, schema and catalog. "Customers.Id" gives table Customers and
     * column Id, and the key name is derived when none is given. Returns the shared empty array
     * when the attribute is empty.
     */
    public static KeyInfo[] buildKeyExpressions(ColumnInfo column, Hashtable keysArrange) throws Exception {
        String keyExpr = column.getAttribute("references");
        if (OAuthUtils.isNullOrEmpty(keyExpr)) {
            return KeyUtils.EMPTY_KEYS;
        } else {
            KeyListBuilder keys = new KeyListBuilder();
            Tokenizer tokenizer = new Tokenizer(keyExpr);

            // comma-separated references, each optionally named as "name = a.b.c.d"
            while(true) {
                String keyName = null;
                ExpressionList<String> elements = new ExpressionList(4);
                Token tkn = tokenizer.nextToken();
                Token next = tokenizer.peekToken();
                // A token followed by "=" is the explicit key name, as in "FK_Cust =
                // Customers.Id". The "=" is skipped and the path starts at the next token.
                if (next.kind == TokenType.Operator && next.text.equals("=")) {
                    keyName = tkn.text;
                    tokenizer.skip();
                    tkn = tokenizer.nextToken();
                }

                do {
                    elements.add(tkn.text);
                    tkn = tokenizer.peekToken();
                    // The loop stops at the first token that is not a dot and leaves it peeked in
                    // tkn. The comma check below reads that token to decide whether another
                    // reference follows.
                    if (!tkn.is(".")) {
                        break;
                    }

                    tokenizer.skip();
                    tkn = tokenizer.nextToken();
                } while(tkn != null && !tkn.isEnd());

                String pkCatalog = null;
                String pkSchema = null;
                String pkTable = null;
                String pkColumn = null;
                int size = elements.size();
                if (size > 0) {
                    pkColumn = elements.get(size - 1);
                }

                if (size > 1) {
                    pkTable = elements.get(size - 2);
                }

                if (size > 2) {
                    pkSchema = elements.get(size - 3);
                }

                if (size > 3) {
                    pkCatalog = elements.get(size - 4);
                }

                String pkName = KeyUtils.buildPrimaryKeyName(pkCatalog, pkSchema, pkTable, pkColumn);
                if (OAuthUtils.isNullOrEmpty(keyName)) {
                    keyName = KeyUtils.buildForeignKeyName(column, pkCatalog, pkSchema, pkTable, pkColumn);
                }

                // keysArrange is shared across calls, so repeated uses of one key name get
                // ordinals 1, 2, 3 and so on. This numbers the columns of a multi-column foreign
                // key.
                short ordinal = 1;
                if (keysArrange.containsKey(keyName)) {
                    ordinal = (short)(ordinal + ((Short)keysArrange.get(keyName)).shortValue());
                }

                keysArrange.put(keyName, ordinal);
                KeyInfo key = new KeyInfo(ordinal, pkCatalog, pkSchema, pkTable, pkColumn, column.getCatalog(), column.getSchema(), column.getTableName(), column.getName(), pkName, keyName, DatabaseMetaData.importedKeyNotDeferrable, null);
                keys.add(key);
                // Anything other than a comma after a path ends the list. The comma is skipped and
                // the next reference is parsed.
                if (tkn == null || !tkn.text.equals(",")) {
                    return keys.toArray();
                }

                tokenizer.skip();
            }
        }
    }

    public static FileUtil getFileUtil(HttpConnection connection) {
        return (FileUtil)connection.getServices().lookup("fileutil");
    }

    /**
     * Returns null when the config holds no connection, instead of failing.
     */
    public static Logger getConnectionLogger(OAuthConfig config) throws OAuthException {
        DbConnection connection = (DbConnection)config.getObject("connection");
        return connection == null ? null : connection.getLogger();
    }

    /**
     * System.getenv returns null for an unset variable, so defaultValue is returned only when
     * reading the variable throws; that failure is logged as a warning.
     */
    public static String getEnvironmentVariable(String name, String defaultValue, Logger logger) {
        try {
            return System.getenv(name);
        } catch (Exception e) {
            if (logger != null) {
                logger.log(2, LogCategory.ENVIRONMENT, MessageFormatter.format("Warning: {0}", new Object[]{OAuthUtils.getMessage(e)}));
            }

            return defaultValue;
        }
    }

    /** The definition of the table a REST call is for, by name or by its other:path; a missing one fails when required. */
    public static TableDef openDataSource(OAuthConfig properties, String name, boolean required) throws OAuthException {
        TableDef table = name == null ? null : findTable((ConnectionParameter)properties, name);
        if (table == null && required) {
            throw new OAuthException("", OAuthUtils.format("The table {0} does not exist.", name));
        }
        return table;
    }

    /**
     * Tries the exact table name first. It then scans every table for an other:path attribute
     * equal to the name, ignoring case, and returns the first match in getTableNames order.
     */
    public static TableDef findTable(ConnectionParameter connection, String name) throws OAuthException {
        DriverProvider provider = connection.getDataProvider();
        TableDef table = provider.getTable(name);
        if (table == null) {
            for (String n : provider.getTableNames()) {
                TableDef t = provider.getTable(n);
                if (OAuthUtils.equalsIgnoreCase(t.getAttribute("other:path"), name)) return t;
            }
        }
        return table;
    }

    /** How a column of this java.sql.Types code is written in JSON. */
    public static JsonType toJsonType(int sqlType, JsonType defaultType) {
        // Unlike mapSqlType, NUMERIC and REAL count as numbers here and BIT counts as boolean.
        // Every other code, such as VARCHAR or DATE, gets the caller's default.
        switch (sqlType) {
            case Types.TINYINT: case Types.BIGINT: case Types.NUMERIC: case Types.DECIMAL: case Types.INTEGER: case Types.SMALLINT: case Types.FLOAT: case Types.REAL: case Types.DOUBLE:
                return JsonType.NUMBER;
            case Types.BIT: case Types.BOOLEAN:
                return JsonType.BOOLEAN;
            default:
                return defaultType;
        }
    }

    /**
     * Kinds assigned to expression descriptors by the describe methods. describeComparison treats
     * UNKNOWN on either side as a failure.
     */
    public static enum ValueKind {
        STRING,
        DATETIME,
        NUMBER,
        BOOLEAN,
        FORMULA,
        COLUMN,
        PSEUDOCOLUMN,
        LIST,
        NULL,
        UNKNOWN;
    }
}
