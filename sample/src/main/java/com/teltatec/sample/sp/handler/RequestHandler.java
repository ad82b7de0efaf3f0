/*
 * Routes OpenToken work for the SP handlers through one helper type: each subclass implements
 * handle, which returns the page path or URL to go to next, and calls these protected methods to
 * write, delete or read the token. Each helper method makes a new SampleAppOpenTokenHelper for the
 * call, so no token state is kept in the handler between requests.
 */
package com.teltatec.sample.sp.handler;

import com.teltatec.opentoken.TokenException;
import com.teltatec.opentoken.TokenExpiredException;
import com.teltatec.sample.token.SampleAppOpenTokenHelper;
import com.teltatec.sample.util.URLUtil;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.MultiMap;
import org.apache.log4j.Logger;

/**
 * Base class from which request handlers extend
 * 
 * 
 */
public abstract class RequestHandler {
    private static final Logger logger = Logger.getLogger(RequestHandler.class);

    /**
     * Handle a request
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
    public abstract String handle(HttpServletRequest req,
            HttpServletResponse resp, ServletContext context);

    /**
     * Returns the helper's result when the token is written. If the helper throws IOException or
     * TokenException, the error is only logged and the method returns the account-linking error
     * URL built from url, so callers always get a string to redirect to.
     */
    protected String setOpenToken(HttpServletRequest req,
            HttpServletResponse resp, String url, MultiMap userInfo) {

        try {

            SampleAppOpenTokenHelper sampleAppOpenTokenHelper = new SampleAppOpenTokenHelper();
            return sampleAppOpenTokenHelper.setOpenToken(req, resp, url,
                    userInfo);

        } catch (IOException io) {
            logger.error("Error: " + io.getMessage());
        } catch (TokenException tokenEx) {
            logger.error("Error: " + tokenEx.getMessage());
        }

        // Setting the OpenToken failed, so send the user back with an error
        return URLUtil.getUrlToAcctLinkingLoginPageWithErrors(url,
                "error=There was a problem setting the OpenToken");

    }

    /**
     * Failures from the helper are logged and swallowed, so logout flows carry on even if the
     * token cookie could not be removed.
     */
    protected void removeOpenToken(HttpServletRequest req,
            HttpServletResponse resp) {

        try {
            SampleAppOpenTokenHelper sampleAppOpenTokenHelper = new SampleAppOpenTokenHelper();
            sampleAppOpenTokenHelper.removeOpenToken(req, resp);
        } catch (IOException io) {
            logger.error("There was a problem deleting the OpenToken: "
                    + io.getMessage());
        } catch (ServletException servletEx) {
            logger.error("There was a problem deleting the OpenToken: "
                    + servletEx.getMessage());
        }

    }

    /**
     * An expired token counts as "no user" and returns null, but any other TokenException is
     * passed to the caller, which in MainPageHandler leads to the config error page.
     */
    protected MultiMap getUserInfo(HttpServletRequest req,
            HttpServletResponse resp) throws TokenException {
        MultiMap userInfo = null;
        try {
            SampleAppOpenTokenHelper sampleAppOpenTokenHelper = new SampleAppOpenTokenHelper();
            userInfo = sampleAppOpenTokenHelper.parseOpenToken(req, resp);
        } catch (TokenExpiredException tokenExpiredEx) {
            // Token expired, treat as no user info
            logger.debug("OpenToken Expired.");
        }
        if (userInfo != null) {
            // getSession() with no argument creates a session if none exists, so a valid token
            // always leaves userInfo in a session.
            HttpSession session = req.getSession();
            session.setAttribute("userInfo", userInfo);
            return userInfo;
        }

        return null;
    }

}
