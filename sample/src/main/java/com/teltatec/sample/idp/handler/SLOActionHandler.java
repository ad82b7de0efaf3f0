/*
 * Handles IdP-initiated single logout by returning the federation server's IdP SLO start URL as
 * the redirect target. When the request has an InErrorResource parameter, it adds one pointing at
 * this app's error page. When the URL is blank, it logs and returns null.
 */
package com.teltatec.sample.idp.handler;

import com.teltatec.sample.util.URLUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SLOActionHandler extends RequestHandler
{
    private static final Logger logger = Logger.getLogger(SLOActionHandler.class);

    @Override
    public String handle(HttpServletRequest req, HttpServletResponse resp, ServletContext context)
    {
        String sloUrl = URLUtil.getIdpSLOUrl();
        if (StringUtils.isNotBlank(sloUrl))
        {
            //see if there is an error resource specified
            if (StringUtils.isNotBlank(req.getParameter("InErrorResource")))
            {
                // The message is passed already URL-encoded, with '+' for spaces, as
                // addIdpInErrorResource expects.
                return URLUtil.addIdpInErrorResource(sloUrl, "Error+during+idp-initiated+SLO");
            }
            else
            {
               return sloUrl;
            }
        }
        else
        {
            logger.error("Could not find the IdP SLO URL to Single Logout the user");
            return (null);
        }
    }
}
