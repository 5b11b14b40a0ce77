/*
 * Implements an OAuth 1.0 and 2.0 client that gathers request parameters, signs or form-encodes
 * them, posts them to a token endpoint and reads the reply back into the same parameter list.
 * Settings come from the setters and from an optional ConfigStore. For 1.0, buildAuthHeader adds
 * the oauth_* entries, builds the base string through buildSignatureBase and signs it, and
 * sendRequest puts the result in the Authorization header. For 2.0, requestAccessToken writes the
 * entries into a form body instead. sendRequest passes the raw reply to handleResponse, which
 * clears the shared `parameters` vector, refills it from JSON, XML or form text, stores the token
 * and token secret, and raises errors built from error-like fields. addParameter skips names
 * already present, so values put in earlier through setParameter take precedence over the defaults
 * each flow adds.
 */
package SolreLor;

import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class OAuthClient {
    /**
     * Sent as oauth_callback in the 1.0 request-token call and as redirect_uri in 2.0 when
     * sendRedirectUri is set. When it is empty, "oob" or the out-of-band URN is sent instead.
     */
    private String callbackUrl;
    private String consumerKey;
    private String consumerSecret;
    /**
     * Read only in the 2.0 token call, and only when clientSecretSent or useJwtBearer is set. It
     * then adds client_id and client_secret next to the assertion.
     */
    private boolean sendClientCredentials;
    /**
     * Name under which assertionValue is added to the 2.0 token request. It is also added to the
     * masked request fields so it is hidden in logs.
     */
    private String tokenParamName;
    private boolean sendRedirectUri;
    /**
     * Shared list of NameValuePair entries. Outgoing entries are flagged as request parameters;
     * entries parsed from a response are created with the flag false. handleResponse empties the
     * list before refilling it.
     */
    private Vector parameters = new Vector();
    /**
     * Codes as mapped by getSignatureMethod: 0 HMAC-SHA1, 1 RSA-SHA1, 2 PLAINTEXT, 3 HMAC-SHA256.
     */
    private int signatureMethod = 0;
    private String accessToken;
    private String tokenSecret;
    private String assertionValue;
    /**
     * 1 selects the signed 1.0 flow and oauthEncode. Any other value selects the 2.0 form flow and
     * urlEncode.
     */
    private int oauthVersion = 1;
    /**
     * When true, the 2.0 token call sends the assertion with the JWT bearer grant type and skips
     * all grant-type checks and grant-specific parameters.
     */
    private boolean useJwtBearer = false;
    /**
     * When true, the 2.0 token call adds the assertion under tokenParamName and leaves
     * client_secret out of the code-grant body.
     */
    private boolean clientSecretSent = false;
    private int retryCount = 0;
    /**
     * Numeric grant code set by setGrantType: 0 code, 1 password, 2 implicit, 3 client, 4 refresh,
     * 5 web_server, 6 saml_1, 7 saml_2.
     */
    private int grantType = 0;
    /**
     * PKCE values. The challenge and its method go on the authorization URL; the verifier goes in
     * the 2.0 code exchange.
     */
    private String codeChallenge;
    private String codeVerifier;
    private String codeChallengeMethod = "S256";
    /**
     * Parser instances reused for every response; handleResponse resets each one before parsing.
     */
    private JsonParser jsonParser;
    private XmlParser xmlParser;
    private int position = 0;
    private String extraHeader;
    /**
     * When false, requestAccessToken adds no grant_type, type or assertion entry from its grant
     * switch.
     */
    private boolean sendGrantType = true;
    /**
     * RSA-SHA1 signature bytes. If the caller sets them, buildAuthHeader uses them as they are
     * instead of signing. They are cleared after each use.
     */
    private byte[] signatureBytes;
    /**
     * Key material handed to RsaSigner when buildAuthHeader signs with RSA-SHA1; the key alias
     * defaults to "*" when empty.
     */
    private String privateKey;
    private String publicCertificate;
    private String keyPassword;
    private String keyAlias;
    private ConfigStore settings;
    /**
     * Caller-supplied body. It is set on the token request and, when contentType is
     * form-urlencoded, it also joins the 1.0 signature base.
     */
    private String postBody;
    private String contentType;
    /**
     * Raw text of the last reply, set in sendRequest's finally block even when the request failed.
     */
    private String responseBody;
    private String lastRequest;
    /**
     * When given through the second constructor, resolveRequest returns this same object on every
     * call instead of building one from settings.
     */
    private OAuthHttpRequest httpRequest;
    private Logger logger;

    /**
     * With a null config, settings and logger stay null, so setSetting and the log setters do
     * nothing. resetState runs last so the client fields start from their defaults.
     */
    public OAuthClient(OAuthConfig config) throws OAuthException {
                this.jsonParser = new JsonParser();
                this.xmlParser = new XmlParser();
        if (config != null) {
                        this.settings = config.getSettings();
            OAuthUtils.applyProperties(config.getProperties(), this.settings, false);
            this.logger = (Logger) config.getObject("logger");
        }
        this.resetState();
    }

    /**
     * The caller's request object is reused for every call, and the logger is taken from it.
     * settings stays null here, so setSetting and the log setters do nothing.
     */
    public OAuthClient(OAuthHttpRequest httpRequest_) throws OAuthException {
                this.jsonParser = new JsonParser();
                this.xmlParser = new XmlParser();
                this.httpRequest = httpRequest_;
        this.resetState();
                this.logger = httpRequest_.getLogger();
    }

    //--- Properties ---
    
    public void setSetting(String name_arg, String newval) throws OAuthException {
        if (this.settings != null) {
            this.settings.set(name_arg, newval);
        }
    }

    public String getClientId() {
        return this.consumerKey;
    }
    
    public void setClientId(String ClientId_arg) {
        this.consumerKey = ClientId_arg;
    }

    public String getClientSecret() {
        return this.consumerSecret;
    }
        
    public void setClientSecret(String ClientSecret_arg) {
        this.consumerSecret = ClientSecret_arg;
    }
    
    public Vector getParameters() {
        return this.parameters;
    }
    
    public int getParameterCount() {
        return this.parameters.size();
    }

    /**
     * The index must lie in 0..getParameterCount()-1, otherwise Vector.get throws. The list holds
     * request entries before a call and response entries after one.
     */
    public String getParameterName(int Index_arg) {
        return ((NameValuePair)this.parameters.get(Index_arg)).getName();
    }

    public String getParameterValue(int Index_arg) {
        return ((NameValuePair)this.parameters.get(Index_arg)).getValue();
    }

    public String getResponseBody() {
        return this.responseBody;
    }

    public String getLastRequest() {
        return this.lastRequest;
    }
    
    /**
     * The returned text is also what buildAuthHeader sends as oauth_signature_method, so an
     * unknown code makes signing fail here.
     */
    public String getSignatureMethod() throws UnsupportedSignatureException {
        switch (this.signatureMethod) {
        case 0:
            return "HMAC-SHA1";
        case 1:
            return "RSA-SHA1";
        case 2:
            return "PLAINTEXT";
        case 3:
            return "HMAC-SHA256";
        default:
            throw new UnsupportedSignatureException(OAuthErrors.translate("Unknown signature method."));
        }
    }
    
    /**
     * Not checked here. An out-of-range code only fails when getSignatureMethod runs during
     * signing.
     */
    public void setSignatureMethod(int SignatureMethod_arg) {
        this.signatureMethod = SignatureMethod_arg;
    }
    
    public byte[] getSignatureBytes() {
        return this.signatureBytes;
    }
    
    public void setSignatureBytes(byte[] SignatureBytes_arg) {
        this.signatureBytes = SignatureBytes_arg;
    }

    public String getPrivateKey() {
        return this.privateKey;
    }

    public void setPrivateKey(String PrivateKey_arg) {
        this.privateKey = PrivateKey_arg;
    }

    public String getPublicCertificate() {
        return this.publicCertificate;
    }

    public void setPublicCertificate(String PublicCertificate_arg) {
        this.publicCertificate = PublicCertificate_arg;
    }

    public String getKeyPassword() {
        return this.keyPassword;
    }
    
    public void setKeyPassword(String KeyPassword_arg) {
        this.keyPassword = KeyPassword_arg;
    }

    public String getKeyAlias() {
        return this.keyAlias;
    }
    
    public void setKeyAlias(String KeyAlias_arg) {
        this.keyAlias = KeyAlias_arg;
    }
    
    public String getToken() {
        return this.accessToken;
    }
    
    public void setToken(String Token_arg) {
        this.accessToken = Token_arg;
    }
    
    public String getTokenSecret() {
        return this.tokenSecret;
    }
    
    public void setTokenSecret(String TokenSecret_arg) {
        this.tokenSecret = TokenSecret_arg;
    }

    /**
     * Any stored value other than 1 reports "2.0".
     */
    public String getOAuthVersion() {
        return (this.oauthVersion == 1 ? "1.0" : "2.0");
    }

    /**
     * Only the first character counts: "1.0a" gives 1, while "2.0" or an empty string gives 2. A
     * null argument throws.
     */
    public void setOAuthVersion(String OAuthVersion_arg) {
                this.oauthVersion = OAuthVersion_arg.startsWith("1") ? 1 : 2;
        }

    public void setUseJwtBearer(boolean UseJwtBearer_arg) {
        this.useJwtBearer = UseJwtBearer_arg;
    }

    public void setClientSecretSent(boolean ClientSecretSent_arg) {
        this.clientSecretSent = ClientSecretSent_arg;
    }

    public void setAssertionValue(String AssertionValue_arg) {
        this.assertionValue = AssertionValue_arg;
    }

    public void setCodeVerifier(String CodeVerifier_arg) {
        this.codeVerifier = CodeVerifier_arg;
    }

    public void setCodeChallenge(String CodeChallenge_arg) {
        this.codeChallenge = CodeChallenge_arg;
    }

    public void setCodeChallengeMethod(String CodeChallengeMethod_arg) {
        this.codeChallengeMethod = CodeChallengeMethod_arg;
    }

    public void setCallbackUrl(String CallbackUrl_arg) {
        this.callbackUrl = CallbackUrl_arg;
    }

    /**
     * Case-insensitive. An unrecognised name leaves the previous grant code unchanged. Note that
     * password maps to 1 and implicit to 2.
     */
    public void setGrantType(String GrantType_arg) {
                        String lowerGrantType = GrantType_arg.toLowerCase();
                if (lowerGrantType.equals("code")) {
                        this.grantType = 0;
                }
                else if (lowerGrantType.equals("implicit")) {
                        this.grantType = 2;
                }
                else if (lowerGrantType.equals("password")) {
                        this.grantType = 1;
                }
                else if (lowerGrantType.equals("client")) {
                        this.grantType = 3;
                }
                else if (lowerGrantType.equals("refresh")) {
                        this.grantType = 4;
                }
                else if (lowerGrantType.equals("web_server")) {
                        this.grantType = 5;
                }
                else if (lowerGrantType.equals("saml_1")) {
                        this.grantType = 6;
                }
                else if (lowerGrantType.equals("saml_2")) {
                        this.grantType = 7;
                }
        }

    public void setExtraHeader(String ExtraHeader_arg) {
        this.extraHeader = ExtraHeader_arg;
    }
    
    public boolean getSendGrantType() {
                return this.sendGrantType;
    }
    
    public void setSendGrantType(boolean SendGrantType_arg) {
        this.sendGrantType = SendGrantType_arg;
    }
    
    public void setLogFile(String LogFile_arg) {
                if (this.settings != null) {
                        // Failures from the store are swallowed, so a rejected value leaves the
                        // previous setting in place without notice.
                        try {
                                this.settings.set("logfile", LogFile_arg);
                        }
                        catch (Exception e) {
                        }
                }
    }

    public void setVerbosity(String Verbosity_arg) {
                if (this.settings != null) {
                        try {
                                this.settings.set("verbosity", Verbosity_arg);
                        }
                        catch (Exception e) {
                        }
                }
    }

    /**
     * A null Boolean fails when unboxed inside the try, so it is ignored like any other error from
     * the store.
     */
    public void setHideRequestFromLogFile(Boolean HideRequestFromLogFile_arg) {
                if (this.settings != null) {
                        try {
                                this.settings.set("hiderequestfromlogfile", HideRequestFromLogFile_arg ? "true" : "false");
                        }
                        catch (Exception e) {
                        }
                }
    }
    
    //--- Functions and utility methods ---
    
    public long getTimestamp() {
        // Whole seconds since the Unix epoch, sent as oauth_timestamp.
        return System.currentTimeMillis() / 1000;
    }
    
        /**
         * Returns the same base string that buildAuthHeader signs, built from the current request
         * entries, postBody and version.
         */
        public String getSignatureBase(String HttpMethod, String RequestUrl) throws OAuthException {
                return this.buildSignatureBase(HttpMethod, RequestUrl);
        }
    
        /**
         * Resets identity, token, version and grant fields and empties the parameter list.
         * postBody, contentType, key material, assertion and PKCE values are kept.
         */
        private void resetState() {
                this.callbackUrl = "";
        this.consumerKey = "";
        this.consumerSecret = "";
        this.parameters.clear();
        this.signatureMethod = 0;
        this.accessToken = "";
        this.tokenSecret = "";
        this.oauthVersion = 1;
        this.retryCount = 0;
        this.grantType = 0;
        this.position = 0;
    }

    /**
     * Matches names case-insensitively, and only among entries whose request flag equals the
     * second argument. It returns the first hit or -1; for example "OAUTH_TOKEN" finds an existing
     * "oauth_token".
     */
    private int findParameter(String Name_arg, boolean InPostBodyStatus_arg) {
        NameValuePair currPair;
        int i;
                String lowerName = Name_arg.toLowerCase();
        for (i = 0; i < this.parameters.size(); ++i) {
            currPair = (NameValuePair)this.parameters.get(i);
            if (currPair.isRequestParam() == InPostBodyStatus_arg && currPair.getName().toLowerCase().equals(lowerName)) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Adds nothing when a request entry with that name already exists or the value is null or
     * empty. For example, an empty accessToken produces no oauth_token entry, and a value set
     * earlier through setParameter is kept.
     */
    private void addParameter(String name_arg, String newval) {
        if (this.findParameter(name_arg, true) < 0 && !OAuthUtils.isNullOrEmpty(newval)) {
            this.parameters.add(new NameValuePair(name_arg, newval));
        }
    }
    
    // Bubble sort of "name=value" entries by name, then by value
    private void sortParameters(Vector ParameterArray_arg) {
        String CurrStr;
        String CurrName;
        String CurrValue;
        String NextStr;
        String NextName;
        String NextValue;
        int i;
                int j;
        int EqualPos;
        int NextEqualPos;
        boolean NeedSwap;
        int NumParams = ParameterArray_arg.size();
        // Each outer pass walks from the end toward index i and moves the smallest remaining entry
        // down to i, comparing with String.compareTo, that is, by UTF-16 code-unit order.
        for (i = 0; i < NumParams; i++) {
            for (j = NumParams - 1; j > i; j--) {
                CurrStr = (String)ParameterArray_arg.get(j - 1);
                NextStr = (String)ParameterArray_arg.get(j);
                EqualPos = CurrStr.indexOf('=');
                if (EqualPos != -1) {
                    CurrName = CurrStr.substring(0, EqualPos);
                    CurrValue = CurrStr.substring(EqualPos + 1);
                }
                else {
                    CurrName = CurrStr;
                    CurrValue = "";
                }
                NextEqualPos = NextStr.indexOf('=');
                if (NextEqualPos != -1) {
                    NextName = NextStr.substring(0, NextEqualPos);
                    NextValue = NextStr.substring(NextEqualPos + 1);
                }
                else {
                                        NextName = NextStr;
                    NextValue = "";
                                }
                                // A bare name such as "x" is written back as "x=" at its slot, and
                                // compares with an empty value.
                                if (EqualPos == -1) {
                                                ParameterArray_arg.setElementAt(CurrStr + '=', j - 1);
                                }
                                if (NextEqualPos == -1) {
                                                ParameterArray_arg.setElementAt(NextStr + '=', j);
                                }
                // Names decide the order first; values only break ties, compared as strings. For
                // example "a=10" sorts before "a=2" because "1" < "2".
                if (!CurrName.equals(NextName)) {
                    NeedSwap = (CurrName.compareTo(NextName) > 0);
                    if (NeedSwap) {
                        ParameterArray_arg.setElementAt(NextStr, j - 1);
                        ParameterArray_arg.setElementAt(CurrStr, j);
                    }
                }
                else {
                    if (CurrValue.compareTo(NextValue) > 0) {
                        ParameterArray_arg.setElementAt(NextStr, j - 1);
                        ParameterArray_arg.setElementAt(CurrStr, j);  
                    }
                }
            }
        }
    }
        
    /**
     * Appends to the target without clearing it, so callers that reuse a vector must clear it
     * first. A null split result adds nothing.
     */
    private void splitInto(String Source_arg, String Separator_arg, Vector Target_arg) {
        String[] parts;
        int i;
        parts = OAuthUtils.split(Source_arg, Separator_arg);
        if (parts != null) {
            for (i = 0; i < parts.length; i++) {
                Target_arg.add(parts[i]);
            }
        }
    }

    // Builds the OAuth 1.0 signature base string: METHOD&scheme+host+path&sorted parameters
    private String buildSignatureBase(String HttpMethod_arg, String RequestUrl_arg) throws OAuthException {
        StringBuffer SignatureBase = new StringBuffer();
        SignatureBase.append(HttpMethod_arg.toUpperCase());
        SignatureBase.append('&');
        int p = RequestUrl_arg.indexOf("://");
        if (p < 0) {
            RequestUrl_arg = "http://" + RequestUrl_arg;
            p = 4;
        }
        p += 3;
        String scheme = RequestUrl_arg.substring(0, p).toLowerCase();
        if (!scheme.equals("http://") && !scheme.equals("https://")) {
            throw OAuthErrors.create("OAuthException", "Invalid URL.");
        }
        SignatureBase.append(encodeForVersion(scheme, this.oauthVersion));
        String afterScheme = RequestUrl_arg.substring(p);
        // The host ends at the first '/', otherwise at the first '?', otherwise at the end. For
        // example, "h?x=1" gives host "h", path "?x=1" and an empty encoded path.
        int q = afterScheme.indexOf('/');
        if (q < 0) {
            q = afterScheme.indexOf('?');
        }
        if (q < 0) {
            q = afterScheme.length();
        }
        String host = afterScheme.substring(0, q).toLowerCase();
        if (host.length() <= 0) {
            throw OAuthErrors.create("OAuthException", "Invalid URL.");
        }
        // path still carries any "?query" part; it is split off below.
        String path = q < afterScheme.length() ? afterScheme.substring(q) : "";
        int n = host.indexOf(':');
        // Default ports are left out of the signed host
        if (n > 0 && ((scheme.equals("http://") && host.substring(n + 1).equals("80")) 
         || (scheme.equals("https://") && host.substring(n + 1).equals("443")))) {
            host = host.substring(0, n);
        }
        SignatureBase.append(encodeForVersion(host, this.oauthVersion));
        String query = "";
        if (path.length() > 0) {
            n = path.indexOf('?');
            if (n < 0) {
                SignatureBase.append(encodeForVersion(path, this.oauthVersion));
            }
            else {
                SignatureBase.append(encodeForVersion(path.substring(0, n), this.oauthVersion));
                query = path.substring(n + 1);
                }
        }
        // The second '&' is always written, so a request with no parameters yields a base ending
        // in '&'.
        SignatureBase.append('&');
        Vector pairs = new Vector();
        // Only request entries enter the base; "realm" is excluded with a case-sensitive check.
        // Names and values are encoded here, while query and body pairs below are taken as they
        // appear.
        for (int i = 0; i < this.parameters.size(); ++i) {
            NameValuePair CurrPair = (NameValuePair)this.parameters.get(i);
            if (CurrPair.isRequestParam() && !CurrPair.getName().equals("realm")) {
                pairs.add(encodeForVersion(CurrPair.getName(), this.oauthVersion) + "=" + encodeForVersion(CurrPair.getValue(), this.oauthVersion));
            }
        }
        // The content type must equal form-urlencoded exactly, ignoring case, so a value with a ";
        // charset=..." suffix keeps the body out of the signature.
        if (!OAuthUtils.isNullOrEmpty(this.postBody) && !OAuthUtils.isNullOrEmpty(this.contentType) && this.contentType.toLowerCase().equals("application/x-www-form-urlencoded")) {
            if (query.length() > 0) {
                query = query + "&";
            }
            query = query + this.postBody;
        }
        if (query.length() > 0) {
            Vector queryPairs = new Vector();
            this.splitInto(query, "&", queryPairs);
            Vector nameValue = new Vector();
            // Each piece is split on '='. "a" becomes "a=", and only the first two split pieces
            // are used.
            for (int i = 0; i < queryPairs.size(); ++i) {
                nameValue.clear();
                this.splitInto((String)queryPairs.get(i), "=", nameValue);
                if (nameValue.size() >= 1) {
                    pairs.add((String)nameValue.get(0) + "=" + ((nameValue.size() < 2) ? "" : ((String)nameValue.get(1))));
                }
            }
        }
        if (pairs.size() > 0) {
            StringBuffer pairString = new StringBuffer();
            this.sortParameters(pairs);
            for (int i = 0; i < pairs.size(); ++i) {
                // A '+' written for a space in a query or body is signed as %20.
                pairString.append(OAuthUtils.replace((String)pairs.get(i), "+", "%20"));
                if (i != pairs.size() - 1) {
                    pairString.append('&');
                }
            }
            // The sorted, '&'-joined list is encoded once more as the third part of the base
            // string.
            SignatureBase.append(encodeForVersion(pairString.toString(), this.oauthVersion));
        }
        return SignatureBase.toString();
    }
    
    /**
     * Adds the oauth_* entries through addParameter, so preset entries of the same name stay. It
     * then adds oauth_signature and serialises all request entries. Location 0 gives the header
     * form "OAuth k=\"v\"", location 1 gives "k=v&k2=v2", and other values use quoted pairs
     * without the "OAuth " prefix.
     */
    private String buildAuthHeader(String HttpMethod_arg, String RequestUrl_arg, int Location_arg) throws OAuthException {
        String Optional_Mark;
        String Separator_Mark;
        String SingleParam;
        String EncodedSignature;
        StringBuffer AuthHeader;
        int i;
        addParameter("oauth_token", this.accessToken);
        addParameter("oauth_version", this.getOAuthVersion());
        addParameter("oauth_signature_method", this.getSignatureMethod());
        addParameter("oauth_consumer_key", this.getClientId());
        addParameter("oauth_timestamp", "" + this.getTimestamp());
        addParameter("oauth_nonce", OAuthUtils.generateNonce());
        // A '+' in the token secret is first protected as %2B so the URL-decode step does not turn
        // it into a space. The result is then percent-encoded and used as the part of the key
        // after '&'.
        EncodedSignature = this.getTokenSecret().replace("+", "%2B");
        EncodedSignature = OAuthUtils.urlDecode(EncodedSignature);
        EncodedSignature = OAuthUtils.percentEncode(EncodedSignature, true);
        // PLAINTEXT: the signature is the key itself, "clientSecret&encodedTokenSecret", and no
        // base string is built.
        if (this.signatureMethod == 2) {
            addParameter("oauth_signature", this.getClientSecret() + "&" + EncodedSignature);
        }
        else {
            // The oauth_* entries were added above, so they are part of the signed set;
            // oauth_signature is added only after signing, so it is not.
            byte[] SigBaseBytes = OAuthUtils.toBytes(this.buildSignatureBase(HttpMethod_arg, RequestUrl_arg));
            if (this.signatureMethod == 0) {
                byte[] HashKey = OAuthUtils.toBytes(this.getClientSecret() + "&" + EncodedSignature);
                try {
                    // Any failure, such as a missing SHA1 digest, is reported as an OAuthException
                    // with a fixed message.
                    addParameter("oauth_signature", OAuthUtils.toBase64(HmacUtils.computeHmac(MessageDigest.getInstance("SHA1"), HmacUtils.createKey(MessageDigest.getInstance("SHA1"), HashKey), SigBaseBytes)));
                }
                catch (Exception e) {
                    throw OAuthErrors.create("OAuthException", "Cryptographic packages not available, unable to compute HMAC.");
                }
            }
            else if (this.signatureMethod == 3) {
                byte[] HashKey = OAuthUtils.toBytes(this.getClientSecret() + "&" + EncodedSignature);
                try {
                    addParameter("oauth_signature", OAuthUtils.toBase64(HmacUtils.computeHmac(MessageDigest.getInstance("SHA-256"), HmacUtils.createKey(MessageDigest.getInstance("SHA-256"), HashKey), SigBaseBytes)));
                }
                catch (Exception e) {
                    throw OAuthErrors.create("OAuthException", "Cryptographic packages not available, unable to compute HMAC.");
                }
            }
            else if (this.signatureMethod == 1) {
                // Signs only when no bytes were preset. The base string is rebuilt through
                // getSignatureBase with the same inputs, and hash algorithm 0 is passed to
                // RsaSigner.
                if (this.getSignatureBytes() == null) {
                    RsaSigner SignatureObject = new RsaSigner();
                    SignatureObject.setInputData(this.getSignatureBase(HttpMethod_arg, RequestUrl_arg));
                    SignatureObject.setHashAlgorithm(0);
                    SignatureObject.reset();
                    SignatureObject.setPrivateKey(this.getPrivateKey());
                    SignatureObject.setPublicCertificate(this.getPublicCertificate());
                    SignatureObject.setKeyPassword(this.getKeyPassword());
                    SignatureObject.setKeyAlias(OAuthUtils.valueOrDefault(this.getKeyAlias(), "*"));
                    SignatureObject.sign();
                    this.setSignatureBytes(SignatureObject.getSignature());
                }
                try {
                    addParameter("oauth_signature", OAuthUtils.toBase64(this.getSignatureBytes()));
                    // Clearing the bytes makes the next header signed again instead of reusing
                    // this signature.
                    this.setSignatureBytes(null);
                }
                catch (Exception e) {
                    throw OAuthErrors.create("OAuthException", "Unable to set the oauth signature.");
                }
            }
        }
        AuthHeader = new StringBuffer();
        Optional_Mark = "=\"";
        Separator_Mark = "\",";
        if (Location_arg == 0) {
            AuthHeader.append("OAuth ");
        }
        else if (Location_arg == 1) {
            Optional_Mark = "=";
            Separator_Mark = "&";
        }
        // Only request entries are written. Values are encoded for the current version; names are
        // written as they are.
        for (i = 0; i < this.parameters.size(); ++i) {
            NameValuePair CurrentParam = (NameValuePair)this.parameters.get(i);
            if (CurrentParam.isRequestParam()) {
                AuthHeader.append(CurrentParam.getName());
                AuthHeader.append(Optional_Mark);
                SingleParam = encodeForVersion(CurrentParam.getValue(), this.oauthVersion);
                AuthHeader.append(SingleParam);
                AuthHeader.append(Separator_Mark);
            }
        }
        // Drops the trailing separator. For location 0 only the last ',' goes, so "OAuth a=\"1\","
        // becomes "OAuth a=\"1\"".
        return AuthHeader.substring(0, AuthHeader.length() - 1);
    }
    
    /**
     * Always sends a POST. For 1.0, it first signs "POST" plus the URL and sets the Authorization
     * header. A request error is held back so handleResponse can still parse an error body before
     * raising it.
     */
    private void sendRequest(String accessTokenUrl_arg, OAuthHttpRequest HttpRequest_arg, HttpRequestExecutor HttpSender_arg) throws OAuthException {
        String RawResponse;
        ResponseReader ResponseObject;
        OAuthException requestError;
        Vector currentParams;
        RawResponse = null;
        requestError = null;
        ResponseObject = new ResponseReader();
        try {
            if (this.oauthVersion == 1) {
                HttpRequest_arg.setAuthorization(this.buildAuthHeader("POST", accessTokenUrl_arg, 0));
            }
            HttpRequest_arg.setUrl(accessTokenUrl_arg);
            RawResponse = ResponseObject.execute(HttpSender_arg, "POST");
        }
        catch (OAuthException e) {
            requestError = e;
        }
        finally {
            // When execute throws, the body captured by the reader is used, so error replies such
            // as a JSON error object still reach handleResponse.
            if (RawResponse == null) {
                RawResponse = ResponseObject.getResponse();
            }
            this.responseBody = RawResponse;
        }
        // The error fields of the reply are only collected when the outgoing request carried no
        // parameters of its own.
        currentParams = HttpRequest_arg.getParameters();
        this.handleResponse(requestError, RawResponse, (currentParams == null || currentParams.size() == 0));
    }
    
    // Parses a JSON, XML or form-encoded response into the parameter list
    private void handleResponse(OAuthException requestError, String RawResponse, boolean NoOAuthParams) throws OAuthException {
        NameValuePair ResponseElement;
        String ResponseLwr;
        int i;
        String ErrTypes;
        String ErrDescs;
        String ErrUris;
        // The original request error is rethrown as it is only when there is no body to parse.
        if (requestError != null && OAuthUtils.isNullOrEmpty(RawResponse)) {
            throw requestError;
        }
                try {                        
            // Clears the outgoing entries as well; from here on the list holds only what the reply
            // contained.
            this.parameters.clear();
                        String lTrimmedResponse = RawResponse.trim();
                        // The format is chosen by the first non-blank character: '{' for JSON, '<'
                        // for XML, anything else for form-encoded pairs.
                        if (lTrimmedResponse.startsWith("{")) { 
                                this.jsonParser.reset();
                                this.jsonParser.setBuildDom(true);
                                this.jsonParser.config("StringProcessingOptions=3");
                                this.jsonParser.parse(lTrimmedResponse);
                                this.jsonParser.setXPath("/");
                                // Each top-level child is selected by extending the XPath, read,
                                // and the path is reset to "/" before the next index. JSON nulls
                                // are skipped.
                                for (i = 0; i < this.jsonParser.getChildCount(); i++) {
                                        this.jsonParser.setXPath(this.jsonParser.getXPath() + "/" + this.jsonParser.getChildPath(i));                                                                                
                                        if (!OAuthUtils.equalsIgnoreCase(this.jsonParser.getNodeType(), "NULL")) {
                                                String JName = this.jsonParser.getNodeName();                                     
                                                String JValue = this.jsonParser.getNodeValue();
                                this.parameters.add(new NameValuePair(JName, JValue, false));                                
                                        }
                                this.jsonParser.setXPath("/");
                                }
                        }
                        else if (lTrimmedResponse.startsWith("<")) {   
                                this.xmlParser.reset();
                                this.xmlParser.setBuildDom(true);
                                this.xmlParser.config("StringProcessingOptions=1");
                                this.xmlParser.parse(lTrimmedResponse);
                                this.xmlParser.setXPath("/");
                                String XName;
                                String XValue;
                                // Each child of the XML root selection becomes one response entry
                                // holding its element name and text.
                                for (int ChildIdx = 0; ChildIdx < this.xmlParser.getChildCount(); ChildIdx++) {
                                        XName = this.xmlParser.getChildName(ChildIdx);
                                        XValue = this.xmlParser.getChildText(ChildIdx);
                                        this.parameters.add(new NameValuePair(XName, XValue, false));
                    }
                        }
                        else {
                                Vector ParamNames = new Vector();
                                Vector ParamValues = new Vector();
                            OAuthUtils.parseNameValuePairs(lTrimmedResponse, ParamNames, ParamValues, 3);
                                for (i = 0; i < ParamNames.size(); i++) {
                                        this.parameters.add(new NameValuePair((String)ParamNames.get(i), (String)ParamValues.get(i), false));
                    }
                        }
                        // Names are matched case-insensitively. oauth_token or access_token sets
                        // the token, and oauth_token_secret sets the secret; a later duplicate
                        // overwrites an earlier one.
                        for (i = 0; i < this.parameters.size(); i++) {
                                ResponseElement = (NameValuePair)this.parameters.get(i);
                                if (!ResponseElement.isRequestParam()) {
                                        ResponseLwr = ResponseElement.getName().toLowerCase();
                                        if (ResponseLwr.equals("oauth_token") || ResponseLwr.equals("access_token")) {
                                                this.setToken(ResponseElement.getValue());
                                        }
                                        else if (ResponseLwr.equals("oauth_token_secret")) {
                                                this.setTokenSecret(ResponseElement.getValue());
                                        }
                                }
                        }
        }
        catch (Exception e) {
                        // A parse failure becomes the error only when the request itself did not
                        // fail, so the request error takes precedence.
                        if (requestError == null) {
                                if (e instanceof OAuthException) {
                                        requestError = (OAuthException)e;
                                }
                                else {
                                        requestError = new OAuthException("", OAuthUtils.exceptionMessage(e), e);
                                }
                }
        }
        if (requestError != null) {
            // Sorts the reply fields by name. Names with "description" or "message" go to
            // descriptions; otherwise "uri" or "url" go to URIs, then "error" or "code" go to
            // types. For example,
            // {"error":"invalid_grant","error_description":"expired","error_uri":"u"} gives type
            // "invalid_grant", description "expired" and URI "u".
            ErrUris = (ErrDescs = (ErrTypes = ""));
            if (NoOAuthParams) {
                for (i = 0; i < this.parameters.size(); i++) {                    
                    ResponseElement = (NameValuePair)this.parameters.get(i);
                    if (!ResponseElement.isRequestParam()) {
                    ResponseLwr = ResponseElement.getName().toLowerCase();                                
                    String ValStr = ResponseElement.getValue();
                    // Empty values are skipped, and several values of one kind are joined with
                    // single spaces.
                    if (!OAuthUtils.isNullOrEmpty(ValStr)) {
                        if (!ResponseLwr.contains("description") && !ResponseLwr.contains("message")) {
                            if (ResponseLwr.contains("uri") || ResponseLwr.contains("url")) {
                                ErrUris = ErrUris + (ErrUris.length() == 0 ? "" : " ") + ValStr;
                            }
                            else if (ResponseLwr.contains("error") || ResponseLwr.contains("code")) {
                                ErrTypes = ErrTypes + (ErrTypes.length() == 0 ? "" : " ") + ValStr;
                            }
                        }
                        else {
                            ErrDescs = ErrDescs + (ErrDescs.length() == 0 ? "" : " ") + ValStr;
                        }                        
                    }    
                    }
                }
            }
            OAuthErrorHandler.raise(requestError, ErrTypes, ErrDescs, ErrUris);
        }
    }
    
    /**
     * Replaces the value of an existing request entry (name matched case-insensitively) or appends
     * a new one. Unlike addParameter, it accepts empty or null values, and since the request flows
     * skip names already present, a value set here overrides their defaults.
     */
    public void setParameter(String Name_arg, String newval) {
        int ParamIdx = this.findParameter(Name_arg, true);
        if (ParamIdx >= 0) {
            ((NameValuePair)this.parameters.get(ParamIdx)).setValue(newval);
        }
        else {
            this.parameters.add(new NameValuePair(Name_arg, newval));
        }
    }
    
        /**
         * Returns lowercase hex, two characters per byte, so a SHA-256 digest yields 64
         * characters. Any exception, including a null input, returns "".
         */
        public static String sha256Hex(String input) {
                try {
                        MessageDigest md = MessageDigest.getInstance("SHA-256");
                        byte[] digest = md.digest(input.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
                        for (int i=0; i != digest.length; i++){
                                String ih = Integer.toHexString(0xff & digest[i]);
                                // Integer.toHexString drops leading zeros, so a byte 0x0a gives
                                // "a" and is padded to "0a".
                                if (ih.length() == 1) {
                                        sb.append('0');                                 
                                }
                                sb.append(ih);
                        }
                        return sb.toString();   
                }
                catch (Exception eUnused) {
                        return "";
                }                                
    }
    
    /**
     * Builds or reuses the HTTP request, masks secrets in logs, applies an optional Basic header
     * and extra headers, then prepares version-specific content. 1.0 adds the verifier and is
     * signed later in sendRequest; 2.0 writes a form body. The request is sent, and lastRequest is
     * recorded even when the call fails.
     */
    public void requestAccessToken(String AccessTokenUrl_arg, String AuthCode_arg, String RefreshToken_arg, boolean GenerateHash_arg, boolean BasicAuthHeader_arg, boolean SendClientCredentials_arg, Hashtable AuthHeaderParams_arg, Hashtable RequestBodyParams_arg, Hashtable AuthFormParams_Arg) throws OAuthException {
        HttpRequestExecutor executor;
        int i;
        OAuthHttpRequest oAuthHttpRequest = this.resolveRequest(this.settings, this.httpRequest);
        // Request masks are added on every call, while response masks are added only when absent.
        oAuthHttpRequest.getMaskedRequestFields().add("client_secret");
        oAuthHttpRequest.getMaskedRequestFields().add("refresh_token");
        oAuthHttpRequest.getMaskedRequestFields().add("code");
        oAuthHttpRequest.getMaskedRequestFields().add(this.tokenParamName);
        oAuthHttpRequest.setMaskRequest(true);
        oAuthHttpRequest.setLogger(logger);
        if (!oAuthHttpRequest.getMaskedResponseFields().contains("access_token")) {
            oAuthHttpRequest.getMaskedResponseFields().add("access_token");
        }
        if (!oAuthHttpRequest.getMaskedResponseFields().contains("refresh_token")) {
            oAuthHttpRequest.getMaskedResponseFields().add("refresh_token");
        }

        oAuthHttpRequest.setMaskResponse(true);
        executor = new HttpRequestExecutor(oAuthHttpRequest);
        // The Basic value is base64 of the raw "clientId:clientSecret" text, with no prior
        // encoding of either part.
        if (BasicAuthHeader_arg) {
            oAuthHttpRequest.setAuthorization("Basic " + OAuthUtils.base64Encode(this.consumerKey + ":" + this.consumerSecret));
        }
        executor.setResponseFilter(new ResponseFilter());
                // A preset postBody becomes the body here. For 2.0, setBody is called again below
                // with the built form.
                if (!OAuthUtils.isNullOrEmpty(this.postBody)) {
                        executor.setBody(this.postBody);
                        oAuthHttpRequest.setContentType(this.contentType);
                }
                if (AuthHeaderParams_arg != null) {
                        Enumeration enu = AuthHeaderParams_arg.keys();
                        String AKey;
                        while (enu.hasMoreElements()) {
                                AKey = enu.nextElement().toString();
                                oAuthHttpRequest.addHeader(AKey, AuthHeaderParams_arg.get(AKey).toString());
                }
                }
        // The URL is checked only after headers are applied, but before any parameter is added.
        if (OAuthUtils.isNullOrEmpty(AccessTokenUrl_arg)) {
            throw OAuthErrors.create("OAuthException", "No access token URL specified.");
        }
        if (this.oauthVersion == 1) {
            // 1.0 requires client id and secret because the signature key is built from the
            // secret. The verifier is added only when a code is given.
            if (!OAuthUtils.isNullOrEmpty(AuthCode_arg)) {
                this.addParameter("oauth_verifier", AuthCode_arg);
            }
            if (OAuthUtils.isNullOrEmpty(this.consumerKey)) {
                throw OAuthErrors.create("OAuthException", "No client Id specified in ClientId property.");
            }
            if (OAuthUtils.isNullOrEmpty(this.consumerSecret)) {
                throw OAuthErrors.create("OAuthException", "No client secret specified in ClientSecret property.");
            }
        }
        else if (this.oauthVersion == 2) {
                        StringBuffer reqBodyBuilder = new StringBuffer();
            // The assertion goes under tokenParamName. Client credentials join it in the body only
            // when sendClientCredentials is set.
            if (this.clientSecretSent || this.useJwtBearer) {
                            this.addParameter(this.tokenParamName, this.assertionValue);
                if (this.sendClientCredentials) {
                                this.addParameter("client_id", this.consumerKey);
                                this.addParameter("client_secret", this.consumerSecret);
                }
            }
            // The JWT bearer grant type skips the whole grant-specific block below, including its
            // checks and the grant_type switch.
            if (this.useJwtBearer) {
                            addParameter("grant_type", "urn:ietf:params:oauth:grant-type:jwt-bearer");
                        }           
            else {			     		 
                            // The implicit grant has no token-endpoint exchange, so it is rejected
                            // here.
                            if (this.grantType == 2) {
                                    throw OAuthErrors.create("OAuthException", "Invalid authorization grant type.");
                            }
                            if (this.grantType == 0 && OAuthUtils.isNullOrEmpty(AuthCode_arg)) {
                                    throw OAuthErrors.create("OAuthException", "No AuthorizationCode specified.");
                            }
                            // client_id is sent in the body only without a Basic header. With
                            // GenerateHash_arg, a "hash" of sha256Hex(secret + "|" + code)
                            // replaces client_secret, except for refresh, which hashes the refresh
                            // token below.
                            if (!BasicAuthHeader_arg && SendClientCredentials_arg) {
                                    addParameter("client_id", this.consumerKey);
                    if (GenerateHash_arg) {
                                            if (this.grantType != 4) {
                                                    addParameter("hash", sha256Hex(this.consumerSecret + "|" + AuthCode_arg));
                                            }
                }
                                    else {
                        if (!this.clientSecretSent) {
                                                    addParameter("client_secret", this.consumerSecret);
                                }
                }
                            }
                            // Refresh requires RefreshToken_arg. The SAML grants add nothing here,
                            // since their assertion comes from the switch. Every other grant adds
                            // code, redirect_uri and the PKCE verifier; an empty code is dropped
                            // by addParameter.
                            if (this.grantType == 4 || this.grantType == 6 || this.grantType == 7) {
                                    if (this.grantType == 4) {
                                            if (OAuthUtils.isNullOrEmpty(RefreshToken_arg)) {
                                                    throw OAuthErrors.create("OAuthException", "RefreshToken is required to refresh the access token.");
                            }
                                            addParameter("refresh_token", RefreshToken_arg);
                            if (GenerateHash_arg) {
                                                    addParameter("hash", sha256Hex(this.consumerSecret + "|" + RefreshToken_arg));
                                            }
                            }
                            }
                            else {
                                    addParameter("code", AuthCode_arg);
                    // Without a callback URL, the out-of-band URN is sent as redirect_uri.
                    if (this.sendRedirectUri) {
                                            if (OAuthUtils.isNullOrEmpty(this.callbackUrl)) {
                                                    addParameter("redirect_uri", "urn:ietf:wg:oauth:2.0:oob");
                                            }
                                            else {
                                                    addParameter("redirect_uri", this.callbackUrl);
                                            }
                    }
                                    if (!OAuthUtils.isNullOrEmpty(this.codeVerifier)) {
                                            addParameter("code_verifier", this.codeVerifier);
                                    }
                            }
                        	if (getSendGrantType()) {
                                    // The implicit grant adds nothing and web_server sends "type"
                                    // rather than grant_type. The SAML grants take their assertion
                                    // from AuthCode_arg, with the "verifier" setting chosen by
                                    // OAuthUtils.valueOrDefault as the fallback.
                                    switch (this.grantType) {
                                    case 0:
                                            addParameter("grant_type", "authorization_code");
                        break;
                                    case 1:
                                            addParameter("grant_type", "password");
                        break;
                                    case 2:
                                            break;
                                    case 3:
                                            addParameter("grant_type", "client_credentials");
                        break;
                                    case 4:
                                            addParameter("grant_type", "refresh_token");
                        break;
                                    case 5:
                                            addParameter("type", "web_server");
                        break;
                                    case 6:
                                            addParameter("grant_type", "urn:ietf:params:oauth:grant-type:saml1_1-bearer");
                                            addParameter("assertion", OAuthUtils.valueOrDefault(AuthCode_arg, this.settings == null ? null : this.settings.get("verifier")));
                        break;
                                    case 7:
                                            addParameter("grant_type", "urn:ietf:params:oauth:grant-type:saml2-bearer");
                                            addParameter("assertion", OAuthUtils.valueOrDefault(AuthCode_arg, this.settings == null ? null : this.settings.get("verifier")));
                        break;
                        }
                    }
                }
                        Vector NamesInBody = new Vector();
            // For each request entry, a value in AuthFormParams_Arg keyed by the encoded name is
            // used unencoded instead of the entry's value. Such names are recorded so they are not
            // written twice below.
            for (i = 0; i < this.parameters.size(); i++) {
                NameValuePair CurrParam = (NameValuePair)this.parameters.get(i);
                if (CurrParam.isRequestParam()) {
                    String ParamName = encodeForVersion(CurrParam.getName(), this.oauthVersion);
                                        String ParamValue;
                    reqBodyBuilder.append(ParamName);
                    reqBodyBuilder.append('=');
                    if (AuthFormParams_Arg.containsKey(ParamName)) {
                                                ParamValue = (String)AuthFormParams_Arg.get(ParamName);
                        NamesInBody.add(ParamName);
                    }
                    else {
                                                ParamValue = encodeForVersion(CurrParam.getValue(), this.oauthVersion);
                        }
                    reqBodyBuilder.append(ParamValue);
                    reqBodyBuilder.append('&');
                    }
                    }
                    
            // Remaining form params are appended with raw values, in Hashtable enumeration order.
            // An example result is "grant_type=refresh_token&refresh_token=xyz&scope=read".
            Enumeration enu = AuthFormParams_Arg.keys();
            while (enu.hasMoreElements()) {
                        String AKey = (String)enu.nextElement();
                        if (!NamesInBody.contains(AKey)) {
                    reqBodyBuilder.append(AKey);
                    reqBodyBuilder.append('=');
                                reqBodyBuilder.append(AuthFormParams_Arg.get(AKey));
                    reqBodyBuilder.append('&');
                }
                    }

            // Drops the trailing '&'. An empty form still sets an empty body, replacing any
            // postBody set above.
            if (reqBodyBuilder.length() > 0) {
                executor.setBody(reqBodyBuilder
                        .substring(0, reqBodyBuilder.length() - 1));
            }
            else {
                executor.setBody("");
                    }
                    oAuthHttpRequest.setContentType("application/x-www-form-urlencoded");
        }
        try {
            this.sendRequest(AccessTokenUrl_arg, oAuthHttpRequest, executor);
        }
        finally {
            // For the client_credentials grant the Authorization value is cleared afterwards, so a
            // request object reused through httpRequest does not carry the Basic header into later
            // calls.
            this.lastRequest = executor.getLastRequest();
            if (this.grantType == 3) {
                oAuthHttpRequest.setAuthorization("");
            }
            executor.reset();
        }
    }

        /**
         * First step of the 1.0 flow. It needs client id, secret and URL, and the checks run
         * before any request object is created. On success the reply's oauth_token and
         * oauth_token_secret are stored by handleResponse.
         */
        public void requestRequestToken(String RequestTokenUrl_arg) throws OAuthException {
                OAuthHttpRequest HttpRequest;
                HttpRequestExecutor HttpSender;
                
                if (OAuthUtils.isNullOrEmpty(this.consumerKey)) {
            throw OAuthErrors.create("OAuthException", "No client Id specified in ClientId property.");
                }
        if (OAuthUtils.isNullOrEmpty(this.consumerSecret)) {
                        throw OAuthErrors.create("OAuthException", "No client secret specified in ClientSecret property.");
                }
                if (OAuthUtils.isNullOrEmpty(RequestTokenUrl_arg)) {
                        throw OAuthErrors.create("OAuthException", "No request token URL specified.");
                }
                // An empty callback sends "oob". Because addParameter keeps existing names, an
                // oauth_callback set earlier with setParameter wins.
                if (OAuthUtils.isNullOrEmpty(this.callbackUrl)) {
                        this.addParameter("oauth_callback", "oob");
                }
                else {
                        this.addParameter("oauth_callback", this.callbackUrl);   
                }
                HttpRequest = this.resolveRequest(this.settings, this.httpRequest);
        HttpRequest.setLogger(logger);
                HttpSender = new HttpRequestExecutor(HttpRequest);
                HttpSender.setResponseFilter(new ResponseFilter());
                try {                    
                        this.sendRequest(RequestTokenUrl_arg, HttpRequest, HttpSender);
                }
                finally {
                        this.lastRequest = HttpSender.getLastRequest();
                        HttpSender.reset();
                }         
        }
    
        /**
         * Appends '?' or '&' depending on whether the URL already has a query. AuthUrlParams_arg
         * must be non-null, since its size is read first.
         */
        public String buildAuthorizationUrl(String NormalAuthUrl_arg, Hashtable AuthUrlParams_arg) throws OAuthException {
                String TmpParamName;
                String TmpParamValue;
                Enumeration PathEnum;
                if (OAuthUtils.isNullOrEmpty(NormalAuthUrl_arg)) {
                        throw OAuthErrors.create("OAuthException", "No authorization URL specified.");
                }
                StringBuffer Url = new StringBuffer();
                Url.append(NormalAuthUrl_arg);
                Url.append(NormalAuthUrl_arg.indexOf('?') < 0 ? '?' : '&');
        // Explicit params take precedence in both versions. Names are written as they are and
        // values are encoded, and a token or oauth_token value of "fromresponse" is replaced by
        // the stored token.
        if (AuthUrlParams_arg.size() > 0) {
            for (PathEnum = AuthUrlParams_arg.keys(); PathEnum.hasMoreElements();) {
                Object key = PathEnum.nextElement();
                                TmpParamName = key.toString();
                                TmpParamValue = (String)AuthUrlParams_arg.get(key);
                                if ((TmpParamName.equals("token") || TmpParamName.equals("oauth_token")) && TmpParamValue.equals("fromresponse")) {
                                        TmpParamValue = this.accessToken;
                    }
                                Url.append(TmpParamName + "=");
                                Url.append(encodeForVersion(TmpParamValue, this.oauthVersion));
                    Url.append('&');
                }
            }
                else if (this.oauthVersion == 1) {
            if (OAuthUtils.isNullOrEmpty(this.accessToken)) {
                throw OAuthErrors.create("OAuthException", "No token specified in Token property.");
            }
            Url.append("oauth_token=");
                        Url.append(encodeForVersion(this.accessToken, this.oauthVersion));
        }
                else if (this.oauthVersion == 2) {
            if (OAuthUtils.isNullOrEmpty(this.consumerKey)) {
                throw OAuthErrors.create("OAuthException", "No client Id specified in ClientId property.");
            }
            if (this.grantType != 0 && this.grantType != 2 && this.grantType != 5) {
                throw OAuthErrors.create("OAuthException", "Invalid authorization grant type.");
            }
                        addParameter("client_id", this.consumerKey);
            // Only grant 0 gets "code"; implicit and web_server both get "token".
            addParameter("response_type", (this.grantType == 0) ? "code" : "token");
            if (this.sendRedirectUri) {
                if (OAuthUtils.isNullOrEmpty(this.callbackUrl)) {
                    addParameter("redirect_uri", "urn:ietf:wg:oauth:2.0:oob");
                }
                else {
                    addParameter("redirect_uri", this.callbackUrl);
                }
            }
            // The challenge method is sent only together with a challenge and defaults to "S256".
            if (!OAuthUtils.isNullOrEmpty(this.codeChallenge)) {
                addParameter("code_challenge", this.codeChallenge);
                addParameter("code_challenge_method", this.codeChallengeMethod);
            }
            // Every request entry is written, including ones left over from setParameter or
            // earlier calls, not just the ones added above.
            for (int i = 0; i < this.parameters.size(); ++i) {
                NameValuePair CurrPair = (NameValuePair)this.parameters.get(i);
                if (CurrPair.isRequestParam()) {
                    Url.append(encodeForVersion(CurrPair.getName(), this.oauthVersion));
                    Url.append('=');
                    Url.append(encodeForVersion(CurrPair.getValue(), this.oauthVersion));
                    Url.append('&');
                }
            }
        }
        // Removes the trailing '&' written by the loops. With no params at all, the separator
        // appended at the start is trimmed the same way.
        if (Url.toString().endsWith("&")) {
            Url.setLength(Url.length() - 1);
        }
        return Url.toString();
        }
    
        /**
         * Builds the password-grant body directly instead of from the parameter list. Parts are
         * urlEncoded and ordered as grant_type, username, password, client credentials, then extra
         * params. extraParams must be non-null, and the scope argument is written into it when it
         * has no non-empty "scope".
         */
        public void requestPasswordToken(String tokenUrl, String username, String password, String scope, Hashtable extraParams, boolean useBasicAuth) throws OAuthException {
        // Both settings are set to null before the request object is resolved from the settings.
        this.setSetting("password", null);
        this.setSetting("user", null);
        OAuthHttpRequest request = this.resolveRequest(this.settings, this.httpRequest);
        request.setLogger(this.logger);
        request.getMaskedRequestFields().add("client_id");
        request.getMaskedRequestFields().add("client_secret");
        request.setMaskRequest(true);
        if (!request.getMaskedResponseFields().contains("access_token")) {
            request.getMaskedResponseFields().add("access_token");
        }
        if (!request.getMaskedResponseFields().contains("refresh_token")) {
            request.getMaskedResponseFields().add("refresh_token");
        }
        request.setMaskResponse(true);
        HttpRequestExecutor httpRequestExecutor = new HttpRequestExecutor(request);
        StringBuilder sb = new StringBuilder();
        boolean noScopeGiven = !extraParams.containsKey("scope") || OAuthUtils.isNullOrEmpty((String) extraParams.get("scope"));
        if (!OAuthUtils.isNullOrEmpty(scope) && noScopeGiven) {
            extraParams.put("scope", scope);
        }
        sb.append("grant_type=password&username=" + OAuthUtils.urlEncode(username) + "&password=" + OAuthUtils.urlEncode(password));
        // With Basic auth, the credentials travel only in the header; otherwise each non-empty one
        // is added to the body.
        if (useBasicAuth) {
            request.setAuthorization("Basic " + OAuthUtils.base64Encode(this.consumerKey + ":" + this.consumerSecret));
        } else {
            if (!OAuthUtils.isNullOrEmpty(this.consumerKey)) {
                sb.append("&client_id=").append(OAuthUtils.urlEncode(this.consumerKey));
            }
            if (!OAuthUtils.isNullOrEmpty(this.consumerSecret)) {
                sb.append("&client_secret=").append(OAuthUtils.urlEncode(this.consumerSecret));
            }
        }
        Enumeration keys = extraParams.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            sb.append("&" + key + "=" + OAuthUtils.urlEncode((String) extraParams.get(key)));
        }
        httpRequestExecutor.setBody(sb.toString());
        request.setContentType("application/x-www-form-urlencoded");
        try {
            // With oauthVersion 1, sendRequest also signs and sets an OAuth Authorization header
            // on this request.
            sendRequest(tokenUrl, request, httpRequestExecutor);
        } finally {
            this.lastRequest = httpRequestExecutor.getLastRequest();
            httpRequestExecutor.reset();
            }
        }
    
        /**
         * Used as the token-request body, and for 1.0 also merged into the signature base when
         * contentType is form-urlencoded.
         */
        public void setPostBody(String postBody_) throws OAuthException {
                this.postBody = postBody_;
        }  
        
        public void setContentType(String contentType_) {
                this.contentType = contentType_;
        }  
        
        public void setSendClientCredentials(boolean sendClientCredentials_) {
                this.sendClientCredentials = sendClientCredentials_;
        }
        
        public void setTokenParamName(String tokenParamName_) {
                this.tokenParamName = tokenParamName_;
        }           

        public void setSendRedirectUri(boolean sendRedirectUri_) {
                this.sendRedirectUri = sendRedirectUri_;
        }     
        
    /**
     * Returns the caller's request object when one was given and null when there are no settings.
     * Otherwise it sets the connection pool key when its stored value is not positive, and builds
     * a new request from the settings on each call.
     */
    private OAuthHttpRequest resolveRequest(ConfigStore settingsObj, OAuthHttpRequest httpRequestObj) throws OAuthException {
        if (httpRequestObj != null) {
            return httpRequestObj;
                }
        if (settingsObj == null) {
            return null;
                }
        if (settingsObj.getInt("connectionpoolkey") <= 0) {
            settingsObj.set("connectionpoolkey", "OAuthOputils");
                }
        return new OAuthHttpRequest(settingsObj, this.logger);
    }
        
        /**
         * Version 1 uses oauthEncode; any other version uses urlEncode. This choice applies to the
         * base string, the header values, the form body and the authorization URL alike.
         */
        private static String encodeForVersion(String value, int oauthVersion) throws OAuthException {
                if (oauthVersion == 1) {
                        return OAuthUtils.oauthEncode(value);
                }
                else {
                        return OAuthUtils.urlEncode(value);
                }
        }  
        
}
