/*
 * Decodes a registration reply with Gson into two independent parts. One is the User under the
 * JSON key loginResponse; the other is a MessageText block of message and button strings. Either
 * part is null when its key is absent, and the class only stores and returns them.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.User;

public class ExpressoRegistrationResponse {

    /**
     * The field name differs from its key: JSON "loginResponse" fills user. Renaming the field is
     * harmless, but changing the annotation stops it being filled.
     */
    @SerializedName("loginResponse")
    @Expose
    private User user;
    @SerializedName("messageText")
    @Expose
    private MessageText messageText;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public MessageText getMessageText() {
        return messageText;
    }

    public void setMessageText(MessageText messageText) {
        this.messageText = messageText;
    }

    /**
     * Inner non-static class, so creating one outside decoding needs an enclosing instance, as in
     * response.new MessageText().
     */
    public class MessageText {

        @SerializedName("buttonText")
        @Expose
        private String buttonText;
        /**
         * Plain text; nothing here resolves or checks it before a caller acts on it.
         */
        @SerializedName("buttonTarget")
        @Expose
        private String buttonTarget;
        @SerializedName("msg1")
        @Expose
        private String msg1;
        @SerializedName("message")
        @Expose
        private String message;

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getButtonTarget() {
            return buttonTarget;
        }

        public void setButtonTarget(String buttonTarget) {
            this.buttonTarget = buttonTarget;
        }

        public String getMsg1() {
            return msg1;
        }

        public void setMsg1(String msg1) {
            this.msg1 = msg1;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }

}
