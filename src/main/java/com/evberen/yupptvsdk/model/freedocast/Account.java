/*
 * Empty model type that declares no fields, constructors or methods of its own.
 */
package com.evberen.yupptvsdk.model.freedocast;

public class Account {
}
