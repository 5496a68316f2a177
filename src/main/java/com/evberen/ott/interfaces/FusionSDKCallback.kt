/*
 * Callback contract: onSuccess or onFailure deliver a T or an SDK Error, and the other methods
 * report page launches, login and logout clicks, and mobile sign-in and OTP steps.
 */
package com.evberen.ott.interfaces

import com.evberen.ottsdk.managers.User.UserManager
import com.evberen.ottsdk.model.User

interface FusionSDKCallback<T> {
    fun onSuccess(success: T?)
    fun onFailure(error: com.evberen.ottsdk.model.Error?)
    fun onLaunchPage(pageName: String?, referrerPath: String?)

    fun onSignInWithMobile(mobileNumber: String?, user: UserManager.UserCallback<User>?)
    fun onVerifyOTP(mobileNumber: String?, otp: String?, user: UserManager.UserCallback<User>?)
    fun onLoginClicked(referrerPath: String?)
    fun onLogoutClicked(referrerPath: String?)
}
