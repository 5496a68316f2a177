package com.evberen.ottsdk.model.payments;

/**
 * Texts of the subscription cancel flow.
 */
public class CancelFlowMetaInfo {
}
