/*
 * Loads the IdP properties file named by servlet context init parameters into SampleAppConfig,
 * rereading it only when its modification time is later than the previous load.
 */
package com.teltatec.sample.loader;

import com.teltatec.sample.exception.ConfigurationException;
import com.teltatec.sample.sp.manage.SampleAppConfig;

import java.util.Date;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Loads IdP configuration.
 */
public class IdpConfigLoader extends ConfigLoader {

    private static final Logger logger = Logger.getLogger(IdpConfigLoader.class);

    private static final String INIT_PARAM_CONFIG_FILE = "config-file";

    
    public void load(HttpServletRequest req, ServletContext servletContext,
            SampleAppConfig config) throws ConfigurationException {
    	
    	configFileName = servletContext.getInitParameter(INIT_PARAM_CONFIG_FILE);
    	configPath = servletContext.getInitParameter(INIT_PARAM_CONFIG_PATH);
    	// configPath and the file name are joined with no separator, so /WEB-INF/conf/ plus
    	// idp.properties resolve to /WEB-INF/conf/idp.properties.
    	realPathToConfigFile = servletContext.getRealPath(getConfigFilePath(configFileName));
    	
        // configLastReloaded starts at the epoch, so the first call loads; a null or missing path
        // throws ConfigurationException here.
        if (configLastReloaded.before(getFileLastModified(realPathToConfigFile))) {
            logger.debug(String.format("%s configuration was updated. Reloading the file.",
            		realPathToConfigFile));
            
            Properties properties = loadConfigFile(realPathToConfigFile);
            config.setIdpConfig(properties);
            
            logger.debug(String.format("%s configuration loaded.", realPathToConfigFile));
            configLastReloaded = new Date();
        }
    }
}
