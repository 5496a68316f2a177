/*
 * Interface with two no-argument callbacks, syncEPG and loaded, both left to implementers.
 */
package com.evberen.tvapp.epg

interface Loader {
    fun syncEPG()
    fun loaded()
}
