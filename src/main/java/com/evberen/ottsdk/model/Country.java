package com.evberen.ottsdk.model;

/**
 * A country with its dialling code and flag.
 * No caller reads a field of it, so none is mapped.
 */
public class Country {
}
