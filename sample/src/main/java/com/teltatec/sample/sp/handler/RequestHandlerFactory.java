/*
 * Chooses which handler serves a request. The cmd parameter is checked first and the servlet path
 * is checked only when cmd matches none of the known values. One factory instance builds all eight
 * handlers up front and hands the same objects back for every matching request, so a handler must
 * not keep per-request state in fields.
 */
package com.teltatec.sample.sp.handler;

import com.teltatec.sample.sp.manage.SampleConstants;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Factory for determining which RequestHandler to handle a
 * HttpServletRequest
 * 
 * 
 */
public class RequestHandlerFactory {
    private static final Logger logger = Logger
            .getLogger(RequestHandlerFactory.class);

    /**
     * These are shared instances: every request routed to a kind gets this same object, not a new
     * one.
     */
    private RequestHandler mainPageHandler = new MainPageHandler();
    private RequestHandler logoutRequestHandler = new LogoutRequestHandler();
    private RequestHandler accountLinkingRequestHandler;
    private RequestHandler configOptionsPageHandler = new ConfigOptionsPageHandler();
    private RequestHandler accountLinkingPageHandler = new AccountLinkingPageHandler();
    private RequestHandler sloRequestHandler;
    private RequestHandler ssoActionHandler;
    private RequestHandler sloActionHandler;

    /**
     * Constructor
     */
    public RequestHandlerFactory() {
        accountLinkingRequestHandler = new AccountLinkingRequestHandler();
        sloRequestHandler = new SLORequestHandler();
        ssoActionHandler = new SSOActionHandler();
        sloActionHandler = new SLOActionHandler();
    }

    /**
     * Get the appropriate RequestHandler based on the HttpServletRequest
     * 
     * @param req
     *            HttpServletRequest
     * @return RequestHandler
     */
    public RequestHandler getHandler(HttpServletRequest req) {
        // The matches are exact and case-sensitive, and a missing cmd gives null, which matches
        // none of them. For example, cmd=Logout falls through to the path check.
        String cmd = req.getParameter("cmd");

        if ("accountlink".equals(cmd)) {
            logger.info("Routing to the account linking request handler");
            return accountLinkingRequestHandler;
        } else if ("logout".equals(cmd)) {
            logger.info("Routing to the local logout page");
            return logoutRequestHandler;
        } else if ("configOptions".equals(cmd)) {
            logger.info("Routing to the configuration options page");
            return configOptionsPageHandler;
        } else if ("postloginaccountlink".equals(cmd)) {
            logger.info("Routing to the account linking page handler");
            return accountLinkingPageHandler;
        } else if ("slo".equals(cmd)) {
            logger.info("Routing to the slo handler");
            return sloRequestHandler;
        } else if ("Single Sign-On".equals(cmd)) {
            logger.info("Routing to the sso handler");
            return ssoActionHandler;
        } else if ("Single Logout".equals(cmd)) {
            logger.info("Routing to the slo action handler");
            return sloActionHandler;
        }

        // no matching cmd, so determine by page instead
        String path = req.getServletPath();
        // This is a substring test, so any servlet path that contains MAIN_PAGE_PATH anywhere in
        // it is routed to the main page.
        if (path.contains(SampleConstants.MAIN_PAGE_PATH)) {
            logger.info("Routing to the main page");
            return mainPageHandler;
        }

        // When neither cmd nor path matches, null is returned, and the caller must handle that
        // case.
        return null;
    }

}
