package com.teltatec.sample;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;

/**
 * The tests' own config files in a web app folder, and a servlet context that points the loaders
 * at them.
 */
public class SampleAppFixture {

    public static final String TOKEN_NAME = "test-token";

    /**
     * Writes WEB-INF/config of the app ("idp" or "sp"): its config file, the agent's and the users'.
     */
    public static void writeConfig(File webapp, String app, boolean useCookie) throws Exception {
        waitForNewTimestamp();
        File config = new File(webapp, "WEB-INF/config");
        FileUtils.write(new File(config, app + "-config.properties"),
                "hostPF=pf.test\nuseSSL=false\nhttpPort=9031\nhttpsPort=9443\nwsUname=\nwsPwd=\n"
                        + "attributeNamesList=subject\n", "UTF-8");
        FileUtils.write(new File(config, "agent-config.txt"), "token-name=" + TOKEN_NAME
                + "\npassword=test-password\nuse-cookie=" + useCookie + "\ncipher-suite=2\ntoken-lifetime=300\n", "UTF-8");
        FileUtils.write(new File(config, "users.properties"), "joe=test\nsarah=2Federate\n", "UTF-8");
    }

    /**
     * Waits past the file system's timestamp granularity, so that a loader sees a file written
     * next as changed since its last load.
     */
    public static void waitForNewTimestamp() throws InterruptedException {
        Thread.sleep(20);
    }

    /**
     * A servlet context with the web app's init parameters, whose real paths lie in the folder.
     */
    public static ServletContext mockContext(final File webapp, String app) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("config-path", "/WEB-INF/config/");
        params.put("config-file", app + "-config.properties");
        params.put("opentoken-properties", "agent-config.txt");
        params.put("users-props-file", "users.properties");
        ServletContext context = mock(ServletContext.class);
        for (Map.Entry<String, String> param : params.entrySet()) {
            when(context.getInitParameter(param.getKey())).thenReturn(param.getValue());
        }
        when(context.getInitParameterNames()).thenAnswer(invocation -> Collections.enumeration(params.keySet()));
        when(context.getRealPath(org.mockito.ArgumentMatchers.anyString()))
                .thenAnswer(invocation -> new File(webapp, invocation.getArgument(0, String.class)).getPath());
        return context;
    }

    /**
     * A request to http://app.test:8080/ctx.
     */
    public static HttpServletRequest mockRequest() {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getScheme()).thenReturn("http");
        when(request.getServerName()).thenReturn("app.test");
        when(request.getServerPort()).thenReturn(8080);
        when(request.getContextPath()).thenReturn("/ctx");
        return request;
    }
}
