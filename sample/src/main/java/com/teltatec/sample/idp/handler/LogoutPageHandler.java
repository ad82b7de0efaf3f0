/*
 * Logs the user out locally by invalidating any existing session and deleting the OpenToken. It
 * then returns the resume URL when a resume parameter is present, or the IdP main page URL
 * otherwise.
 */
package com.teltatec.sample.idp.handler;

import com.teltatec.sample.util.URLUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LogoutPageHandler extends RequestHandler
{
    @Override
    public String handle(HttpServletRequest req, HttpServletResponse resp, ServletContext context)
    {
        // clear out the existing session (if it exists) and OpenToken.
        HttpSession session = req.getSession(false);
        // getSession(false) returns null when there is no session, so none is created just to be
        // discarded.
        if(session != null)
            session.invalidate();

        removeOpenToken(req, resp);

        String resumePath = req.getParameter("resume");
        return (resumePath != null) ?  URLUtil.getResumePathUrl(resumePath) : URLUtil.getIdpMainPageUrl();
    }
}
