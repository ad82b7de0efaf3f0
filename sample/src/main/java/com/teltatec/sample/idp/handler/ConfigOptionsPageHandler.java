/*
 * Serves the configuration options page. When the request carries a URL-encoded form, it saves the
 * submitted option values and then reloads the configuration. It returns the options view if the
 * reload succeeds, or the configuration error view if it fails, and any other request simply gets
 * the options view.
 */
package com.teltatec.sample.idp.handler;

import com.teltatec.sample.exception.ConfigurationException;
import com.teltatec.sample.sp.manage.ConfigManager;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ConfigOptionsPageHandler extends RequestHandler
{
    private static final Logger logger = Logger.getLogger(ConfigOptionsPageHandler.class);

    @Override
    public String handle(HttpServletRequest req, HttpServletResponse resp, ServletContext context)
    {
        String contentType = req.getContentType();
        // The content type is null for a request with no body, hence the null check; contains is
        // used instead of equals so that a value with a suffix such as "; charset=UTF-8" still
        // matches.
        if (contentType != null && contentType.contains("application/x-www-form-urlencoded")){

            ConfigManager.saveConfigOptionValues(req);

            try
            {
                // The reload runs after the save so that the loaded configuration reflects the
                // values just written.
                ConfigManager.getInstance().load(req, context);
            }
            catch (ConfigurationException ce)
            {
                logger.error("There was an issue reloading the configuration after saving: " + ce);
                // The submitted values were already saved when this is reached; only the reload
                // failed.
                return "/WEB-INF/jsp/configError.jsp";
            }
        }

        return "/WEB-INF/jsp/configOptions.jsp";
    }
}
