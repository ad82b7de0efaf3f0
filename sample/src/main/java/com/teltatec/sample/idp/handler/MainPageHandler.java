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
 * Handle a request coming into the Main page
 *
 */

public class MainPageHandler extends RequestHandler
{
    private static final Logger logger = Logger.getLogger(MainPageHandler.class);

    @Override
    public String handle(HttpServletRequest req, HttpServletResponse resp, ServletContext context)
    {
        String resumePath = req.getParameter("resume");
        String cmd = req.getParameter("cmd");

        MultiMap userInfo = null;
        try
        {
            //check if there is a valid local session and an OpenToken in the request
            userInfo = getUserInfo(req, resp);
        }
        catch (TokenException tokenEx)
        {
            logger.error("There was a problem reading the OpenToken: " + tokenEx.getMessage());
            return "/WEB-INF/jsp/configError.jsp";
        }

        if (userInfo != null && userInfo.size() > 0)
        {
            //local session exists and an OpenToken exist
            if (resumePath != null)
            {
                //resume exists and if forceAuthN is true then redirect back to login page with an error
                if(URLUtil.forceAuthentication(req))
                {
                    HttpSession session = req.getSession(false);
                    if (session != null)
                        session.invalidate();

                    removeOpenToken(req, resp);
                    return URLUtil.getUrlToLoginPageWithMessage(resumePath, cmd, "error=ForceAuthn is true");
                }

                //resume exists so re-SSO the user with a redirect back to the resume URL
                String resumePathUrl = getUrlToResumePathWithTargetResource(req, resumePath);
                return setOpenToken(req, resp, resumePathUrl, userInfo);
            }
            else
            {
                //resume does not exist so return back to the MainPage
                return "/WEB-INF/jsp/mainpage.jsp";
            }
        }
        else
        {
            //local session does not exist so redirect back to the main page or IdP resume URL if passive is true
            return URLUtil.isPassive(req) ? URLUtil.getResumePathUrl(resumePath) : URLUtil.getUrlToMainPage(resumePath, cmd);
        }
    }
    /**
     * Determines the url to resume the sso handshake with the SP
     */
    private String getUrlToResumePathWithTargetResource(HttpServletRequest req, String resumePath)
    {
        StringBuilder resumePathUrl = new StringBuilder();
        resumePathUrl.append(URLUtil.getResumePathUrl(resumePath));

        String targetResource = req.getParameter("TargetResource");
        if (targetResource != null)
            URLUtil.appendParam(resumePathUrl, "TargetResource=" + URLUtil.encode(targetResource));

        return resumePathUrl.toString();
    }

}
