package com.evberen.ottsdk.model.user;

/**
 * Extra account details kept beside the signed-in user.
 * No caller reads a field of it, so none is mapped.
 */
public class UserAdditionalDetails {
}
