package com.teltatec.sample.sp.handler;

import com.teltatec.sample.util.URLUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class will handle SP initiated SSO
 * 
 * 
 */
public class SSOActionHandler extends RequestHandler {
    private static final Logger logger = Logger.getLogger(SSOActionHandler.class);

    /**
     * This method handles processing of SSO Request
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
    public String handle(HttpServletRequest req, HttpServletResponse resp,
            ServletContext context) {

        String idpPartnerId = req.getParameter("PartnerIdpId");
        if (StringUtils.isNotBlank(idpPartnerId) && URLUtil.isFederationServerUrl(idpPartnerId)) {
            StringBuilder url = new StringBuilder();
            // set the URL to be a url provided by IdP
            url.append(idpPartnerId);
            
            // Add the SpSessionAuthnAdapterId if its found
            String spAdapterId = req.getParameter("SpSessionAuthnAdapterId");
            if (StringUtils.isNotBlank(spAdapterId)) {
                url.append(((url.toString()).contains("?")) ? "&" : "?");
                url.append("SpSessionAuthnAdapterId=" + spAdapterId);
            }
            
            // Add the IsPassive Param if its found
            String isPassive = req.getParameter("IsPassive");
            if (StringUtils.isNotBlank(isPassive)) {
                url.append(((url.toString()).contains("?")) ? "&" : "?");
                url.append("IsPassive="+isPassive);
            }
            
            // Add the ForceAuthn Param if its found
            String forceAuthn = req.getParameter("ForceAuthn");
            if (StringUtils.isNotBlank(forceAuthn)) {
                url.append(((url.toString()).contains("?")) ? "&" : "?");
                url.append("ForceAuthn="+forceAuthn);
            }
            
            // check for the presence of OpenToken
            if (URLUtil.hasOpenTokenAsQueryParam(req)) {
                URLUtil.appendOpenTokenAsParam(req, url);
            }
            
            // Check if there was a request for return to error URL
            if(StringUtils.isNotBlank(req.getParameter("InErrorResource"))) {
                url = new StringBuilder(URLUtil.addSpInErrorResource(url.toString(), "Error+during+sp-initiated+SSO"));
            }
            
            return url.toString();
        }
        // Could not find a Partner Idp Id
        else {
            logger.error("Could not find the IdP Connection URL to Single Sign-On the user");
            return null;
        }

    }

}
