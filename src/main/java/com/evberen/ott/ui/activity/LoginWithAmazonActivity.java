/*
 * Declares an empty class with no members or behavior yet.
 */
package com.evberen.ott.ui.activity;

public class LoginWithAmazonActivity {
}
