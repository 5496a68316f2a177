/*
 * Declares an empty class with no fields, methods or declared constructor.
 */
package com.evberen.yupptvsdk.model;

public class Entity {
}
