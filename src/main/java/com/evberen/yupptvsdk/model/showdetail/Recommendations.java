/*
 * Empty Gson target: any JSON object maps to it with all keys ignored.
 */
package com.evberen.yupptvsdk.model.showdetail;

public class Recommendations {
}
