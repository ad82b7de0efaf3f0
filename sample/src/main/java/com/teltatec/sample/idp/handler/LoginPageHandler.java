package com.teltatec.sample.idp.handler;

import com.teltatec.sample.authentication.Authenticator;
import com.teltatec.sample.util.URLUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.MultiMap;

public class LoginPageHandler extends RequestHandler
{
    @Override
    public String handle(HttpServletRequest req, HttpServletResponse resp, ServletContext context)
    {
        //get the current resume path and any userName/password that may have been provided on the form
        String resumePath = req.getParameter("resume");
        String userName = req.getParameter("userName");
        String password = req.getParameter("password");

        if (userName != null)   // this is a login attempt, see if there is a matching auth
        {
            Authenticator auth = new Authenticator();
            MultiMap userInfo = auth.authenticateUser(userName,  password);

            // if there is a matching password then SSO the user and return either the resume URL or a local mainpage
            if (userInfo != null)
            {
                //sign the user in on a new session, never on one the client already held
                HttpSession session = req.getSession(false);
                if (session != null)
                    session.invalidate();
                session = req.getSession(true);
                session.setAttribute("userInfo", userInfo);

                //SSO the user and return the appropriate URL based on what was received from the request
                String returnUrl = (resumePath != null) ?  URLUtil.getResumePathUrl(resumePath) : URLUtil.getIdpMainPageUrl();
                return setOpenToken(req, resp, returnUrl,  userInfo);
            }
            // no match, clear local session if it exists, and return back to the login page with an error
            else
            {
                HttpSession session = req.getSession(false);
                if (session != null)
                    session.invalidate();

                return URLUtil.getUrlToLoginPageWithErrors(resumePath, "error=Invalid Login");
            }
        }
        // no userName so just return to the login page and wait for login form submission
        return "/WEB-INF/jsp/login.jsp";
    }
}
