package com.teltatec.sample;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.rules.ExternalResource;

/**
 * Runs a copy of a sample web app (run from its module: src/main/webapp and ../common) with the
 * tests' own config files in an embedded Jetty, and sends it requests as a browser would, cookies
 * included.
 */
public class WebAppServer extends ExternalResource {

    private final String app;
    private final Server server = new Server(0);
    private String base;
    public File webapp;

    /** Use as a class rule: the app ("idp" or "sp") runs for the test class. */
    public WebAppServer(String app) {
        this.app = app;
    }

    @Override
    protected void before() throws Exception {
        webapp = Files.createTempDirectory(app).toFile();
        FileUtils.copyDirectory(new File("../common"), webapp);
        FileUtils.copyDirectory(new File("src/main/webapp"), webapp);
        SampleAppFixture.writeConfig(webapp, app, true);

        Configuration.ClassList.setServerDefault(server).addBefore(
                "org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
                "org.eclipse.jetty.annotations.AnnotationConfiguration");
        WebAppContext context = new WebAppContext(webapp.getPath(), "/");
        context.setParentLoaderPriority(true);
        server.setHandler(context);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    /** Starts with no cookies, as a new browser would. */
    public static void newBrowser() {
        CookieHandler.setDefault(new CookieManager());
    }

    /** Whether the browser holds the token's cookie. */
    public static boolean hasToken() {
        return cookie(SampleAppFixture.TOKEN_NAME) != null;
    }

    /** The browser's session cookie, or null. */
    public static String sessionId() {
        return cookie("JSESSIONID");
    }

    private static String cookie(String name) {
        return ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().stream()
                .filter(cookie -> cookie.getName().equals(name)).map(cookie -> cookie.getValue())
                .findFirst().orElse(null);
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        FileUtils.deleteQuietly(webapp);
    }

    /** The app's URL of the path. */
    public String url(String path) {
        return base + path;
    }

    public Response get(String path) throws IOException {
        return send(path, null, null);
    }

    /** Posts a urlencoded form. */
    public Response post(String path, String form) throws IOException {
        return send(path, "application/x-www-form-urlencoded", form);
    }

    /** Posts a multipart form that uploads one file with the text. */
    public Response upload(String path, String text) throws IOException {
        String body = "--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"agent-config.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\n" + text + "\r\n--b--\r\n";
        return send(path, "multipart/form-data; boundary=b", body);
    }

    private Response send(String path, String contentType, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url(path)).openConnection();
        connection.setInstanceFollowRedirects(false);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        Response response = new Response();
        response.status = connection.getResponseCode();
        response.location = connection.getHeaderField("Location");
        InputStream in = response.status < 400 ? connection.getInputStream() : connection.getErrorStream();
        response.body = in == null ? "" : IOUtils.toString(in, "UTF-8");
        return response;
    }

    public static class Response {
        public int status;
        public String location;
        public String body;
    }
}
