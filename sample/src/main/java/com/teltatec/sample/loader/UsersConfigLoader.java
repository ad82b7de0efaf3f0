/*
 * Loads the users properties file named by the users-props-file init parameter into
 * SampleAppConfig, rereading it only when the file has changed since the last load.
 */
package com.teltatec.sample.loader;

import com.teltatec.sample.exception.ConfigurationException;
import com.teltatec.sample.sp.manage.SampleAppConfig;

import java.util.Date;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class UsersConfigLoader extends ConfigLoader {

    private static final String INIT_PARAM_USERS_FILE = "users-props-file";
    private static final Logger logger = Logger.getLogger(UsersConfigLoader.class);

    public void load(HttpServletRequest req, ServletContext servletContext,
            SampleAppConfig config) throws ConfigurationException {

    	configFileName = servletContext.getInitParameter(INIT_PARAM_USERS_FILE);
    	configPath = servletContext.getInitParameter(INIT_PARAM_CONFIG_PATH);
    	// Parameters are reread on each call; the path is config-path concatenated directly with
    	// the file name, so config-path needs its trailing separator.
    	realPathToConfigFile = servletContext.getRealPath(getConfigFilePath(configFileName));

        // Starting from the epoch, configLastReloaded makes the first call load; a missing file
        // throws ConfigurationException before anything is set.
        if (configLastReloaded.before(getFileLastModified(realPathToConfigFile))) {
            logger.debug(String.format("%s configuration was updated. Reloading the file.",
            		realPathToConfigFile));
            
	        Properties properties = loadConfigFile(realPathToConfigFile);
	        config.setUsers(properties);
	        
	        logger.debug(String.format("%s configuration loaded.", realPathToConfigFile));
	        configLastReloaded = new Date();
        }
    }
}
