package com.evberen.ottsdk.model.payments;

/**
 * Texts of the subscription cancel flow.
 * No caller reads a field of it, so none is mapped.
 */
public class CancelFlowMetaInfo {
}
