// Stand-in for the token agent's class of the same name: see the README.
package com.teltatec.opentoken.util;

/**
 * A URL to which the agent may add the token as a query parameter.
 */
public class UrlHelper {

    private final StringBuilder url;

    public UrlHelper(String url) {
        this.url = new StringBuilder(url);
    }

    public void addParameter(String name, String value) {
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=').append(value);
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
