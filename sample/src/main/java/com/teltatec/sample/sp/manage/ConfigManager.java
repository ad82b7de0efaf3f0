/*
 * Keeps one shared application configuration and the five loaders that fill it, and writes two
 * configuration files back from web requests. getInstance creates the singleton and its loaders on
 * first use; load then passes the request, the servlet context and one SampleAppConfig object to
 * each loader in turn, and getConfig hands that object out. uploadContents stores an uploaded
 * agent configuration at the path openTokenConfigLoader reports, once
 * Util.checkAgentConfigForErrors accepts it. saveConfigOptionValues rebuilds the SP properties
 * file from the options form and falls back to values already loaded, so load must have run before
 * it or getOpenTokenName is called.
 */
package com.teltatec.sample.sp.manage;

import com.teltatec.opentoken.Agent;
import com.teltatec.opentoken.AgentConfiguration;
import com.teltatec.sample.exception.ConfigurationException;
import com.teltatec.sample.loader.ConfigLoader;
import com.teltatec.sample.loader.IdpConfigLoader;
import com.teltatec.sample.loader.RuntimeConfigLoader;
import com.teltatec.sample.loader.SampleAppOpenTokenConfigLoader;
import com.teltatec.sample.loader.SpConfigLoader;
import com.teltatec.sample.loader.UsersConfigLoader;
import com.teltatec.sample.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class ConfigManager {

    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static ConfigManager configManager;
    private static final Logger logger = Logger.getLogger(ConfigManager.class);
    
    /**
     * load creates it once and passes the same instance to every loader on each later call, so it
     * is never replaced after the first load.
     */
    private static SampleAppConfig config;
    
    /**
     * These are static but assigned through the instance in getInstance; the static getters below
     * read them directly, so getInstance must have run first or those calls throw
     * NullPointerException.
     */
    private static ConfigLoader openTokenConfigLoader;
    private static ConfigLoader usersConfigLoader;
    private static ConfigLoader spConfigLoader;
    private static ConfigLoader idpConfigLoader;
    private static ConfigLoader runtimeConfigLoader;

    private static final String CONFIG_NOT_LOADED = "The configuration files have not been loaded yet.  Make sure to call the load method first.";
    private static final String CHECKED = "checked";

    private ConfigManager(){}
    
    /**
     * 
     * @return the ConfigManager singleton
     */
    public static ConfigManager getInstance(){
        if(configManager == null) {
            configManager = new ConfigManager();
            configManager.openTokenConfigLoader = new SampleAppOpenTokenConfigLoader();
            configManager.usersConfigLoader = new UsersConfigLoader();
            configManager.spConfigLoader = new SpConfigLoader();
            configManager.idpConfigLoader = new IdpConfigLoader();
            configManager.runtimeConfigLoader = new RuntimeConfigLoader();
        }
        return configManager;
    }

    /**
     * Load the default configuation files.
     * 
     * @param req			the HTTP request
     * @param servletContext  the servlet context
     * @throws ConfigurationException 
     */
    public synchronized void load(HttpServletRequest req, ServletContext servletContext) throws ConfigurationException{
        // Created only on the first call; each later load passes the existing object back to the
        // loaders.
        if( config == null) {
            config = new SampleAppConfig();
        }
        // Loaders run in this fixed order; if one throws ConfigurationException the rest are
        // skipped, the exception reaches the caller, and whatever earlier loaders set stays in
        // place.
        openTokenConfigLoader.load(req, servletContext, config);
        usersConfigLoader.load(req, servletContext, config);
        spConfigLoader.load(req, servletContext, config);
        idpConfigLoader.load(req, servletContext, config);
        runtimeConfigLoader.load(req, servletContext, config);
    }
        
    /**
     * 
     * @return the config the configuration read by the ConfigManager or null if the configuration files have not been read yet. 
     */
    public synchronized SampleAppConfig getConfig() {
        // Returns null rather than throwing when load has not run; the error is only logged, so
        // callers that dereference the result must make sure load came first.
        if( config == null ) {
            logger.error(CONFIG_NOT_LOADED);
        }
        return config;
    }

    /**
     * Chains config, agent and agent configuration with no null checks, so it throws
     * NullPointerException if called before load or if no agent was set.
     */
    public static String getOpenTokenName() {
        SampleAppConfig config = getInstance().getConfig();
        Agent agent = config.getAgent();
        AgentConfiguration agentConfig = agent.getAgentConfiguration();
        return agentConfig.getTokenName();    	
    }
    
    /**
     * 
     * @return the spConfigFileName the name of the config properties file
     */
    public static String getSpConfigFileName(){
        return spConfigLoader.getConfigFileName();
    }
    


    public static String getOpenTokenConfigFileName(){
        return openTokenConfigLoader.getConfigFileName();
    }
    
    /**
     * Read the uploaded agent-config.txt OpenToken config file and if it is 
     * valid save it.
     * 
     * @param req
     * @return the status of the upload
     */
    @SuppressWarnings("rawtypes")
	public static String uploadContents(HttpServletRequest req){
        // Create a factory for disk-based file items
        DiskFileItemFactory factory = new DiskFileItemFactory();
        // Set factory constraints
        // Maximum size that will be stored in memory
        factory.setSizeThreshold(4096);
        // Location to save data that is larger than maxMemSize.
        factory.setRepository(new File("/tmp"));

        // Create a new file upload handler
        ServletFileUpload upload = new ServletFileUpload(factory);
        // maximum file size to be uploaded.
        upload.setSizeMax( 1000000 );
                
        List<String> propsFileContents = null;
        try { 
            // Only the first multipart item is read; any further form fields or files in the
            // request are ignored.
            FileItemIterator fi = upload.getItemIterator( req );
            if ( fi.hasNext() ) {
                FileItemStream fileItemStream = fi.next();
                try (InputStream inStream = fileItemStream.openStream()) {
                    // Reads the whole item as UTF-8 text, one list entry per line with line
                    // terminators removed; try-with-resources closes the item stream.
                    propsFileContents = IOUtils.readLines(inStream, "UTF-8");
                }
            }
        }catch( IOException e ) {
            String errorMessage = "There was an error trying to parse the agent-config.txt file you selected";
            logger.error(errorMessage + ": " + e);
            return errorMessage;
        } catch (FileUploadException e) {
            String errorMessage = "There was an error trying to parse the agent-config.txt file you selected";
            logger.error(errorMessage + ": " + e);
            return errorMessage;
        }

        // propsFileContents is still null here when the request held no item, and the check
        // receives it as is.
        String errorMessage = Util.checkAgentConfigForErrors(propsFileContents);
        if( !StringUtils.isEmpty(errorMessage)){
            logger.error(errorMessage);
            return errorMessage;
        }
            
        // So far so good. So lets save the file.
        if ( propsFileContents != null && propsFileContents.size() > 0) {
            // Overwrites the file at the loader's resolved real path; this method does not change
            // the in-memory configuration.
            File props = new File(openTokenConfigLoader.getRealPathToConfigFile());

            try {
                FileUtils.writeLines(props, "UTF-8", propsFileContents);
            } catch(IOException io){
                errorMessage = "There was an error trying to save the uploaded OpenToken agent-config.txt file you selected";
                logger.error(errorMessage + ": " + io);
                // Only this failure message gets a trailing period appended.
                return errorMessage + ".";
            }
        }
        
        String successMessage = "Upload of OpenToken agent configuration file was successful";
        logger.debug(successMessage);
        return successMessage;
    }

    /**
     * Save Config values selected from the Config Options page
     */
    public static boolean saveConfigOptionValues(HttpServletRequest req) {
        // Resolves the target path from the SP loader, so getInstance must have set spConfigLoader
        // before this static call.
        File spConfigPropsFile = new File(spConfigLoader.getRealPathToConfigFile());

        // The lines are built before anything is written; building them reads the loaded spConfig,
        // so load must have completed or this throws NullPointerException.
        List<String> lines = getUserInputValues(req);
        try{
            // Replaces the whole file with the generated lines, each ended by \n whatever the
            // platform; any key that getUserInputValues does not produce is dropped from the file.
            FileUtils.writeLines(spConfigPropsFile, "UTF-8", lines, "\n");
            return true;
        } catch(IOException ioe){
            logger.error("There was a problem saving values to the file: pingfederate-sp-config.props");
            logger.error(ioe.getMessage());
        }
        return false;
    }

    /**
     * Build out a List<String> based on what's set on the configOptions.jsp page.
     */
    private static List<String> getUserInputValues(HttpServletRequest req) {
        ConfigManager configManager = ConfigManager.getInstance();
        SampleAppConfig sampleAppConfig = configManager.getConfig();
        Properties spConfig = sampleAppConfig.getSpConfig();
        List<String> lines = new ArrayList<String>();
        //First do config
        lines.add("#Config");
        // Lines starting with # are comments in Properties format, so the header and the
        // Date.toString timestamp do not become keys.
        lines.add("#"+new Date().toString());
        // Each setting follows the same rule: a request parameter that is present, even if empty,
        // wins, and only an absent one falls back to the loaded value. For example, no hostPF
        // parameter and hostPF=localhost in spConfig gives the line hostPF=localhost; if both are
        // missing, string concatenation writes hostPF=null.
        String hostPF = req.getParameter(SampleConstants.SAMPLE_PF_HOST);
        if(hostPF == null)
            hostPF = spConfig.getProperty(SampleConstants.SAMPLE_PF_HOST);
        lines.add(SampleConstants.SAMPLE_PF_HOST + "=" + hostPF);
        
        String showAdvanced = req.getParameter("showAdvanced");
        // The SSL parameter is read only when showAdvanced equals true in any case; otherwise the
        // stored value is copied unchanged.
        if(Boolean.TRUE.toString().equalsIgnoreCase(showAdvanced)){
        	// A parameter equal to checked in any case gives true; any other value, or no
        	// parameter at all, gives false.
        	String useSSL = new Boolean(CHECKED.equalsIgnoreCase(req.getParameter(SampleConstants.SAMPLE_USE_SSL))).toString();
        	if(useSSL == null) {
        		useSSL = spConfig.getProperty(SampleConstants.SAMPLE_USE_SSL);
        	}
        	lines.add(SampleConstants.SAMPLE_USE_SSL + "=" + useSSL);
            
    	}else {
    		lines.add(SampleConstants.SAMPLE_USE_SSL + "=" + spConfig.getProperty(SampleConstants.SAMPLE_USE_SSL));
    	}
        
        String httpPort = req.getParameter(SampleConstants.SAMPLE_PF_HTTP_PORT);
        if(httpPort == null)
            httpPort = spConfig.getProperty(SampleConstants.SAMPLE_PF_HTTP_PORT);
        lines.add(SampleConstants.SAMPLE_PF_HTTP_PORT + "=" + httpPort);
        
        String httpsPort = req.getParameter(SampleConstants.SAMPLE_PF_HTTPS_PORT);
        if(httpsPort == null)
            httpsPort = spConfig.getProperty(SampleConstants.SAMPLE_PF_HTTPS_PORT);
        lines.add(SampleConstants.SAMPLE_PF_HTTPS_PORT + "=" + httpsPort);
        
        String wsUname = req.getParameter(SampleConstants.SAMPLE_PF_WS_UNAME);
        if(wsUname == null)
            wsUname = spConfig.getProperty(SampleConstants.SAMPLE_PF_WS_UNAME);
        lines.add(SampleConstants.SAMPLE_PF_WS_UNAME + "=" + wsUname);
        
        String wsPwd = req.getParameter(SampleConstants.SAMPLE_PF_WS_PWD);
        if(wsPwd == null)
            wsPwd = spConfig.getProperty(SampleConstants.SAMPLE_PF_WS_PWD);
        lines.add(SampleConstants.SAMPLE_PF_WS_PWD + "=" + wsPwd);
        
        // Next do attribute names in case SPs handle different attribute names or 
        // multivalued attributes that PingFederate sends in a list.
        String attributeNamesList = req.getParameter(SampleConstants.SAMPLE_ATTRS_NAMES_LIST);
        if(attributeNamesList == null)
            attributeNamesList = spConfig.getProperty(SampleConstants.SAMPLE_ATTRS_NAMES_LIST);
        // The list is written as one property value exactly as submitted; nothing here splits or
        // validates it.
        lines.add(SampleConstants.SAMPLE_ATTRS_NAMES_LIST + "=" + attributeNamesList);

        return lines;
    }
}
