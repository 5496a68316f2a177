/*
 * Stand-in for the Jio ads SDK's error (no registry serves it): why no ad was served.
 */
package com.galsavik.jioads.adinterfaces;

public class JioAdError {

    private final String errorDescription;

    public JioAdError(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
