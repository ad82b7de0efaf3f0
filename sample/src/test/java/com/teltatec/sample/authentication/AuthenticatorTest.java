/*
 * Loads the SP config from files the fixture writes into a temporary folder, then checks that the
 * authenticator returns a map whose subject is a one-element list for the one matching user and
 * password. It returns null for a wrong password, an unknown user, or a null user or password.
 */
package com.teltatec.sample.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.teltatec.sample.SampleAppFixture;
import com.teltatec.sample.sp.manage.ConfigManager;

import java.io.File;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AuthenticatorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void onlyTheUsersPasswordGivesItsSubject() throws Exception {
        File webapp = folder.getRoot();
        SampleAppFixture.writeConfig(webapp, "sp", true);
        // The Authenticator constructor takes no config, so the users it checks come from state
        // loaded here, and this load has to run before it.
        ConfigManager.getInstance().load(SampleAppFixture.mockRequest(), SampleAppFixture.mockContext(webapp, "sp"));

        Authenticator authenticator = new Authenticator();
        // Sarah's password 2Federate comes from the fixture's users file; the subject holds the
        // user name as a list, not a plain string.
        assertEquals(Collections.singletonList("sarah"), authenticator.authenticateUser("sarah", "2Federate").get("subject"));
        assertNull(authenticator.authenticateUser("sarah", "test"));
        assertNull(authenticator.authenticateUser("nobody", "test"));
        // Nulls give a null result rather than an exception.
        assertNull(authenticator.authenticateUser("sarah", null));
        assertNull(authenticator.authenticateUser(null, "2Federate"));
    }
}
