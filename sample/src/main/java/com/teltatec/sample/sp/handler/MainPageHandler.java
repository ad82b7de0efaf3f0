package com.teltatec.sample.sp.handler;

import com.teltatec.opentoken.TokenException;
import com.teltatec.sample.sp.manage.SampleConstants;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Process a request for the main page
 * 
 * 
 */
public class MainPageHandler extends RequestHandler {
    private static final Logger logger = Logger.getLogger(MainPageHandler.class);

    /**
     * Process a request for the main page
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
        try {
            getUserInfo(req, resp);
        } catch (TokenException tokenEx) {
            logger.error("There was a problem reading the OpenToken: "
                    + tokenEx.getMessage());
            return SampleConstants.JSP_CONFIG_ERROR_PATH;
        }
        return SampleConstants.JSP_MAIN_PAGE_PATH;
    }

}
