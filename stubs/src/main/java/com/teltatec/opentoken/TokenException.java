// Stand-in for the token agent's class of the same name: see the README.
package com.teltatec.opentoken;

/**
 * A token that cannot be written or read.
 */
public class TokenException extends Exception {

    private static final long serialVersionUID = 1L;

    public TokenException(String message, Throwable cause) {
        super(message, cause);
    }
}
