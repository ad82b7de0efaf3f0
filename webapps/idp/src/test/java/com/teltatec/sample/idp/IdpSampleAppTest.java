/*
 * Runs the IdP sample app in embedded Jetty once for the class and drives it over HTTP, with a
 * fresh cookie store before each test. Each test checks status codes, redirect Location headers,
 * page text, the session id and whether the token cookie is set. Logging in as joe with password
 * test is the usual setup. Redirects to the federation server go to pf.test:9031; redirects within
 * the app go to its own localhost URL. The server and its webapp folder are shared by every test,
 * so tests that change the config files rewrite them with the fixture before they end.
 */
package com.teltatec.sample.idp;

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
 * The IdP sample app's pages and actions, through its controller servlet in Jetty.
 */
public class IdpSampleAppTest {

    /**
     * A resume path as the server sends it; expected redirects are PF followed by this path.
     */
    private static final String RESUME = "/idp/X/resumeSAML20/idp/startSSO.ping";
    private static final String PF = "http://pf.test:9031";
    /**
     * Already URL-encoded; the expected Location values show the app passes TargetResource on
     * exactly as received.
     */
    private static final String TARGET = "http%3A%2F%2Fsp.test%2Fapp%3Fa%3D1%26b%3D2";

    @ClassRule
    public static WebAppServer app = new WebAppServer("idp");

    /**
     * HttpURLConnection uses the JVM-wide default CookieHandler, so replacing it keeps one test's
     * token and session from logging in the next.
     */
    @Before
    public void newBrowser() {
        WebAppServer.newBrowser();
    }

    private static void logIn() throws Exception {
        // A good login answers 302, and the token cookie it sets is sent with every later request
        // of the test.
        assertEquals(302, app.post("/", "cmd=login&userName=joe&password=test").status);
    }

    @Test
    public void mainPageShowsTheUserOfAValidToken() throws Exception {
        assertTrue(app.get("/MainPage").body.contains("Not signed in"));
        logIn();
        assertTrue(app.get("/MainPage").body.contains("[joe]"));
    }

    @Test
    public void mainPageWithResumeSignsOnAgainOrFollowsForceAuthnAndIsPassive() throws Exception {
        // IsPassive with no token sends the browser straight back to the server instead of showing
        // a login form.
        assertEquals(PF + "/idp/P", app.get("/MainPage?resume=/idp/P&IsPassive=true").location);
        logIn();
        Response resumed = app.get("/MainPage?resume=" + RESUME + "&TargetResource=" + TARGET);
        assertEquals(PF + RESUME + "?TargetResource=" + TARGET, resumed.location);
        assertTrue(hasToken());

        // ForceAuthn=true with a valid token shows a page rather than redirecting, and the token
        // cookie is removed.
        Response forced = app.get("/MainPage?resume=" + RESUME + "&ForceAuthn=true");
        assertTrue(forced.body.contains("ForceAuthn is true"));
        assertFalse(hasToken());
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        // A GET with cmd=login only shows the form.
        assertTrue(app.get("/?cmd=login").body.contains("name=\"password\""));
        Response wrong = app.post("/", "cmd=login&userName=joe&password=bad&resume=" + RESUME);
        assertTrue(wrong.body.contains("Invalid Login"));
        // A failed login keeps the resume path in the form, so a retry can still resume at the
        // server.
        assertTrue(wrong.body.contains("value=\"" + RESUME + "\""));
        assertFalse(hasToken());

        // The session id held before the login must differ from the one after it.
        String sessionBeforeLogin = sessionId();
        assertEquals(app.url("/MainPage"), app.post("/", "cmd=login&userName=joe&password=test").location);
        assertTrue(hasToken());
        assertNotEquals(sessionBeforeLogin, sessionId());
        // With a resume path a good login goes to the server; without one it goes to the app's
        // main page, as checked above.
        assertEquals(PF + RESUME, app.post("/", "cmd=login&userName=joe&password=test&resume=" + RESUME).location);
    }

    @Test
    public void ssoFromTheServerResumesWithATokenOrAsksForALogin() throws Exception {
        // Without a token, sso shows the login form, carrying the resume path and cmd=login as
        // form values.
        Response login = app.get("/?cmd=sso&resume=" + RESUME);
        assertTrue(login.body.contains("value=\"" + RESUME + "\""));
        assertTrue(login.body.contains("value=\"login\""));
        logIn();
        assertEquals(PF + RESUME, app.get("/?cmd=sso&resume=" + RESUME).location);
        assertTrue(hasToken());
        assertEquals(PF + RESUME + "?TargetResource=" + TARGET,
                app.get("/?cmd=sso&resume=" + RESUME + "&TargetResource=" + TARGET).location);
    }

    @Test
    public void sloEndsTheSessionOrReportsThatThereIsNone() throws Exception {
        logIn();
        // slo with a resume path removes the token and redirects to the server at that path.
        assertEquals(PF + "/idp/S", app.get("/?cmd=slo&resume=/idp/S").location);
        assertFalse(hasToken());
        // With no token and no resume path the page reports that no local session exists; after a
        // new login the same request logs out instead.
        assertTrue(app.get("/?cmd=slo").body.contains("Local session does not exist"));
        logIn();
        assertTrue(app.get("/?cmd=slo").body.contains("You have been logged out"));
        assertFalse(hasToken());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        logIn();
        assertEquals(app.url("/MainPage"), app.get("/?cmd=logout").location);
        assertFalse(hasToken());
        assertTrue(app.get("/MainPage").body.contains("Not signed in"));
    }

    @Test
    public void savedOptionsRewriteTheConfigFileAndAreUsedNext() throws Exception {
        // The options page shows the current hostPF from the fixture config.
        assertTrue(app.get("/?cmd=configOptions").body.contains("value=\"pf.test\""));
        // The wait gives the rewritten file a new timestamp, so the next request sees the saved
        // options.
        SampleAppFixture.waitForNewTimestamp();
        // Only the posted fields change: httpPort keeps 9031, and useSSL=checked is saved as true.
        app.post("/", "cmd=configOptions&showAdvanced=true&useSSL=checked&hostPF=other.test&httpsPort=9999");
        String config = FileUtils.readFileToString(new File(app.webapp, "WEB-INF/config/idp-config.properties"), "UTF-8");
        // The saved file holds these keys in this order, one per line.
        assertTrue(config.contains("hostPF=other.test\nuseSSL=true\nhttpPort=9031\nhttpsPort=9999\n"));
        // With useSSL on, redirects now use https and httpsPort 9999.
        assertEquals("https://other.test:9999/idp/P", app.get("/MainPage?resume=/idp/P&IsPassive=true").location);
        // Restores the fixture config, because later tests share this server and expect pf.test.
        SampleAppFixture.writeConfig(app.webapp, "idp", true);
    }

    @Test
    public void singleSignOnGoesToThePartnerUrl() throws Exception {
        // The form decoding turns the encoded ? in PartnerSpId into a real query, so the other
        // parameters follow with &. InErrorResource=true is replaced by the encoded URL of this
        // app's error page.
        String location = app.post("/", "cmd=Single+Sign-On&PartnerSpId=" + PF + "/idp/startSSO.ping%3FPartnerSpId%3Dsp"
                + "&IdpAdapterId=ad&TargetResource=" + TARGET + "&" + SampleAppFixture.TOKEN_NAME + "=tok&InErrorResource=true").location;
        assertEquals(PF + "/idp/startSSO.ping?PartnerSpId=sp&IdpAdapterId=ad&TargetResource=" + TARGET + "&"
                + SampleAppFixture.TOKEN_NAME + "=tok&InErrorResource=" + URLEncoder.encode(app.url(
                        "/error.jsp?message=Error+during+idp-initiated+SSO"), "UTF-8"), location);
        // A partner URL not on the configured server gives no redirect, only the configuration
        // error page.
        Response elsewhere = app.post("/", "cmd=Single+Sign-On&PartnerSpId=http://sp.test/sso");
        assertNull(elsewhere.location);
        assertTrue(elsewhere.body.contains("Configuration error"));
    }

    @Test
    public void singleLogoutGoesToTheServer() throws Exception {
        assertEquals(PF + "/idp/startSLO.ping", app.post("/", "cmd=Single+Logout").location);
        String withError = app.post("/", "cmd=Single+Logout&InErrorResource=true").location;
        // Only the prefix is checked, because the error page URL holds the port Jetty picked at
        // start.
        assertTrue(withError.startsWith(PF + "/idp/startSLO.ping?InErrorResource=http%3A%2F%2Flocalhost%3A"));
    }

    @Test
    public void aMissingConfigFileShowsTheConfigErrorView() throws Exception {
        // Deleting users.properties makes the next request show the configuration error page
        // rather than fail. Rewriting the config brings the app back without a restart.
        File users = new File(app.webapp, "WEB-INF/config/users.properties");
        users.delete();
        assertTrue(app.get("/MainPage").body.contains("Configuration error"));
        SampleAppFixture.writeConfig(app.webapp, "idp", true);
        assertTrue(app.get("/MainPage").body.contains("Not signed in"));
    }
}
