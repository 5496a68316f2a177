package com.evberen.ottsdk.model.user;

/**
 * Extra account details kept beside the signed-in user.
 */
public class UserAdditionalDetails {
}
