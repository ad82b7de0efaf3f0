package com.teltatec.sample.util;

import com.teltatec.sample.sp.manage.SampleConstants;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class Util {

    /** The keys that the OpenToken agent needs in its configuration file. */
    private static final String[] AGENT_CONFIG_KEYS = { SampleConstants.OPENTOKEN_TOKEN_NAME, "password",
            SampleConstants.OPENTOKEN_USE_COOKIE, SampleConstants.OPENTOKEN_CIPHER_SUITE,
            SampleConstants.OPENTOKEN_TOKEN_LIFETIME };

    /**
     * @return the properties that the text holds
     */
    public static Properties getProperties(String text) {
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(text));
        } catch (IOException e) {
            // A StringReader does not fail
            throw new IllegalStateException(e);
        }
        return properties;
    }

    /**
     * Checks the lines of an OpenToken agent configuration file.
     * 
     * @return an error message, or an empty string when the file holds every key the agent needs
     */
    public static String checkAgentConfigForErrors(List<String> lines) {
        if (lines == null || lines.isEmpty()) {
            return "The agent configuration file is empty";
        }
        Properties properties = getProperties(StringUtils.join(lines, "\n"));
        for (String key : AGENT_CONFIG_KEYS) {
            if (StringUtils.isBlank(properties.getProperty(key))) {
                return "The agent configuration file has no value for " + key;
            }
        }
        return "";
    }
}
