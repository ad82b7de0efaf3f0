package com.teltatec.sample.idp.servlet;

import com.teltatec.sample.idp.handler.RequestHandler;
import com.teltatec.sample.idp.handler.RequestHandlerFactory;
import com.teltatec.sample.sp.servlet.SpSampleAppControllerServlet;
import com.teltatec.sample.util.URLUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The IdP sample application's controller: serves every request as the SP controller does, with
 * the IdP request handlers.
 */
public class IdpSampleAppControllerServlet extends SpSampleAppControllerServlet
{
   private static final long serialVersionUID = 1L;

   private RequestHandlerFactory factory = new RequestHandlerFactory();

   @Override
   protected String handle(HttpServletRequest req, HttpServletResponse resp)
   {
      RequestHandler handler = factory.getHandler(req);

      // When no handler matches the request, the user goes to the IdP main page.
      return handler != null ? handler.handle(req, resp, getServletContext()) : URLUtil.getIdpMainPageUrl();
   }
}
