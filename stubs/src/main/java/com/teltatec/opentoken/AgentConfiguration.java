// Stand-in for the token agent's class of the same name: see the README.
package com.teltatec.opentoken;

import java.io.IOException;
import java.util.Properties;

/**
 * The agent's settings, read from its configuration file.
 */
public class AgentConfiguration {

    final String tokenName;
    final String password;
    final boolean useCookie;
    final long tokenLifetimeSeconds;

    AgentConfiguration(Properties properties) throws IOException {
        tokenName = required(properties, "token-name");
        password = required(properties, "password");
        useCookie = Boolean.parseBoolean(required(properties, "use-cookie"));
        try {
            tokenLifetimeSeconds = Long.parseLong(required(properties, "token-lifetime"));
        } catch (NumberFormatException e) {
            throw new IOException("token-lifetime is not a number of seconds", e);
        }
    }

    private static String required(Properties properties, String key) throws IOException {
        String value = properties.getProperty(key);
        if (value == null || value.trim().isEmpty()) {
            throw new IOException("The agent configuration has no " + key);
        }
        return value.trim();
    }

    public String getTokenName() {
        return tokenName;
    }
}
