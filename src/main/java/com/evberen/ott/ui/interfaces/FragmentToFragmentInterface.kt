/*
 * Declares a one-method callback that hands an integer page number to whichever fragment
 * implements it.
 */
package com.evberen.ott.ui.interfaces

interface FragmentToFragmentInterface {
    fun fragmentPageLoaded(pageNumber: Int)
}
