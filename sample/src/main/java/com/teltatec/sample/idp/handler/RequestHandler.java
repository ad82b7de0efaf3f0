/*
 * Base class for the IdP request handlers. Each subclass's handle returns the view path or URL for
 * the request, and the protected helpers create a new SampleAppOpenTokenHelper on every call to
 * write, delete or read the OpenToken. A failed write falls back to a login-page URL carrying an
 * error, and a failed delete is only logged. A successful read also stores the user info in the
 * HTTP session under "userInfo".
 */
package com.teltatec.sample.idp.handler;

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
 * Process a request coming into the sample application identity provider.
 *
 */
public abstract class RequestHandler
{
    private static final Logger logger = Logger.getLogger(RequestHandler.class);

    /**
     * Subclasses return either a JSP path under /WEB-INF or a URL built by URLUtil or by these
     * helpers.
     */
    public abstract String handle(HttpServletRequest req, HttpServletResponse resp, ServletContext context);

    /**
     * Writes an OpenToken for the user and returns the URL to redirect to.
     */
    protected String setOpenToken(HttpServletRequest req, HttpServletResponse resp,String url, MultiMap userInfo)
    {
        try
        {
            SampleAppOpenTokenHelper sampleAppOpenTokenHelper = new SampleAppOpenTokenHelper();
            return sampleAppOpenTokenHelper.setOpenToken(req, resp, url, userInfo);
        }
        catch (IOException io)
        {
            logger.error("There was a problem writing the OpenToken: " + io.getMessage());
        }
        catch (TokenException tokenEx)
        {
            logger.error("There was a problem writing the OpenToken:  " + tokenEx.getMessage());
        }

        // Reached only after one of the two exceptions has been logged, so the caller gets this
        // error URL instead of the token-bearing redirect.
        return URLUtil.getUrlToLoginPageWithErrors(url, "error=There was a problem setting the OpenToken");
    }

    /**
     * Removes the OpenToken.
     */
    protected void removeOpenToken(HttpServletRequest req, HttpServletResponse resp)
    {
        try
        {
            SampleAppOpenTokenHelper sampleAppOpenTokenHelper = new SampleAppOpenTokenHelper();
            // IOException and ServletException are logged and swallowed, so the caller goes on to
            // its redirect even if the token could not be deleted.
            sampleAppOpenTokenHelper.removeOpenToken(req, resp);
        }
        catch (IOException io)
        {
            logger.error("There was a problem deleting the OpenToken: " + io.getMessage());
        }
        catch (ServletException servletEx)
        {
            logger.error("There was a problem deleting the OpenToken: " + servletEx.getMessage());
        }
    }

    /**
     * Gets the user info from the OpenToken. May return null.
     */
    protected MultiMap getUserInfo(HttpServletRequest req, HttpServletResponse resp) throws TokenException
    {
        MultiMap userInfo = null;

        try
        {
            SampleAppOpenTokenHelper sampleAppOpenTokenHelper = new SampleAppOpenTokenHelper();
            // An expired token is logged at debug level and treated as absent, leaving userInfo
            // null. Any other TokenException propagates to the caller.
            userInfo = sampleAppOpenTokenHelper.parseOpenToken(req, resp);
        }
        catch(TokenExpiredException tokenExpiredEx)
        {
            logger.debug("OpenToken Expired.");
        }

        if (userInfo != null)
        {
            // There is a valid user, so store it in the session
            HttpSession session = req.getSession();
            session.setAttribute("userInfo", userInfo);
            return userInfo;
        }
        else
            return null;
    }
}
