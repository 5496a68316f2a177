/*
 * Stand-in for the Jio ads SDK's ad data (no registry serves it): the stand-in never has an ad,
 * so this type only names the listener parameter.
 */
package com.galsavik.jioads.adinterfaces;

public final class JioAd {

    private JioAd() {
    }
}
