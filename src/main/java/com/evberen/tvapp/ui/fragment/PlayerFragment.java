/*
 * Declares an empty class with no fields or methods.
 */
package com.evberen.tvapp.ui.fragment;

public class PlayerFragment {
}
