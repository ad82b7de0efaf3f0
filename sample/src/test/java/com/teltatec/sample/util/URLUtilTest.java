/*
 * Checks URLUtil's URL building against the idp config, loaded once for the class. Redirect
 * targets go to the server at pf.test:9031 or to this app at app.test:8080/ctx. Error pages are
 * added as an encoded InErrorResource parameter, and a token from the request is passed on as an
 * encoded query parameter. Also covered: JSP view paths with their query strings, and how the
 * ForceAuthn and IsPassive flags are read.
 */
package com.teltatec.sample.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import com.teltatec.sample.SampleAppFixture;
import com.teltatec.sample.sp.manage.ConfigManager;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class URLUtilTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * The static URLUtil methods take no config argument, so every test here relies on this single
     * load having run first.
     */
    @BeforeClass
    public static void loadConfig() throws Exception {
        File webapp = folder.getRoot();
        SampleAppFixture.writeConfig(webapp, "idp", false);
        ConfigManager.getInstance().load(SampleAppFixture.mockRequest(), SampleAppFixture.mockContext(webapp, "idp"));
    }

    @Test
    public void redirectsGoToTheServerOrThisApp() {
        // The resume path is appended as given to the server's base URL.
        assertEquals("http://pf.test:9031/idp/X/resumeSAML20/idp/startSSO.ping",
                URLUtil.getResumePathUrl("/idp/X/resumeSAML20/idp/startSSO.ping"));
        assertEquals("http://pf.test:9031/idp/startSLO.ping", URLUtil.getIdpSLOUrl());
        assertEquals("http://pf.test:9031/sp/startSLO.ping", URLUtil.getSpSLOUrl());
        // Unlike the three redirects above, the main page is on this app, with its own host, port
        // and /ctx path.
        assertEquals("http://app.test:8080/ctx/MainPage", URLUtil.getIdpMainPageUrl());
    }

    @Test
    public void inErrorResourceIsThisAppsErrorPageEncoded() {
        // The app's error.jsp URL with the message as given is URL-encoded as a whole, so the
        // message's + becomes %2B and ? becomes %3F.
        String errorPage = "=http%3A%2F%2Fapp.test%3A8080%2Fctx%2Ferror.jsp%3Fmessage%3DError%2Bduring%2BSSO";
        // The first URL already has a query, so the parameter is joined with &; the second has
        // none, so it follows ?.
        assertEquals("http://pf.test/a?b=c&InErrorResource" + errorPage,
                URLUtil.addSpInErrorResource("http://pf.test/a?b=c", "Error+during+SSO"));
        assertEquals("http://pf.test/a?InErrorResource" + errorPage,
                URLUtil.addIdpInErrorResource("http://pf.test/a", "Error+during+SSO"));
    }

    @Test
    public void aTokenPassedAsAParameterIsPassedOn() {
        // Mockito returns null for parameters not stubbed, so the request starts without a token.
        HttpServletRequest request = SampleAppFixture.mockRequest();
        assertFalse(URLUtil.hasOpenTokenAsQueryParam(request));
        when(request.getParameter(SampleAppFixture.TOKEN_NAME)).thenReturn("a+b/c");
        assertTrue(URLUtil.hasOpenTokenAsQueryParam(request));
        StringBuilder url = new StringBuilder("http://pf.test/a");
        URLUtil.appendOpenTokenAsParam(request, url);
        // The value is URL-encoded when appended (a+b/c becomes a%2Bb%2Fc), and ? is used because
        // the URL had no query yet.
        assertEquals("http://pf.test/a?" + SampleAppFixture.TOKEN_NAME + "=a%2Bb%2Fc", url.toString());
    }

    @Test
    public void viewsCarryTheResumePathAndTheMessage() {
        // The resume parameter comes before the message, which is passed through unencoded, space
        // included.
        assertEquals("/WEB-INF/jsp/login.jsp?resume=/idp/R&error=Invalid Login",
                URLUtil.getUrlToLoginPageWithErrors("/idp/R", "error=Invalid Login"));
        // A null resume path leaves the resume parameter out entirely.
        assertEquals("/WEB-INF/jsp/login.jsp?error=E", URLUtil.getUrlToLoginPageWithErrors(null, "error=E"));
        // The order is cmd first, then resume, then the message.
        assertEquals("/WEB-INF/jsp/login.jsp?cmd=sso&resume=/idp/R&error=F",
                URLUtil.getUrlToLoginPageWithMessage("/idp/R", "sso", "error=F"));
        assertEquals("/WEB-INF/jsp/accountLinking.jsp?resume=/sp/R&error=E",
                URLUtil.getUrlToAcctLinkingLoginPageWithErrors("/sp/R", "error=E"));
        // Nulls for both give the bare JSP path with no ?.
        assertEquals("/WEB-INF/jsp/mainpage.jsp", URLUtil.getUrlToMainPage(null, null));
    }

    @Test
    public void forceAuthnAndIsPassiveAreSetOnlyByTrue() {
        HttpServletRequest request = SampleAppFixture.mockRequest();
        // TRUE in capitals still counts as true, while yes does not set IsPassive.
        when(request.getParameter("ForceAuthn")).thenReturn("TRUE");
        when(request.getParameter("IsPassive")).thenReturn("yes");
        assertTrue(URLUtil.forceAuthentication(request));
        assertFalse(URLUtil.isPassive(request));
    }
}
