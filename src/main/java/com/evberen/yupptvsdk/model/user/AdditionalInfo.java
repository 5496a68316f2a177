/*
 * Empty Gson target with no fields, so any JSON object mapped here keeps no data.
 */
package com.evberen.yupptvsdk.model.user;

public class AdditionalInfo {

}
