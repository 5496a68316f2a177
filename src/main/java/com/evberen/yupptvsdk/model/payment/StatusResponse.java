/*
 * Declares no members, so it carries only what BaseResponse defines, under its own type name.
 */
package com.evberen.yupptvsdk.model.payment;

import com.evberen.yupptvsdk.model.BaseResponse;

public class StatusResponse extends BaseResponse {

}
