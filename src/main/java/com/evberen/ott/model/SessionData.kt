/*
 * Holds one session's values as mutable nullable properties: target path, box and session IDs,
 * login state, user ID, origin, version code and three Boolean flags. Instances come from the
 * ten-argument constructor, from the empty constructor, or from the nested builder. The builder's
 * chained setters collect values, and createSessionData passes them positionally to the full
 * constructor.
 */
package com.evberen.ott.model

class SessionData {
    var targetPath: String? = null
    var boxID: String? = null
    var sessionID: String? = null
    var loginState: String? = null
    var userID: String? = null
    /**
     * The three Boolean flags start as false only with the no-argument constructor, because the
     * other paths assign whatever is passed, including null.
     */
    var isProduction : Boolean? = false
    var isValidateSession: Boolean? = false
    // Kotlin exposes this as isFrom() / setFrom()
    var isFrom :String?= null
    var versionCode:String?= null
    var printlogs : Boolean? = false

    /**
     * Seven String? parameters sit side by side, so a positional call that swaps two of them
     * compiles without error, and the builder depends on this exact order.
     */
    constructor(
        targetPath: String?,
        boxID: String?,
        sessionID: String?,
        loginState: String?,
        userID: String?,
        isFrom:String?,
        versionCode:String?,
        isProduction: Boolean?,
        isValidateSession: Boolean?,
        printlogs: Boolean?
    ) {
        this.targetPath = targetPath
        this.boxID = boxID
        this.sessionID = sessionID
        this.loginState = loginState
        this.userID = userID
        this.isFrom = isFrom
        this.versionCode=versionCode
        this.isProduction  = isProduction
        this.isValidateSession = isValidateSession
        this.printlogs=printlogs
    }

    constructor() {

    }



    class SessionDataBuilder {
        private var targetPath: String? = null
        private var boxID: String? = null
        private var sessionID: String? = null
        private var loginState: String? = null
        private var userID: String? = null
        /**
         * Unlike SessionData's own defaults, these start as null, so createSessionData yields null
         * flags for any setter that was never called.
         */
        private var isValidateSession: Boolean? = null
        private var isFrom:String?=null
        private var versionCode:String?=null
        private var isProduction : Boolean? = null
        private var printlogs : Boolean? = null

        fun setTargetPath(targetPath: String?): SessionData.SessionDataBuilder {
            this.targetPath = targetPath
            return this
        }
        fun setBoxID( boxID: String?): SessionData.SessionDataBuilder {
            this.boxID = boxID
            return this
        }
        fun setSessionID( sessionID: String?): SessionData.SessionDataBuilder {
            this.sessionID = sessionID
            return this
        }
        fun setLoginState( loginState: String?): SessionData.SessionDataBuilder {
            this.loginState = loginState
            return this
        }
        fun setUserID( userID: String?): SessionData.SessionDataBuilder {
            this.userID = userID
            return this
        }
        fun isProduction(isProduction: Boolean?): SessionData.SessionDataBuilder {
            this.isProduction = isProduction
            return this
        }

        fun isValidateSession(isValidateSession: Boolean?): SessionData.SessionDataBuilder {
            this.isValidateSession = isValidateSession
            return this
        }
        fun setIsFrom(isFrom: String?): SessionData.SessionDataBuilder {
            this.isFrom = isFrom
            return this
        }

        fun setVersionCode(versionCode: String?): SessionData.SessionDataBuilder {
            this.versionCode = versionCode
            return this
        }
        fun setPrintLogs(printLogs: Boolean?): SessionData.SessionDataBuilder {
            this.printlogs = printLogs
            return this
        }

        /**
         * Builds a new SessionData from the builder's current values, so a later call, perhaps
         * after more setters, gives a separate instance.
         */
        fun createSessionData(): SessionData {
            return SessionData(targetPath,boxID,sessionID,loginState,userID,isFrom,versionCode,isProduction,
                isValidateSession,printlogs)
        }

    }

}
