/*
 * Builds a fresh RuntimeConfig on every call from the already loaded IdP properties, the current
 * request and all servlet context init parameters, then stores it on SampleAppConfig. It reads no
 * file and keeps no timestamp, so it relies on the IdP properties being set first.
 */
package com.teltatec.sample.loader;

import com.teltatec.sample.exception.ConfigurationException;
import com.teltatec.sample.sp.manage.RuntimeConfig;
import com.teltatec.sample.sp.manage.SampleAppConfig;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Configure the runtime configuration.
 */
public class RuntimeConfigLoader extends ConfigLoader {

    private static final Logger logger = Logger.getLogger(RuntimeConfigLoader.class);

    @Override
    public void load(HttpServletRequest req, ServletContext servletContext, SampleAppConfig config)
            throws ConfigurationException {
    	
        RuntimeConfig runtimeConfig = new RuntimeConfig();

        Properties idpConfig = config.getIdpConfig();
        // Computed once and reused as the base of the /idp and /sp endpoints below.
        String hostPF = getHostPF(idpConfig);
        runtimeConfig.setHostPF(hostPF);
        runtimeConfig.setHttpHostPF(getHttpHostPF(idpConfig));
        runtimeConfig.setHostAppIdp(getHostAppIdp(req));       
        runtimeConfig.setHostAppSp(getHostAppSp(req));
        runtimeConfig.setHostPFIdp(hostPF + "/idp");
        runtimeConfig.setHostPFSp(hostPF + "/sp");
        
        // Use all of the init parameters defined for the servlet context.
        Enumeration<String> names = servletContext.getInitParameterNames();
        Map<String,String> values = new HashMap<String,String>();
        // Copies every init parameter into a new map as it stands at this call.
        while (names.hasMoreElements()) {
        	String name = names.nextElement();
        	String value = servletContext.getInitParameter(name);
        	values.put(name, value);
        }
        runtimeConfig.setServletInitParams(values);
        
        config.setRuntimeConfig(runtimeConfig);

        logger.debug("Runtime configuration created.");
    }
    
    private String getHostPF(Properties idpConfig) {
        String useSSL = idpConfig.getProperty("useSSL");
        if (useSSL != null && useSSL.equalsIgnoreCase("true")) {
            return "https://" + idpConfig.getProperty("hostPF") + ":" + idpConfig.getProperty("httpsPort");
        }
        else {
            return "http://" + idpConfig.getProperty("hostPF") + ":" + idpConfig.getProperty("httpPort");
        }   	
    }
    
    private String getHttpHostPF(Properties idpConfig) {
    	// Always plain http with httpPort, whatever useSSL says.
    	return "http://" + idpConfig.getProperty("hostPF") + ":" + idpConfig.getProperty("httpPort");
    }
    
    private String getHostAppIdp(HttpServletRequest req) {
    	return req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath();
    }
    
    private String getHostAppSp(HttpServletRequest req) {
    	return req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath();
    }

	@Override
	public String getRealPathToConfigFile() {
		// Not applicable; no configuration file
		return null;
	}

}
