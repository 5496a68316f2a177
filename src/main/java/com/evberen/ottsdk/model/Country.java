package com.evberen.ottsdk.model;

/**
 * A country with its dialling code and flag.
 */
public class Country {
}
