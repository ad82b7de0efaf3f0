// Stand-in for the token agent's class of the same name: see the README.
package com.teltatec.opentoken;

/**
 * A token read after its lifetime.
 */
public class TokenExpiredException extends TokenException {

    private static final long serialVersionUID = 1L;

    public TokenExpiredException(String message) {
        super(message, null);
    }
}
