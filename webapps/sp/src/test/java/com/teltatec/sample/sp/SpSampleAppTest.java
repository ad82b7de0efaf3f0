/*
 * Runs the SP sample app in embedded Jetty for the class and drives it over HTTP like a browser,
 * checking redirects, page text, the session id and the token cookie. Before each test the cookie
 * store is cleared and the fixture config is rewritten. That way a test that changes the config,
 * by saving options or uploading an agent config, does not leak into the next. Logging in here is
 * the postloginaccountlink command for joe: password test succeeds and any other fails.
 */
package com.teltatec.sample.sp;

import static com.teltatec.sample.WebAppServer.hasToken;
import static com.teltatec.sample.WebAppServer.sessionId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltatec.sample.SampleAppFixture;
import com.teltatec.sample.WebAppServer;
import com.teltatec.sample.WebAppServer.Response;

import java.io.File;
import java.net.URLEncoder;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The SP sample app's pages and actions, through SpSampleAppControllerServlet in Jetty.
 */
public class SpSampleAppTest {

    private static final String PF = "http://pf.test:9031";
    /**
     * The form body up to the password; tests append the password and any resume parameter.
     */
    private static final String LINK = "cmd=postloginaccountlink&userName=joe&password=";

    @ClassRule
    public static WebAppServer app = new WebAppServer("sp");

    @Before
    public void newBrowser() throws Exception {
        WebAppServer.newBrowser();
        // Undoes what the option-saving and upload tests wrote into the shared webapp folder.
        SampleAppFixture.writeConfig(app.webapp, "sp", true);
    }

    @Test
    public void mainPageShowsTheAttributesOfAValidToken() throws Exception {
        assertTrue(app.get("/MainPage").body.contains("Not signed in"));
        // The account-link login sets the token cookie that the main page then reads.
        app.post("/", LINK + "test");
        assertTrue(app.get("/MainPage").body.contains("[joe]"));
    }

    @Test
    public void accountLinkGoesToTheMainPageWithATokenElseToTheLinkingPage() throws Exception {
        // Without a token, accountlink shows the linking form with the resume path.
        Response page = app.get("/?cmd=accountlink&resume=/sp/R");
        assertTrue(page.body.contains("value=\"postloginaccountlink\""));
        assertTrue(page.body.contains("value=\"/sp/R\""));
        app.post("/", LINK + "test");
        // With a token it redirects to the main page instead, carrying the resume path along.
        assertEquals(app.url("/MainPage?resume=/sp/R"), app.get("/?cmd=accountlink&resume=/sp/R").location);
    }

    @Test
    public void postLoginAccountLinkChecksThePassword() throws Exception {
        Response wrong = app.post("/", LINK + "bad&resume=/sp/R");
        assertTrue(wrong.body.contains("Invalid Login"));
        assertTrue(wrong.body.contains("value=\"/sp/R\""));
        assertFalse(hasToken());
        app.get("/?cmd=accountlink");
        // The id held here must differ from the one after the good login below.
        String sessionBeforeLogin = sessionId();
        assertEquals(PF + "/sp/R", app.post("/", LINK + "test&resume=/sp/R").location);
        assertTrue(hasToken());
        assertNotEquals(sessionBeforeLogin, sessionId());
        // Without a resume path a good login goes to the app's main page.
        assertEquals(app.url("/MainPage"), app.post("/", LINK + "test").location);
    }

    @Test
    public void sloFromTheServerEndsTheSessionAndResumes() throws Exception {
        app.post("/", LINK + "test");
        String resume = "/sp/X/resumeSAML20/sp/startSLO.ping";
        // slo with a resume path redirects to the server at that path and removes the token
        // cookie.
        assertEquals(PF + resume, app.get("/?cmd=slo&resume=" + resume).location);
        assertFalse(hasToken());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        app.post("/", LINK + "test");
        assertEquals(app.url("/MainPage"), app.get("/?cmd=logout").location);
        assertFalse(hasToken());
        assertTrue(app.get("/MainPage").body.contains("Not signed in"));
    }

    @Test
    public void savedOptionsRewriteTheConfigFile() throws Exception {
        assertTrue(app.get("/?cmd=configOptions").body.contains("value=\"pf.test\""));
        SampleAppFixture.waitForNewTimestamp();
        // Fields not posted keep their values: useSSL stays false and httpsPort stays 9443.
        app.post("/", "cmd=configOptions&showAdvanced=true&hostPF=other.test&httpPort=80");
        String config = FileUtils.readFileToString(new File(app.webapp, "WEB-INF/config/sp-config.properties"), "UTF-8");
        assertTrue(config.contains("hostPF=other.test\nuseSSL=false\nhttpPort=80\nhttpsPort=9443\n"));
        // The next request already uses the new host and port.
        assertEquals("http://other.test:80/sp/startSLO.ping", app.post("/", "cmd=Single+Logout").location);
    }

    @Test
    public void uploadedAgentConfigIsCheckedThenSavedAndUsed() throws Exception {
        // Has every key but token-lifetime, so this first upload is refused, with that key named.
        String agentConfig = "token-name=uploaded-token\npassword=p\nuse-cookie=false\ncipher-suite=2\n";
        assertTrue(app.upload("/?cmd=configOptions", agentConfig).body
                .contains("The agent configuration file has no value for token-lifetime"));
        // After the refused upload the app still serves its main page.
        assertTrue(app.get("/MainPage").body.contains("Not signed in"));

        SampleAppFixture.waitForNewTimestamp();
        // With token-lifetime added, the upload is accepted.
        assertTrue(app.upload("/?cmd=configOptions", agentConfig + "token-lifetime=60").body
                .contains("Upload of OpenToken agent configuration file was successful"));
        String location = app.post("/", LINK + "test").location;
        // The uploaded config sets use-cookie=false and token-name uploaded-token, so the token
        // comes back as a query parameter on the redirect rather than as a cookie.
        assertTrue(location.startsWith(app.url("/MainPage?uploaded-token=")));
        assertFalse(hasToken());
        // Requesting the redirect's path, token included, shows joe as signed in.
        assertTrue(app.get(location.substring(app.url("").length())).body.contains("[joe]"));
    }

    @Test
    public void singleSignOnGoesToThePartnerUrl() throws Exception {
        // PartnerIdpId holds the server's SSO URL. The app appends the adapter id, IsPassive and
        // ForceAuthn as given, and the token. In place of InErrorResource=true it puts the encoded
        // URL of its error page.
        String location = app.post("/", "cmd=Single+Sign-On&PartnerIdpId=" + PF + "/sp/startSSO.ping"
                + "&SpSessionAuthnAdapterId=ad&IsPassive=true&ForceAuthn=false&" + SampleAppFixture.TOKEN_NAME
                + "=tok&InErrorResource=true").location;
        assertEquals(PF + "/sp/startSSO.ping?SpSessionAuthnAdapterId=ad&IsPassive=true&ForceAuthn=false&"
                + SampleAppFixture.TOKEN_NAME + "=tok&InErrorResource=" + URLEncoder.encode(app.url(
                        "/error.jsp?message=Error+during+sp-initiated+SSO"), "UTF-8"), location);
        // A partner URL on another host gives no redirect.
        assertNull(app.post("/", "cmd=Single+Sign-On&PartnerIdpId=http://idp.test/sso").location);
    }

    @Test
    public void singleLogoutGoesToTheServer() throws Exception {
        assertEquals(PF + "/sp/startSLO.ping", app.post("/", "cmd=Single+Logout").location);
        // The expected value is built with app.url because the encoded error page URL holds the
        // port Jetty picked; its message names sp-initiated SLO.
        assertEquals(PF + "/sp/startSLO.ping?InErrorResource=" + URLEncoder.encode(app.url(
                "/error.jsp?message=Error+during+sp-initiated+SLO"), "UTF-8"),
                app.post("/", "cmd=Single+Logout&InErrorResource=true").location);
    }
}
