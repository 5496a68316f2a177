/*
 * Declares an empty public class with no members or behavior.
 */
package com.evberen.ott.ui.fragment.signup;

public class SignUpFragment {
}
