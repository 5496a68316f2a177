package com.evberen.ott.ui.fragment

/**
 * Bundle argument keys, visible only within this file.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
