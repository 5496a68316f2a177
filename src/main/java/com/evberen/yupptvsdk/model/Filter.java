/*
 * Declares an empty class; instances carry no fields or behaviour.
 */
package com.evberen.yupptvsdk.model;

public class Filter {
}
