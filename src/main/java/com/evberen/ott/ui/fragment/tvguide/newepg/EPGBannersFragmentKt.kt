/*
 * Declares two private argument-key string constants whose scope is limited to this file.
 */
package com.evberen.ott.ui.fragment.tvguide.newepg

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
