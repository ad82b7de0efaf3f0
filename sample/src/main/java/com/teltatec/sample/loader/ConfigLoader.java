package com.teltatec.sample.loader;

import com.teltatec.sample.exception.ConfigurationException;
import com.teltatec.sample.sp.manage.SampleAppConfig;
import com.teltatec.sample.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Base for loaders that re-read a file only after it changes. Subclasses set configFileName,
 * configPath and realPathToConfigFile before calling the helpers below.
 */
public abstract class ConfigLoader {

    private static final Logger logger = Logger.getLogger(ConfigLoader.class);

	protected static final String INIT_PARAM_CONFIG_PATH = "config-path";


    /**
     * Starts at the epoch, so the first check against any existing file's modification time
     * triggers a load.
     */
    protected Date configLastReloaded = new Date(0);
    protected String configPath;
	protected String realPathToConfigFile;
	protected String configFileName;


    /**
     * Gets the last modified date of the configuration file used by this Config Loader.
     * 
     * @return the last modified date
     */
    protected Date getFileLastModified(String configFileName) throws ConfigurationException {
        // Checks realPathToConfigFile, not the argument; the argument appears only in the error
        // message.
        File configFile = realPathToConfigFile != null ? new File(realPathToConfigFile) : null;

        // A missing path or a directory throws instead of returning a date, so no loader proceeds
        // without its file.
        if (configFile != null && configFile.exists() && configFile.isFile()) {
            return new Date(configFile.lastModified());
        }

        String error = String.format("File not found: %s", configFileName);
        logger.error(error);
        throw new ConfigurationException(error);
    }

    /**
     * Plain concatenation with no separator added: "/WEB-INF/config/" plus "idp.properties" gives
     * "/WEB-INF/config/idp.properties", so configPath must end with a slash. A null part becomes
     * the text "null".
     */
    protected String getConfigFilePath(String configFileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(configPath);
        sb.append(configFileName);
        return sb.toString();
    }

    /**
     * Loads a configuration file and returns its values as a Properties object.
     * 
     * @param configFileName name of the configuration file
     * @return configuration values as a Properties object
     * @throws ConfigurationException
     */
    protected Properties loadConfigFile(String configFileName) throws ConfigurationException {

        Properties props = new Properties();
        FileInputStream fileInputStream = null;

        try {
            // The whole file is read as UTF-8 text and parsed by Util.getProperties.
            String rawProperties = FileUtils.readFileToString(new File(configFileName), "UTF-8");
            props = Util.getProperties(rawProperties);
        } catch (IOException e) {
            String error = String.format("Unexpected error loading properties from file: %s",
                    configFileName);
            logger.error(error);
            throw new ConfigurationException(error);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return props;
    }

    /**
     * Loads a configuration file if it has not been loaded before or was updated.
     * 
     * @param req request made to this web application; used to derive the URL.
     * @param servletContext servlet context for this web application
     * @param config application configuration object to which values will be added
     */

    public abstract void load(HttpServletRequest req, ServletContext servletContext, SampleAppConfig config)
            throws ConfigurationException;


	public String getRealPathToConfigFile() {
		return realPathToConfigFile;
	}

	public String getConfigFileName() {
		return configFileName;
	}

}
