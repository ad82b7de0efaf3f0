/*
 * Drives UsersConfigLoader against users.properties in a temporary webapp folder. A second load
 * with the file unchanged keeps the same Properties object, and a load after the file is rewritten
 * picks up the new content. A load after the file is deleted throws ConfigurationException with
 * the file's path in the message.
 */
package com.teltatec.sample.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.teltatec.sample.SampleAppFixture;
import com.teltatec.sample.exception.ConfigurationException;
import com.teltatec.sample.sp.manage.SampleAppConfig;

import java.io.File;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UsersConfigLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reloadsOnlyAfterTheFileChangesAndFailsWithoutIt() throws Exception {
        File webapp = folder.getRoot();
        SampleAppFixture.writeConfig(webapp, "idp", true);
        ServletContext context = SampleAppFixture.mockContext(webapp, "idp");
        UsersConfigLoader loader = new UsersConfigLoader();
        SampleAppConfig config = new SampleAppConfig();

        // The request argument is null, so this path of the loader must work without one.
        loader.load(null, context, config);
        Properties users = config.getUsers();
        assertEquals("test", users.getProperty("joe"));
        loader.load(null, context, config);
        // assertSame, not assertEquals: it shows the file was not read again, not only that the
        // content matches.
        assertSame(users, config.getUsers());

        // Without the wait, the rewrite could keep the same file timestamp as the first write, and
        // the reload on change asserted below would not be triggered.
        SampleAppFixture.waitForNewTimestamp();
        File file = new File(webapp, "WEB-INF/config/users.properties");
        // Replaces the whole file, so joe is gone and only ann=new remains.
        FileUtils.write(file, "ann=new\n", "UTF-8");
        loader.load(null, context, config);
        assertEquals("new", config.getUsers().getProperty("ann"));

        file.delete();
        try {
            loader.load(null, context, config);
            // Thrown inside the try so that a load that does not throw fails the test; the catch
            // takes only ConfigurationException, so this AssertionError is not swallowed.
            throw new AssertionError("a missing file must fail");
        } catch (ConfigurationException e) {
            assertEquals("File not found: " + file.getPath(), e.getMessage());
        }
    }
}
