package com.teltatec.sample.idp.handler;

import com.teltatec.sample.util.URLUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SSOActionHandler extends RequestHandler
{
    private static final Logger logger = Logger.getLogger(SSOActionHandler.class);

    @Override
    public String handle(HttpServletRequest req, HttpServletResponse resp, ServletContext context)
    {
        String spPartnerId = req.getParameter("PartnerSpId");
        if (StringUtils.isNotBlank(spPartnerId) && URLUtil.isFederationServerUrl(spPartnerId))
        {
            StringBuilder url = new StringBuilder();
            url.append(spPartnerId);

            //check if adapter id was provided
            String idpAdapterId = req.getParameter("IdpAdapterId");
            if (StringUtils.isNotBlank(idpAdapterId))
                url.append((url.toString().contains("?")) ? "&" : "?").append("IdpAdapterId=" + idpAdapterId);

            //check if a target resource was provided
            String targetResource = req.getParameter("TargetResource");
            if (StringUtils.isNotBlank(targetResource))
                url.append((url.toString().contains("?")) ? "&" : "?").append("TargetResource=" + URLUtil.encode(targetResource));

            //pass along an OpenToken found as a query parameter in the request
            if (URLUtil.hasOpenTokenAsQueryParam(req))
                URLUtil.appendOpenTokenAsParam(req, url);

            //if there was an error resource specified then add it onto the url
            if (StringUtils.isNotBlank(req.getParameter("InErrorResource")))
                url = new StringBuilder(URLUtil.addIdpInErrorResource(url.toString(), "Error+during+idp-initiated+SSO"));

            return (url.toString());
        }
        else
        {
            logger.error("Could not find the SP Connection URL to Single Sign-On the user");
            return (null);
        }
    }
}
