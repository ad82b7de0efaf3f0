package com.teltatec.sample.sp.handler;

import com.teltatec.sample.util.URLUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Process a request for logging out of the sample application
 * 
 * 
 */
public class LogoutRequestHandler extends RequestHandler {

    /**
     * Process a request for logging out of the sample application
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

        // get rid of the session that says the user is logged in..
        HttpSession session = req.getSession(false);
        if (session != null) {
            session.invalidate();
        }

        removeOpenToken(req, resp);

        return URLUtil.getIdpMainPageUrl();
    }

}
