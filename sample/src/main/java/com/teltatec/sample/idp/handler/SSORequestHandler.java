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
 * Handle a request coming into the SSO URL
 *
 */
public class SSORequestHandler extends RequestHandler
{
    private static final Logger logger = Logger.getLogger(SSORequestHandler.class);

        @Override
        public String handle(HttpServletRequest req, HttpServletResponse resp, ServletContext context)
        {
            //get the current resume path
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
               //local session and OpenToken exists

                if(resumePath != null)
                {
                    //resume exists so first check if forceAuthN is true
                    if(URLUtil.forceAuthentication(req))
                    {
                        //forceAuthN so go back to the login page
                        HttpSession session = req.getSession(false);
                        if (session != null)
                            session.invalidate();

                        //invalidate any local session and delete the OpenToken
                        removeOpenToken(req, resp);

                        return getUrlToLoginPageWithForceAuthn(resumePath, cmd);
                    }
                    //no forceAuthN so re-SSO the user with a redirect back to the resume URL
                    String resumePathUrl =  getUrlToResumePath(req, resp, resumePath, userInfo);
                    return setOpenToken(req, resp, resumePathUrl, userInfo);   //will return to the resume URL

                }
                else
                {
                    //resume does not exist so return back to the MainPage
                    return getUrlToMainPage(resumePath);
                }
            }
            else
            {
                //local session does not exist, passive=true so return back to the SP
                if(URLUtil.isPassive(req))
                    return URLUtil.getResumePathUrl(resumePath);

                //local session does not exist passive=false, forceAuthn=true and cmd=sso so session should not be made
                if(URLUtil.forceAuthentication(req))
                {
                    //delete any local session
                    HttpSession session = req.getSession(false);
                    if (session != null)
                       session.invalidate();

                    return getUrlToLoginPageWithForceAuthn(resumePath, cmd);
                }
                else
                {
                    //passive false and forceAuthn false and cmd=sso so redirect to login page with a resume URL
                    return getUrlToLoginPage(req, resumePath, cmd);
                }
            }
        }
        /**
         * Determines the login page URL for this identity provider.
         */
        private String getUrlToLoginPage(HttpServletRequest req, String resumePath, String cmd)
        {
            StringBuilder loginPageUrl = new StringBuilder();
            loginPageUrl.append("/WEB-INF/jsp/login.jsp");
            if(resumePath != null)
            {
                loginPageUrl.append("?cmd=" + cmd);
                loginPageUrl.append("&resume=" + resumePath);
         }
            return loginPageUrl.toString();
        }

        /**
         * Determines the url to resume the sso handshake with the SP
         */
        private String getUrlToResumePath(HttpServletRequest req, HttpServletResponse resp, String resumePath, MultiMap userInfo)
        {
            StringBuilder resumePathUrl = new StringBuilder();
            resumePathUrl.append(URLUtil.getResumePathUrl(resumePath));

            String targetResource = req.getParameter("TargetResource");
            if(targetResource != null)
                URLUtil.appendParam(resumePathUrl, "TargetResource=" + URLUtil.encode(targetResource));

            return resumePathUrl.toString();
        }
        /**
         * Determines the MainPage URL for this identity provider.
         */
        private String getUrlToMainPage(String resumePath)
        {
            StringBuilder mainPageUrl = new StringBuilder();
            mainPageUrl.append(URLUtil.getIdpMainPageUrl());
            if(resumePath != null)
                mainPageUrl.append("?resume=" + resumePath);

            return mainPageUrl.toString();
        }

        /**
         * Determines the login page URL for this identity provider in the case of forceAuthn being true.
         */
        private String getUrlToLoginPageWithForceAuthn(String resumePath, String cmd)
        {
            StringBuilder loginPageUrl = new StringBuilder();
            loginPageUrl.append("/WEB-INF/jsp/login.jsp");
            if (resumePath != null)
            {
                loginPageUrl.append("?cmd=" + cmd);
                loginPageUrl.append("&resume=" + resumePath);
                loginPageUrl.append("&error=ForceAuthn is true");
            }
            else
            {
                loginPageUrl.append("?error=ForceAuthn is true");
            }

            return loginPageUrl.toString();
        }
}
