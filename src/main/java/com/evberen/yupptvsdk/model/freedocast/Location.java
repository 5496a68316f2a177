/*
 * Serializable type with no declared fields, so instances serialize with no state of their own.
 */
package com.evberen.yupptvsdk.model.freedocast;

import java.io.Serializable;

public class Location implements Serializable {
}
