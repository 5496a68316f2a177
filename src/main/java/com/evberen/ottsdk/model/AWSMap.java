package com.evberen.ottsdk.model;

/**
 * Upload credentials (the "map" object of the aws/credentials answer).
 * No caller reads a field of it, so none is mapped.
 */
public class AWSMap {
}
