package com.teltatec.sample.exception;

/**
 * The sample application's configuration is missing or cannot be loaded.
 */
public class ConfigurationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConfigurationException(String message) {
        super(message);
    }
}
