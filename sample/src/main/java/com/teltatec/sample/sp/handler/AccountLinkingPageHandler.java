package com.teltatec.sample.sp.handler;

import com.teltatec.sample.authentication.Authenticator;
import com.teltatec.sample.sp.manage.SampleConstants;
import com.teltatec.sample.util.URLUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.MultiMap;

/**
 * Process a login request for linking an SP account
 * 
 * 
 */
public class AccountLinkingPageHandler extends RequestHandler {

    /**
     * Process a login request for linking an SP account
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
        // logic to collect the sp account information..

        String resumePath = req.getParameter("resume");
        String userName = req.getParameter("userName");
        String password = req.getParameter("password");

        if (userName != null) {

            Authenticator auth = new Authenticator();
            MultiMap userInfo = auth.authenticateUser(userName, password);
            if (userInfo != null) {
                // check if the SSO was successful in which case it will have
                // userInfo..
                // Set the userInfo in a new session, never in one the client
                // already held

                HttpSession session = req.getSession(false);
                if (session != null)
                    session.invalidate();
                session = req.getSession(true);
                session.setAttribute("userInfo", userInfo);

                // Get the URL for resume path
                String returnUrl = resumePath != null ? URLUtil
                        .getResumePathUrl(resumePath) : getUrlToMainPage(resumePath);

                // redirect to a page on success..
                return setOpenToken(req, resp, returnUrl, userInfo);
            } else {
                // We do not have a valid user. Invalidate the session and
                // redirect to account linking page with errors
                HttpSession session = req.getSession(false);
                if (session != null)
                    session.invalidate();

                // redirect to some error page..
                return URLUtil.getUrlToAcctLinkingLoginPageWithErrors(
                        resumePath, "error=Invalid Login");

            }
        }

        return SampleConstants.JSP_ACCOUNT_LINKING_PATH;
    }

    /**
     * 
     * Get the URL to the main page
     * 
     * 
     * @param resumePath
     *            String
     * @return String
     */
    private String getUrlToMainPage(String resumePath) {
        StringBuilder mainPageUrl = new StringBuilder();
        mainPageUrl.append(URLUtil.getSpMainPageUrl());
        if (resumePath != null) {
            mainPageUrl.append("?resume=" + resumePath);
        }
        return mainPageUrl.toString();
    }

}
