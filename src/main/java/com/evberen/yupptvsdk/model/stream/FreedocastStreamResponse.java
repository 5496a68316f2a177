/*
 * Declares no fields, so Gson fills nothing when mapping a reply into it.
 */
package com.evberen.yupptvsdk.model.stream;

public class FreedocastStreamResponse {
}
