/*
 * Generic callback contract: one method receives a typed result, the other an Error.
 */
package com.evberen.ott.apicalls.user

import com.evberen.ottsdk.model.Error

class UserApiManager {

    interface UserCallback<T> {
        fun onSuccess(success: T)
        fun onFailure(error: Error)
    }

}
