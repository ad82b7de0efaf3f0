package com.teltatec.sample.sp.handler;

import com.teltatec.sample.util.URLUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class will handle SP initiated SLO
 * 
 * 
 */
public class SLOActionHandler extends RequestHandler {
    private static final Logger logger = Logger.getLogger(SLOActionHandler.class);

    /**
     * This method handles processing of SLO Request
     * 
     * @param req
     *            HttpServletRequest
     * @param resp
     *            HttpServletResponse
     * @param context
     *            ServletContext
     * @return String
     */
    @Override
    public String handle(HttpServletRequest req, HttpServletResponse resp, ServletContext context) {
        // First look for the SP SLO URL
        String sloUrl = URLUtil.getSpSLOUrl();
        if (StringUtils.isNotBlank(sloUrl)) {
            if(StringUtils.isNotBlank(req.getParameter("InErrorResource"))) {
                return URLUtil.addSpInErrorResource(sloUrl, "Error+during+sp-initiated+SLO");
            }
            else {
                return sloUrl;
            }
        }
        // Could not find a SLO URL
        else {
            logger.error("Could not find the SP SLO URL to Single Logout the user");
            return null;
        }
    }

}
