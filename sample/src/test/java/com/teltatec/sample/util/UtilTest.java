/*
 * Checks Util.checkAgentConfigForErrors on lists of agent config lines. Null and empty lists give
 * the empty-file message, and a key whose value is only whitespace is named in the error. A
 * complete list, even with a # comment line, gives the empty string.
 */
package com.teltatec.sample.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class UtilTest {

    @Test
    public void agentConfigNeedsEveryKeyOfTheAgent() {
        assertEquals("The agent configuration file is empty", Util.checkAgentConfigForErrors(null));
        assertEquals("The agent configuration file is empty",
                Util.checkAgentConfigForErrors(Collections.<String>emptyList()));
        // password= followed by only a space counts as having no value.
        assertEquals("The agent configuration file has no value for password", Util.checkAgentConfigForErrors(
                Arrays.asList("token-name=t", "password= ", "use-cookie=true", "cipher-suite=2", "token-lifetime=60")));
        assertEquals("", Util.checkAgentConfigForErrors(Arrays.asList("# agent", "token-name=t", "password=p",
                "use-cookie=true", "cipher-suite=2", "token-lifetime=60")));
    }
}
