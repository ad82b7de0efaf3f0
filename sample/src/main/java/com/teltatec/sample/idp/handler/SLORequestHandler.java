package com.teltatec.sample.idp.handler;

import com.teltatec.opentoken.TokenException;
import com.teltatec.sample.util.URLUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.MultiMap;
import org.apache.log4j.Logger;

/**
 * Handle a request coming into the SLO URL
 *
 */
public class SLORequestHandler extends RequestHandler
{
    private static final Logger logger = Logger.getLogger(SLORequestHandler.class);

    @Override
    public String handle(HttpServletRequest req, HttpServletResponse resp, ServletContext context)
    {
        String resumePath = req.getParameter("resume");

        MultiMap userInfo = null;

        try
        {
            userInfo = getUserInfo(req, resp);
        }
        catch (TokenException tokenEx)
        {
            logger.error("There was a problem reading the OpenToken: " + tokenEx.getMessage());
            return "/WEB-INF/jsp/configError.jsp";
        }

        if (userInfo == null)
        {
            //if there is no valid OpenToken found then return to the login page with an error
            return URLUtil.getUrlToLoginPageWithErrors(resumePath, "error=Local session does not exist");
        }
        else
        {
            //valid OpenToken exist so clear out the local session and OpenToken
            HttpSession session = req.getSession(false);
            if (session != null)
                session.invalidate();

            //remove the OpenToken and redirect back to the resume URL if one was provided
            removeOpenToken(req, resp);
            if (resumePath != null)
                return URLUtil.getResumePathUrl(resumePath);
            else
                return URLUtil.getUrlToLoginWithSuccess();
        }
    }
}
