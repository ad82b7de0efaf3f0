package com.teltatec.sample.sp.handler;

import com.teltatec.opentoken.TokenException;
import com.teltatec.sample.sp.manage.SampleConstants;
import com.teltatec.sample.util.URLUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.MultiMap;
import org.apache.log4j.Logger;

/**
 * Process a request for account linking
 * 
 * 
 */
public class AccountLinkingRequestHandler extends RequestHandler {
    private static final Logger logger = Logger
            .getLogger(AccountLinkingRequestHandler.class);

    /**
     * Process a request for account linking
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
        String resumePath = req.getParameter("resume");
        MultiMap userInfo = null;
        try {
            userInfo = getUserInfo(req, resp);
        } catch (TokenException tokenEx) {
            logger.error("There was a problem reading the OpenToken: "
                    + tokenEx.getMessage());
            return SampleConstants.JSP_CONFIG_ERROR_PATH;
        }

        if (userInfo != null && userInfo.size() > 0) {
            return getUrlToIdpMainPage(resumePath);
        } else {
            return getUrlToAcctLinkingPage(resumePath);
        }
    }

    /**
     * Get the URL to the IdP main page
     * 
     * @param resumePath
     *            String
     * @return String
     */
    private String getUrlToIdpMainPage(String resumePath) {
        StringBuilder adminPageUrl = new StringBuilder();
        adminPageUrl.append(URLUtil.getIdpMainPageUrl());
        if (resumePath != null) {
            adminPageUrl.append("?resume=" + resumePath);
        }
        return adminPageUrl.toString();
    }

    /**
     * Get the URL to the account linking page
     * 
     * @param resumePath
     *            String
     * @return String
     */
    private String getUrlToAcctLinkingPage(String resumePath) {
        StringBuilder acctLinkingPageUrl = new StringBuilder();
        acctLinkingPageUrl.append(SampleConstants.JSP_ACCOUNT_LINKING_PATH);
        if (resumePath != null) {
            acctLinkingPageUrl.append("?resume=" + resumePath);
        }
        return acctLinkingPageUrl.toString();
    }

}
