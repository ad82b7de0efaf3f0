package com.teltatec.sample.loader;

import com.teltatec.opentoken.Agent;
import com.teltatec.sample.exception.ConfigurationException;
import com.teltatec.sample.sp.manage.SampleAppConfig;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Loads the OpenToken Java Agent configuration and initializes the OpenToken Java Agent.
 */
public class SampleAppOpenTokenConfigLoader extends ConfigLoader {

    private static final Logger logger = Logger.getLogger(SampleAppOpenTokenConfigLoader.class);

    private final String INIT_PARAM_OT_PROPERTIES_FILE = "opentoken-properties";

    /**
     * Loads a configuration file if it has not been loaded before or was updated.
     * 
     * @param request request made to this web application; used to derive the URL.
     * @param servletContext servlet context for this web application
     * @param sampleAppConfig application configuration object to which values will be added
     */
    public void load(HttpServletRequest request, ServletContext servletContext,
            SampleAppConfig sampleAppConfig) throws ConfigurationException {

    	// File name comes from the opentoken-properties init parameter, prefixed with the shared
    	// config-path.
    	configFileName = servletContext.getInitParameter(INIT_PARAM_OT_PROPERTIES_FILE);
    	configPath = servletContext.getInitParameter(INIT_PARAM_CONFIG_PATH);
    	realPathToConfigFile = servletContext.getRealPath(getConfigFilePath(configFileName));
    	
        try {        	
            if (configLastReloaded.before(getFileLastModified(realPathToConfigFile))) {
                logger.debug(String.format("%s configuration was updated. Reloading the file.",
                        realPathToConfigFile));

	    		// Initialize the OpenToken Java Agent with the properties file from the servlet context.
            	Agent agent = new Agent(realPathToConfigFile);

	            sampleAppConfig.setAgent(agent);
	            
	            logger.debug(String.format("%s configuration loaded.", realPathToConfigFile));
	            // Stamped only after setAgent, so a failed load is retried on the next call.
	            configLastReloaded = new Date();
            }
        } catch (IOException e) {
        	// Only IOException is wrapped here. ConfigurationException from getFileLastModified
        	// passes straight through.
        	String error = String.format("Error loading the OpenToken agent configuration file: %s", realPathToConfigFile);
            logger.error(error, e);
            throw new ConfigurationException(error);
        }
    }
}
