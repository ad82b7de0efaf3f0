package com.teltatec.sample.sp.servlet;

import com.teltatec.sample.exception.ConfigurationException;
import com.teltatec.sample.sp.handler.RequestHandler;
import com.teltatec.sample.sp.handler.RequestHandlerFactory;
import com.teltatec.sample.sp.manage.ConfigManager;
import com.teltatec.sample.sp.manage.SampleConstants;
import com.teltatec.sample.util.URLUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class SpSampleAppControllerServlet extends HttpServlet
{

   private static final long serialVersionUID = 2L;

   private static final Logger logger = Logger.getLogger(SpSampleAppControllerServlet.class);

   private RequestHandlerFactory factory = new RequestHandlerFactory();

   /**
    * GET requests are converted into POST requests.
    * 
    * @param req
    *           the HTTP servlet request
    * @param resp
    *           the HTTP servlet response
    * @throws ServletException
    *            the servlet exception
    * @throws IOException
    *            Signals that an I/O exception has occurred.
    */
   public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
   {
      // GET and POST share one path, so both load configuration and dispatch through a handler.
      doPost(req, resp);
   }

   /**
    * Receives all HTTP requests and handles them with the appropriate subclass of RequestHandler.
    * 
    * @param req
    *           the HTTP servlet request.
    * @param resp
    *           the HTTP servlet response.
    * @throws ServletException
    *            the servlet exception.
    * @throws IOException
    *            Signals that an I/O exception has occurred.
    */
   public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
   {
      // Configuration is reloaded on every request before any handler runs; if loading fails, the
      // config error page is shown and no handler is called.
      try
      {
         // Load all configuration data.  This will make it available to the request handlers.
         ConfigManager.getInstance().load(req, getServletContext());
      }
      catch (ConfigurationException ce)
      {
         forward(SampleConstants.JSP_CONFIG_ERROR_PATH, req, resp);
         return;
      }

      forward(handle(req, resp), req, resp);
   }

   /**
    * Handles the request with the matching handler.
    * 
    * @return the view path to forward to or the URL to redirect to
    */
   protected String handle(HttpServletRequest req, HttpServletResponse resp)
   {
      RequestHandler handler = factory.getHandler(req);

      // When no handler matches the request, the user goes to the SP main page.
      return handler != null ? handler.handle(req, resp, getServletContext()) : URLUtil.getSpMainPageUrl();
   }

   private void forward(String url, HttpServletRequest req, HttpServletResponse resp) throws IOException,
      ServletException
   {
      if (url != null)
      {
         String path = getUrlPath(url);

         // A path containing .jsp is forwarded inside the container; anything else gets a client
         // redirect. For absolute URLs only the path part is checked, so .jsp in the host or query
         // does not cause a forward.
         if (path.contains(".jsp"))
         {
            logger.debug("Request handler processing completed successfully.  Forwarding to " + url);
            req.getRequestDispatcher(url).forward(req, resp);
         }
         else
         {
            logger.debug("Request handler processing completed successfully.  Redirecting to " + url);
            resp.sendRedirect(url);
         }
      }
      else
      {
         logger.error("Handler processing complete.  Redirect URL is NULL.  Forwarding to "
            + SampleConstants.JSP_CONFIG_ERROR_PATH);
         req.getRequestDispatcher(SampleConstants.JSP_CONFIG_ERROR_PATH).forward(req, resp);
      }
   }

   /**
    * A value starting with / is already a path; anything else must be an absolute URL with a
    * scheme, or MalformedURLException is thrown.
    */
   private String getUrlPath(String url) throws MalformedURLException
   {
      if (!url.startsWith("/"))
      {
         URL redirectURL = new URL(url);
         return redirectURL.getPath();
      }
      return url;
   }
}
