/*
 * Empty model type with no declared fields or methods, so instances carry no data.
 */
package com.evberen.yupptvsdk.model.payment;

public class PackageResponse {
}
