/*
 * Empty model type declaring no fields or methods, so instances hold no state.
 */
package com.evberen.yupptvsdk.model.payment;

public class PackageContent {
}
