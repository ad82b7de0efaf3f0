/*
 * Picks the handler for each IdP request from eight handler instances. It matches the cmd
 * parameter first and falls back to the servlet path only when no cmd value matches. The instances
 * are created once per factory, and the same instance is returned for every matching request.
 */
package com.teltatec.sample.idp.handler;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Creates a handler of the request to the identity provider.
 *
 */
public class RequestHandlerFactory
{
    private static final Logger logger = Logger.getLogger(RequestHandlerFactory.class);

    //This app supports SSO, SLO, MainPage, Login, Logout, ConfigOptions
    private RequestHandler ssoRequestHandler = new SSORequestHandler();
    private RequestHandler mainPageHandler = new MainPageHandler();
    private RequestHandler loginPageHandler = new LoginPageHandler();
    private RequestHandler configOptionsPageHandler = new ConfigOptionsPageHandler();
    private RequestHandler sloRequestHandler = new SLORequestHandler();
    private RequestHandler logoutPageHandler = new LogoutPageHandler();

    //These handlers are for kicking off IdP Single Sign-On and Single Logout from the MainPage
    private RequestHandler ssoActionHandler = new SSOActionHandler();
    private RequestHandler sloActionHandler = new SLOActionHandler();

    /**
     * Get the appropriate handler of the request to the identity provider.
     */
    public RequestHandler getHandler(HttpServletRequest req)
    {
        // Each cmd value is compared exactly and case-sensitively, including the two values that
        // contain spaces. A null or unrecognised cmd falls through to the path check.
        String cmd = req.getParameter("cmd");
        if ("sso".equals(cmd))
        {
            logger.info("Routing to the SSO Request Handler");
            return ssoRequestHandler;
        }
        else if ("slo".equals(cmd))
        {
            logger.info("Routing to the SLO Request Handler");
            return sloRequestHandler;
        }
        else if ("login".equals(cmd))
        {
            logger.info("Routing to the login page");
            return loginPageHandler;
        }
        else if ("logout".equals(cmd))
        {
            logger.info("Routing to the local logout page");
            return logoutPageHandler;
        }
        else if ("configOptions".equals(cmd))
        {
            logger.info("Routing to the configuration options page");
            return configOptionsPageHandler;
        }
        else if ("Single Sign-On".equals(cmd))
        {
            logger.info("Routing to the Single Sign-On action handler");
            return ssoActionHandler;
        }
        else if ("Single Logout".equals(cmd))
        {
            logger.info("Routing to the Single Logout action handler");
            return sloActionHandler;
        }

        // A path containing "/MainPage" anywhere matches; for example, "/idp/MainPage" routes to
        // the main page handler.
        String path = req.getServletPath();
        if (path.contains("/MainPage"))
        {
            logger.info("Routing to the main page");
            return mainPageHandler;
        }

        // No handler matches, for example cmd=foo on a path without "/MainPage"; callers must
        // handle the null.
        return null;
    }
}
