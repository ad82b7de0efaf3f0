/*
 * Collects the string constants shared across the sample: servlet and JSP paths, request parameter
 * and attribute names, command values, configuration keys, web service names and user-facing error
 * messages. It holds no state or logic. ConfigManager uses the SAMPLE_ keys both as options-form
 * parameter names and as keys in the SP properties file.
 */
package com.teltatec.sample.sp.manage;

/**
 * PingFederate SP sample application constant values.
 * 
 */
public class SampleConstants {
    
	/**
	 * These six paths are public static but not final, so any code can reassign them at runtime,
	 * and they are read from the field on each use instead of being inlined like the final
	 * constants below.
	 */
	public static String MAIN_PAGE_PATH = "/MainPage";
	public static String JSP_MAIN_PAGE_PATH = "/WEB-INF/jsp/mainpage.jsp";
	public static String JSP_NO_SESSION_PATH = "/WEB-INF/jsp/noSessionError.jsp";
	public static String JSP_CONFIG_ERROR_PATH = "/WEB-INF/jsp/configError.jsp";
	public static String JSP_CONFIG_OPTIONS_PATH = "/WEB-INF/jsp/configOptions.jsp";
	public static String JSP_ACCOUNT_LINKING_PATH = "/WEB-INF/jsp/accountLinking.jsp";

    /**
     * Final String fields with constant initialisers are inlined into the classes that use them,
     * so changing one means recompiling those classes too, not just this one.
     */
    public static final String INIT_PARAM_CONNECTIONS_FILE = "connections-file";
    /**
     * START_SSO, START_SLO and SP_DEFEDERATE are relative paths ending in .ping; SP_DEFEDERATE
     * spells out /sp itself rather than being built from SP_DIR, so changing SP_DIR leaves it as
     * it is.
     */
    public static final String START_SSO = "/startSSO.ping";
    public static final String START_SLO = "/startSLO.ping";
    public static final String PARTNER_IDP_ID = "PartnerIdpId";
    public static final String PARTNER_SP_ID = "PartnerSpId";
    public static final String TARGET_RESOURCE = "TargetResource";
    public static final String ERROR_PAGE = "/error.jsp?message=";
    public static final String IN_ERROR_RESOURCE = "InErrorResource";
    public static final String IDP_ADAPTER_ID = "IdpAdapterId";
    public static final String IS_PASSIVE = "IsPassive";
    public static final String FORCE_AUTHN = "ForceAuthn";
    public static final String SP_ADAPTER_ID = "SpSessionAuthnAdapterId";
    /**
     * IDP_SAMPLE_SSO, IDP_SAMPLE_SLO and SP_SAMPLE_SLO are paths beginning with a slash, not full
     * URLs.
     */
    public static final String IDP_SAMPLE_SSO = "/SSOIdpServlet";
    public static final String IDP_SAMPLE_SLO = "/SLOIdpServlet";
    public static final String SP_SAMPLE_SLO = "/SLOSpServlet";
    public static final String IDP_DIR = "/idp";
    public static final String SP_DIR = "/sp";
    public static final String SP_DEFEDERATE = "/sp/defederate.ping";
        
    // OpenToken keys
    public static final String USER_SESSION_ID = "userSessionID";
    public static final String OTK_RESUME_PATH = "resume";
    
    // Request attribute names
    public static final String USER_INFO = "userInfo";
    /**
     * Has the same value as SAMPLE_ATTRS_NAMES_LIST below, so this request attribute and that
     * configuration key share the name attributeNamesList.
     */
    public static final String ATTRIBUTE_NAMES_LIST = "attributeNamesList";
    public static final String ATTRIBUTE_VALUES_LIST = "attributeValuesList";
    public static final String USER_NAME = "userName";
    public static final String PASSWORD = "password";
    public static final String SUBJECT = "subject";
    public static final String COOKIE = "cookie";
    public static final String QUERY = "query";
    public static final String LOGIN_SOURCE = "main";    
    public static final String DEFAULT_PARTNER_ID = "defaultPartnerId";
    
    //Parameter Commands...
    public static final String PARAM_CMD = "cmd";
    /**
     * PARAM_CMD names the request parameter, and these PARAM_CMD_ values are the strings it can
     * carry; all are lower case except configOptions.
     */
    public static final String PARAM_CMD_SSO = "sso";
    public static final String PARAM_CMD_SLO = "slo";
    public static final String PARAM_CMD_ACCOUNT_LINK = "accountlink";
    public static final String PARAM_CMD_LOGOUT = "logout";
    public static final String PARAM_CMD_CONFIG_OPTIONS = "configOptions";
    public static final String PARAM_CMD_POST_LOGIN_ACCOUNT_LINK = "postloginaccountlink";

    /**
     * The two button labels are joined into NO_CONN_ERROR and NO_ADAPTER_ERROR, so renaming a
     * button changes those messages as well.
     */
    public static final String SSO_BUTTON = "Single Sign-On";
    public static final String SLO_BUTTON = "Single Logout";
    
    // Sample PingFederate SP AuthnContext attribute name
    public static final String AUTHN_CTX_ATTRIBUTE_NAME = "authnContext";
    
    // Sample application configuration constants.    
    public static final String SAMPLE_PF_HOST = "hostPF";
    public static final String SAMPLE_ACCOUNT_LINKING = "accountLinking";
    public static final String SAMPLE_ATTRS_NAMES_LIST = "attributeNamesList";
    /**
     * These keys, with hostPF and attributeNamesList, are both the options-form parameter names
     * and the line keys ConfigManager writes; after a rename, a value saved under the old key is
     * no longer read as a fallback.
     */
    public static final String SAMPLE_PF_HTTP_PORT		= "httpPort";
    public static final String SAMPLE_PF_HTTPS_PORT 	= "httpsPort";
    public static final String SAMPLE_PF_WS_UNAME 		= "wsUname";
    public static final String SAMPLE_PF_WS_PWD 		= "wsPwd";
    public static final String SAMPLE_USE_SSL 			= "useSSL";

    // PingFederate WS strings
    public static final String WS_METHOD_GETIDPLIST = "getIDPList";
    public static final String WS_METHOD_GETSPLIST = "getSPList";
    public static final String WS_METHOD_GETADAPTERINSTANCELIST = "getAdapterInstanceList";
    public static final String NAMESPACE_AXIS_BEAN_SERVICE = "urn:BeanService";
    public static final String NAMESPACE_PFWS = "http://www.teltatec.com/services/SSODirectoryService";
    public static final String SSOENTITY = "SSOEntity";
    public static final String NAMEID = "NameId";
    /**
     * WS_URI is a path, not a full URL, so a scheme, host and port must go in front of it before
     * use.
     */
    public static final String WS_URI = "/pf-ws/services/SSODirectoryService";
    public static final String ATTRIB_NAME_IDPLIST = "idplist";
    public static final String ATTRIB_NAME_SPLIST = "splist";
    public static final String ATTRIB_NAME_ADAPTERINSTANCELIST = "adapterInstancelist";
    public static final String ATTRIB_NAME_ERROR = "error";
    /**
     * The OPENTOKEN_ keys use hyphenated names such as token-name, a different scheme from the
     * camel-case SAMPLE_ keys.
     */
    public static final String OPENTOKEN_TOKEN_NAME = "token-name";
    public static final String OPENTOKEN_USE_COOKIE = "use-cookie";
    public static final String OPENTOKEN_CIPHER_SUITE = "cipher-suite";
    public static final String OPENTOKEN_TOKEN_LIFETIME = "token-lifetime";
    
    /**
     * These are short fragments rather than whole messages; WS_ERROR_AUTHN is the HTTP status code
     * 401 as text, and WS_ERROR_SSL is the simple name of the javax.net.ssl handshake exception
     * class.
     */
    public static final String WS_ERROR_TIMED_OUT = "Operation timed out";
    public static final String WS_ERROR_AUTHN = "401";
    public static final String WS_ERROR_CONN_REFUSED = "Connection refused";
    public static final String WS_ERROR_SSL = "SSLHandshakeException";
    
    // Error messages
    public static final String NO_CONN_ERROR = "There are no IdP Connections with SP-initiated SSO enabled." + 
			" The \"" + SSO_BUTTON + "\" and \"" + SLO_BUTTON + "\" buttons on this page will not work correctly until this issue is fixed.";
    /**
     * Each message is a constant expression joined at compile time; the CONNS_ and CONN_ messages
     * concern fetching connections and the ADAPTERS_ and ADAPTER_ ones fetching adapters, each set
     * having authentication, timeout, refused, SSL and default variants.
     */
    public static final String CONNS_AUTH_ERROR = "Authentication failed when trying to obtain a list of connections from PingFederate via a web service call." +
    		"  Please check your settings on the \"Options\" page.";
    public static final String ADAPTERS_AUTH_ERROR = "Authentication failed when trying to obtain a list of adapters from PingFederate via a web service call." +
    		"  Please check your settings on the \"Options\" page.";
    /**
     * WS_URL_ERROR and SERVICE_EX_ERROR, like NO_CONN_ERROR and NO_ADAPTER_ERROR, belong to
     * neither of those sets.
     */
    public static final String WS_URL_ERROR = "There was a problem trying to access PingFederate via a web service call." +
    		"  Please check your settings on the \"Options\" page.";
    public static final String NO_ADAPTER_ERROR = "Could not obtain a list of adapters from PingFederate." + 
			" The \"" + SSO_BUTTON + "\" and \"" + SLO_BUTTON + "\" buttons on this page will not work correctly until this issue is fixed.";
    public static final String SERVICE_EX_ERROR = "There was a service exception when trying to access PingFederate via a web service call." + 
    		"  Please check your settings on the \"Options\" page.";
    public static final String CONNS_TIMED_OUT = "Operation timed out.  Could not obtain a list of connections from PingFederate via a web service call." + 
    		"  Please make sure the network connection between PingFederate and the SP Sample Application is up and that the firewall is set correctly.";
    public static final String CONN_SSL_HANDSHAKE_FAILED = "The SSL handshake failed when trying to obtain a list of connections from PingFederate via a web service call." +
    		"  Please check to make sure your SSL certificates are set correctly between the SP Sample Application and PingFederate.";
    public static final String CONNS_FAILED_DEFAULT = "Could not obtain a list of connections from PingFederate via a web service call.  Please check the logs for additional details.";
    public static final String ADAPTERS_TIMED_OUT = "Operation timed out.  Could not obtain a list of adapters from PingFederate via a web service call." + 
    		"  Please check to make sure the network connection between PingFederate and the SP Sample Application is up and that the firewall is set correctly.";
    public static final String CONN_REFUSED = "Could not obtain a list of connections from PingFederate via a web service call." +
    		"  PingFederate is not running on the ports configured on the \"Options\" page.";
    public static final String ADAPTERS_CONN_REFUSED = "Could not obtain a list of adapters from PingFederate via a web service call." +
    		"  PingFederate is not running on the ports configured on the \"Options\" page.";
    public static final String ADAPTER_SSL_HANDSHAKE_FAILED = "The SSL handshake failed when trying to obtain a list of adapters from PingFederate via a web service call." +
    		"  Please check to make sure your SSL certificates are set correctly between the SP Sample Application and PingFederate.";
    /**
     * This and CONNS_FAILED_DEFAULT name no cause; they only point the reader to the logs.
     */
    public static final String ADAPTER_FAILED_DEFAULT = "Could not obtain a list of adapters from PingFederate via a web service call.  Please check the logs for additional details.";
}
