package com.teltatec.sample.sp.handler;

import com.teltatec.sample.exception.ConfigurationException;
import com.teltatec.sample.sp.manage.ConfigManager;
import com.teltatec.sample.sp.manage.SampleConstants;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Process a request for the configuration options
 * 
 * 
 */
public class ConfigOptionsPageHandler extends RequestHandler {
    private static final Logger logger = Logger
            .getLogger(ConfigOptionsPageHandler.class);

    /**
     * Process a request for the configuration options
     * 
     * @param req
     *            HttpServletRequest
     * @param resp
     *            HttpServletResponse
     * @param context
     *            ServletContext
     * 
     * @return String
     */
    @Override
    public String handle(HttpServletRequest req, HttpServletResponse resp,
            ServletContext context) {
        String contentType = req.getContentType();
        //if the configOption form POSTed and has Content-Type  represented as application/x-www-form-urlencoded, we will update configuration properties
        if ((contentType != null) && (contentType.contains("application/x-www-form-urlencoded"))) {
            ConfigManager.saveConfigOptionValues(req);
            try {
                // Reload the configuration
                ConfigManager.getInstance().load(req, context);
            } catch (ConfigurationException ce) {
                logger.error("There was an issue reloading the configuration after saving: "
                        + ce);
                return SampleConstants.JSP_CONFIG_ERROR_PATH;
            }
        }
        return SampleConstants.JSP_CONFIG_OPTIONS_PATH;
    }

}
