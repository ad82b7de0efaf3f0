/*
 * Wraps the OpenToken Agent held in the current sample configuration to read, delete and write
 * tokens for a servlet request. Each method fetches the agent from the ConfigManager singleton on
 * every call, so the configuration must be loaded before any of them runs.
 */
package com.teltatec.sample.token;

import com.teltatec.opentoken.Agent;
import com.teltatec.opentoken.TokenException;
import com.teltatec.opentoken.TokenExpiredException;
import com.teltatec.opentoken.util.UrlHelper;
import com.teltatec.sample.sp.manage.ConfigManager;
import com.teltatec.sample.sp.manage.SampleAppConfig;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;

/**
 * This class acts as a wrapper around the Agent object.  
 */
public class SampleAppOpenTokenHelper {
  
    public MultiMap parseOpenToken(HttpServletRequest request,
            HttpServletResponse response)
    throws TokenException, TokenExpiredException
    {
        SampleAppConfig config = ConfigManager.getInstance().getConfig();
        Agent agent = config.getAgent();
              
        // The agent reads the token from the request into a multi-valued attribute map, and any
        // token error passes straight to the caller.
        MultiMap userInfo = agent.readTokenToMultiMap(request);
        
        // Both branches return the agent's map unchanged, so a null result from the agent reaches
        // the caller as null.
        if (userInfo != null)
        {
            // This map is a MultiMap implementation
            return userInfo;
        }
        else
        {
            return null;       
        }
    }
    
    public void removeOpenToken(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
    {        
        SampleAppConfig config = ConfigManager.getInstance().getConfig();
        Agent agent = config.getAgent();
                
        // The token is cleared only by writing to the response.
        agent.deleteToken(response);
    }
      
    public String setOpenToken(HttpServletRequest request,
            HttpServletResponse response, String url, MultiMap multiUserInfo)
    throws TokenException, IOException
    {
        // Copies the caller's attributes into a fresh MultiValueMap, which is the map handed to
        // the agent.
        MultiMap mapToSend = new MultiValueMap();
        mapToSend.putAll(multiUserInfo);
     
        SampleAppConfig config = ConfigManager.getInstance().getConfig();
        Agent agent = config.getAgent();
        UrlHelper urlHelper = new UrlHelper(url);
        agent.writeToken(mapToSend, response, urlHelper, false);
        
        // Returns the helper's URL as it stands after writeToken, so any change the agent made to
        // it reaches the caller.
        return urlHelper.toString();
    }
    
}
