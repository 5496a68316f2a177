/*
 * Holds one block of system-feature settings that Gson fills from JSON and that Android can pass
 * between components as a Parcelable. Gson maps each field from the JSON key in its
 * @SerializedName annotation. Most values are kept as text. Five fields are boxed Integer or
 * Boolean, so a key absent from the JSON leaves that field null. writeToParcel, readFromParcel and
 * the Parcel constructor must list the fields in the same order and use the same Parcel method for
 * each one. CREATOR rebuilds an instance from a Parcel through that constructor.
 */
package com.evberen.ottsdk.model.systemfeatures;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A single type serves several feature kinds (OTP, sign-in, profiles, PIN, image rules), and only
 * the keys present in a given JSON object get a value. Any other field stays null, so readers must
 * check for null before use.
 */
public class Fields implements Parcelable {

    /**
     * Gson's string adapter also takes a JSON number or boolean under this key and stores it as
     * text. A JSON object or array here would make parsing fail.
     */
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("verify_otp_for_email_update")
    @Expose
    private String verifyOtpForEmailUpdate;
    @SerializedName("verify_otp_for_mobile_update")
    @Expose
    private String verifyOtpForMobileUpdate;
    /**
     * This field is text even though the JSON key names a length, unlike the Integer length field
     * further down. Any reader that needs a number must parse it, and the parse throws if the
     * server sends non-numeric text.
     */
    @SerializedName("otp_length")
    @Expose
    private String otpLength;
    @SerializedName("verification_type_for_mobile_update")
    @Expose
    private String verificationTypeForMobileUpdate;
    @SerializedName("forgot_password_identifier_type")
    @Expose
    private String forgotPasswordIdentifierType;
    @SerializedName("otp_expiry_duration_in_minutes")
    @Expose
    private String otpExpiryDurationInMinutes;
    @SerializedName("verification_type_for_email_update")
    @Expose
    private String verificationTypeForEmailUpdate;
    /**
     * This is a count held as a String, so a missing key gives null rather than zero. Parsing null
     * in a caller would throw, so the null case needs handling first.
     */
    @SerializedName("max_otp_resend_attempts")
    @Expose
    private String maxOtpResendAttempts;
    @SerializedName("otp_verification_order")
    @Expose
    private String otpVerificationOrder;
    @SerializedName("otp_resend_time")
    @Expose
    private String otpResendTime;
    @SerializedName("signin")
    @Expose
    private String signin;
    @SerializedName("signup")
    @Expose
    private String signup;
    @SerializedName("payment")
    @Expose
    private String payment;
    @SerializedName("stream")
    @Expose
    private String stream;
    @SerializedName("max_profile_limit")
    @Expose
    private String maxProfileLimit;
    @SerializedName("is_userprofiles_supported")
    @Expose
    private String isUserprofilesSupported;
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * These keys are camelCase while the earlier keys are snake_case. The annotation string must
     * match the server key exactly. Renaming the Java field is harmless, but editing the quoted
     * name silently leaves the field null.
     */
    @SerializedName("isEmailSupported")
    @Expose
    private String isEmailSupported;
    @SerializedName("isMobileSupported")
    @Expose
    private String isMobileSupported;

    /**
     * Pin Features
     */
    @SerializedName("pin_expiry_duration_in_sec_client")
    @Expose
    private String pin_expiry_duration_in_sec_client;

    /**
     * This is a boxed Integer, so an absent key stays null. Unboxing getLength() into an int then
     * throws NullPointerException.
     */
    @SerializedName("length")
    @Expose
    private Integer length;
    /**
     * This Boolean has three states: true, false, or null when the key is missing. Treating null
     * as false is up to the caller.
     */
    @SerializedName("is_enabled")
    @Expose
    private Boolean is_enabled;

    @SerializedName("expiry_duration")
    @Expose
    private Integer expiry_duration;


    /**
     * This is an Integer like length and expiry_duration, parsed directly by Gson. A JSON string
     * that is not a number under this key would make Gson fail to parse the whole object.
     */
    @SerializedName("pull_interval")
    @Expose
    private Integer pull_interval;

    /**
     * Image constraints
     */
    @SerializedName("image_extension")
    @Expose
    private String image_extension;
    /**
     * This is the only numeric image rule, kept boxed so that a missing key stays null and is not
     * read as a size of 0.
     */
    @SerializedName("image_size")
    @Expose
    private Integer image_size;
    /**
     * The field name begins with "get", so its bean accessor becomes getGetOtp() and its setter
     * setGetOtp().
     */
    @SerializedName("getOtp")
    @Expose
    private String getOtp;
    @SerializedName("resendOtp")
    @Expose
    private String resendOtp;
    @SerializedName("verifyOtp")
    @Expose
    private String verifyOtp;

    @SerializedName("isForgotPasswordSupported")
    @Expose
    private String isForgotPasswordSupported;

    /**
     *
     * @return
     * The isForgotPasswordSupported
     */
    public String getIsForgotPasswordSupported() {
        return isForgotPasswordSupported;
    }

    /**
     *
     * @param isForgotPasswordSupported
     * The isForgotPasswordSupported
     */
    public void setIsForgotPasswordSupported(String isForgotPasswordSupported) {
        this.isForgotPasswordSupported = isForgotPasswordSupported;
    }

    /**
     * The getter name doubles the prefix because the field itself is named getOtp. Renaming either
     * one breaks any code that calls getGetOtp().
     */
    public String getGetOtp() {
        return getOtp;
    }

    public void setGetOtp(String getOtp) {
        this.getOtp = getOtp;
    }

    public String getResendOtp() {
        return resendOtp;
    }

    public void setResendOtp(String resendOtp) {
        this.resendOtp = resendOtp;
    }

    public String getVerifyOtp() {
        return verifyOtp;
    }

    public void setVerifyOtp(String verifyOtp) {
        this.verifyOtp = verifyOtp;
    }

    /**
     * This may return null when the JSON lacked "length" or the object was built with the no-arg
     * constructor and never set.
     */
    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    /**
     * The return type is the boxed Boolean, so `if (fields.getIs_enabled())` throws
     * NullPointerException when the key was missing.
     */
    public Boolean getIs_enabled() {
        return is_enabled;
    }

    public void setIs_enabled(Boolean is_enabled) {
        this.is_enabled = is_enabled;
    }

    public Integer getExpiry_duration() {
        return expiry_duration;
    }

    public void setExpiry_duration(Integer expiry_duration) {
        this.expiry_duration = expiry_duration;
    }

    public Integer getPull_interval() {
        return pull_interval;
    }

    public void setPull_interval(Integer pull_interval) {
        this.pull_interval = pull_interval;
    }

    public String getImage_extension() {
        return image_extension;
    }

    public void setImage_extension(String image_extension) {
        this.image_extension = image_extension;
    }

    public Integer getImage_size() {
        return image_size;
    }

    public void setImage_size(Integer image_size) {
        this.image_size = image_size;
    }

    public String getPin_expiry_duration_in_sec_client() {
        return pin_expiry_duration_in_sec_client;
    }

    public void setPin_expiry_duration_in_sec_client(String pin_expiry_duration_in_sec_client) {
        this.pin_expiry_duration_in_sec_client = pin_expiry_duration_in_sec_client;
    }

    /**
     *
     * @return
     * The isEmailSupported
     */
    public String getIsEmailSupported() {
        return isEmailSupported;
    }

    /**
     *
     * @param isEmailSupported
     * The isEmailSupported
     */
    public void setIsEmailSupported(String isEmailSupported) {
        this.isEmailSupported = isEmailSupported;
    }

    /**
     *
     * @return
     * The isMobileSupported
     */
    public String getIsMobileSupported() {
        return isMobileSupported;
    }

    /**
     *
     * @param isMobileSupported
     * The isMobileSupported
     */
    public void setIsMobileSupported(String isMobileSupported) {
        this.isMobileSupported = isMobileSupported;
    }

    public String getSignin() {
        return signin;
    }

    public void setSignin(String signin) {
        this.signin = signin;
    }

    public String getSignup() {
        return signup;
    }

    public void setSignup(String signup) {
        this.signup = signup;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    /**
     *
     * @return
     * The value
     */
    public String getValue() {
        return value;
    }

    /**
     *
     * @param value
     * The value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     *
     * @return
     * The verifyOtpForEmailUpdate
     */
    public String getVerifyOtpForEmailUpdate() {
        return verifyOtpForEmailUpdate;
    }

    /**
     *
     * @param verifyOtpForEmailUpdate
     * The verifyOtpForEmailUpdate
     */
    public void setVerifyOtpForEmailUpdate(String verifyOtpForEmailUpdate) {
        this.verifyOtpForEmailUpdate = verifyOtpForEmailUpdate;
    }

    /**
     *
     * @return
     * The verifyOtpForMobileUpdate
     */
    public String getVerifyOtpForMobileUpdate() {
        return verifyOtpForMobileUpdate;
    }

    /**
     *
     * @param verifyOtpForMobileUpdate
     * The verifyOtpForMobileUpdate
     */
    public void setVerifyOtpForMobileUpdate(String verifyOtpForMobileUpdate) {
        this.verifyOtpForMobileUpdate = verifyOtpForMobileUpdate;
    }

    /**
     *
     * @return
     * The otpLength
     */
    public String getOtpLength() {
        return otpLength;
    }

    /**
     *
     * @param otpLength
     * The otpLength
     */
    public void setOtpLength(String otpLength) {
        this.otpLength = otpLength;
    }

    /**
     *
     * @return
     * The verificationTypeForMobileUpdate
     */
    public String getVerificationTypeForMobileUpdate() {
        return verificationTypeForMobileUpdate;
    }

    /**
     *
     * @param verificationTypeForMobileUpdate
     * The verificationTypeForMobileUpdate
     */
    public void setVerificationTypeForMobileUpdate(String verificationTypeForMobileUpdate) {
        this.verificationTypeForMobileUpdate = verificationTypeForMobileUpdate;
    }

    /**
     *
     * @return
     * The forgotPasswordIdentifierType
     */
    public String getForgotPasswordIdentifierType() {
        return forgotPasswordIdentifierType;
    }

    /**
     *
     * @param forgotPasswordIdentifierType
     * The forgotPasswordIdentifierType
     */
    public void setForgotPasswordIdentifierType(String forgotPasswordIdentifierType) {
        this.forgotPasswordIdentifierType = forgotPasswordIdentifierType;
    }

    /**
     *
     * @return
     * The otpExpiryDurationInMinutes
     */
    public String getOtpExpiryDurationInMinutes() {
        return otpExpiryDurationInMinutes;
    }

    /**
     *
     * @param otpExpiryDurationInMinutes
     * The otpExpiryDurationInMinutes
     */
    public void setOtpExpiryDurationInMinutes(String otpExpiryDurationInMinutes) {
        this.otpExpiryDurationInMinutes = otpExpiryDurationInMinutes;
    }

    /**
     *
     * @return
     * The verificationTypeForEmailUpdate
     */
    public String getVerificationTypeForEmailUpdate() {
        return verificationTypeForEmailUpdate;
    }

    /**
     *
     * @param verificationTypeForEmailUpdate
     * The verificationTypeForEmailUpdate
     */
    public void setVerificationTypeForEmailUpdate(String verificationTypeForEmailUpdate) {
        this.verificationTypeForEmailUpdate = verificationTypeForEmailUpdate;
    }

    /**
     *
     * @return
     * The maxOtpResendAttempts
     */
    public String getMaxOtpResendAttempts() {
        return maxOtpResendAttempts;
    }

    /**
     *
     * @param maxOtpResendAttempts
     * The maxOtpResendAttempts
     */
    public void setMaxOtpResendAttempts(String maxOtpResendAttempts) {
        this.maxOtpResendAttempts = maxOtpResendAttempts;
    }

    /**
     *
     * @return
     * The otpVerificationOrder
     */
    public String getOtpVerificationOrder() {
        return otpVerificationOrder;
    }

    /**
     * @param otpVerificationOrder
     * The otpVerificationOrder
     */
    public void setOtpVerificationOrder(String otpVerificationOrder) {
        this.otpVerificationOrder = otpVerificationOrder;
    }

    /**
     *
     * @return
     * The otpResendTime
     */
    public String getOtpResendTime() {
        return otpResendTime;
    }

    /**
     *
     * @param otpResendTime
     * The otpResendTime
     */
    public void setOtpResendTime(String otpResendTime) {
        this.otpResendTime = otpResendTime;
    }

    /**
     * @return
     * The maxProfileLimit
     */
    public String getMaxProfileLimit() {
        return maxProfileLimit;
    }

    /**
     *
     * @param maxProfileLimit
     * The maxProfileLimit
     */
    public void setMaxProfileLimit(String maxProfileLimit) {
        this.maxProfileLimit = maxProfileLimit;
    }

    /**
     *
     * @return
     * The isUserprofilesSupported
     */
    public String getIsUserprofilesSupported() {
        return isUserprofilesSupported;
    }

    /**
     *
     * @param isUserprofilesSupported
     * The isUserprofilesSupported
     */
    public void setIsUserprofilesSupported(String isUserprofilesSupported) {
        this.isUserprofilesSupported = isUserprofilesSupported;
    }

    /**
     *
     * @return
     * The age
     */
    public String getAge() {
        return age;
    }

    /**
     *
     * @param age
     * The age
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     *
     * @return
     * The gender
     */
    public String getGender() {
        return gender;
    }

    /**
     *
     * @param gender
     * The gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * This constructor leaves every field null. Gson uses a no-argument constructor when one
     * exists, so parsed objects start from this state and only present keys are overwritten.
     */
    public Fields() {
    }

    /**
     * Returning 0 declares that the flattened form holds no file descriptors, which is true here
     * because every field is a String or a boxed primitive.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed sequence that the two readers replay one-to-one. A Parcel
     * stores no field names, so position alone decides which value lands in which field. For
     * example, swapping the writes of signin and signup would load each into the other on the
     * receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and records it, so readString returns null for the same slot
        // and unset text fields survive the round trip.
        dest.writeString(this.value);
        dest.writeString(this.verifyOtpForEmailUpdate);
        dest.writeString(this.verifyOtpForMobileUpdate);
        dest.writeString(this.otpLength);
        dest.writeString(this.verificationTypeForMobileUpdate);
        dest.writeString(this.forgotPasswordIdentifierType);
        dest.writeString(this.otpExpiryDurationInMinutes);
        dest.writeString(this.verificationTypeForEmailUpdate);
        dest.writeString(this.maxOtpResendAttempts);
        dest.writeString(this.otpVerificationOrder);
        dest.writeString(this.otpResendTime);
        dest.writeString(this.signin);
        dest.writeString(this.signup);
        dest.writeString(this.payment);
        dest.writeString(this.stream);
        dest.writeString(this.maxProfileLimit);
        dest.writeString(this.isUserprofilesSupported);
        dest.writeString(this.age);
        dest.writeString(this.gender);
        dest.writeString(this.isEmailSupported);
        dest.writeString(this.isMobileSupported);
        dest.writeString(this.pin_expiry_duration_in_sec_client);
        // The boxed fields use writeValue rather than writeInt or writeByte. writeValue writes a
        // type tag before the data, so a null length is written as a null tag and read back as
        // null, while writeInt(null) would throw on unboxing.
        dest.writeValue(this.length);
        dest.writeValue(this.is_enabled);
        dest.writeValue(this.expiry_duration);
        dest.writeValue(this.pull_interval);
        dest.writeString(this.image_extension);
        // image_size sits between two writeString calls, so the reader must use readValue at
        // exactly this position. Reading it with readString would consume the type tag as text and
        // misalign every later field.
        dest.writeValue(this.image_size);
        dest.writeString(this.getOtp);
        dest.writeString(this.resendOtp);
        dest.writeString(this.verifyOtp);
        // This is the last slot. A new field added to the class belongs after it here and also
        // after the matching read in both readFromParcel and the constructor, so earlier positions
        // stay unchanged.
        dest.writeString(this.isForgotPasswordSupported);
    }

    /**
     * This method fills an existing instance from a Parcel, using the same sequence as the Parcel
     * constructor, and overwrites all fields. It must read from the point where writeToParcel
     * began. Starting elsewhere in the Parcel shifts each value onto the wrong field.
     */
    public void readFromParcel(Parcel source) {
        this.value = source.readString();
        this.verifyOtpForEmailUpdate = source.readString();
        this.verifyOtpForMobileUpdate = source.readString();
        this.otpLength = source.readString();
        this.verificationTypeForMobileUpdate = source.readString();
        this.forgotPasswordIdentifierType = source.readString();
        this.otpExpiryDurationInMinutes = source.readString();
        this.verificationTypeForEmailUpdate = source.readString();
        this.maxOtpResendAttempts = source.readString();
        this.otpVerificationOrder = source.readString();
        this.otpResendTime = source.readString();
        this.signin = source.readString();
        this.signup = source.readString();
        this.payment = source.readString();
        this.stream = source.readString();
        this.maxProfileLimit = source.readString();
        this.isUserprofilesSupported = source.readString();
        this.age = source.readString();
        this.gender = source.readString();
        this.isEmailSupported = source.readString();
        this.isMobileSupported = source.readString();
        this.pin_expiry_duration_in_sec_client = source.readString();
        // readValue reads the type tag that writeValue wrote and returns a boxed Integer or null.
        // The cast matches what was written at this position. If the write and read order drift
        // apart, the cast can throw ClassCastException, for example when a Boolean arrives where
        // an Integer is expected.
        this.length = (Integer) source.readValue(Integer.class.getClassLoader());
        // is_enabled comes back as Boolean, or null when it was null on the sending side, keeping
        // the three-state meaning across the Parcel.
        this.is_enabled = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.expiry_duration = (Integer) source.readValue(Integer.class.getClassLoader());
        this.pull_interval = (Integer) source.readValue(Integer.class.getClassLoader());
        this.image_extension = source.readString();
        // image_size is read with readValue like the other boxed fields, matching the writeValue
        // at the same position in writeToParcel.
        this.image_size = (Integer) source.readValue(Integer.class.getClassLoader());
        this.getOtp = source.readString();
        this.resendOtp = source.readString();
        this.verifyOtp = source.readString();
        this.isForgotPasswordSupported = source.readString();
    }

    /**
     * This constructor is the path CREATOR uses. It repeats readFromParcel line for line, so any
     * change to field order or types must be made in writeToParcel, readFromParcel and here
     * together. Being protected, it is reached from outside through CREATOR rather than directly.
     */
    protected Fields(Parcel in) {
        this.value = in.readString();
        this.verifyOtpForEmailUpdate = in.readString();
        this.verifyOtpForMobileUpdate = in.readString();
        this.otpLength = in.readString();
        this.verificationTypeForMobileUpdate = in.readString();
        this.forgotPasswordIdentifierType = in.readString();
        this.otpExpiryDurationInMinutes = in.readString();
        this.verificationTypeForEmailUpdate = in.readString();
        this.maxOtpResendAttempts = in.readString();
        this.otpVerificationOrder = in.readString();
        this.otpResendTime = in.readString();
        this.signin = in.readString();
        this.signup = in.readString();
        this.payment = in.readString();
        this.stream = in.readString();
        this.maxProfileLimit = in.readString();
        this.isUserprofilesSupported = in.readString();
        this.age = in.readString();
        this.gender = in.readString();
        this.isEmailSupported = in.readString();
        this.isMobileSupported = in.readString();
        this.pin_expiry_duration_in_sec_client = in.readString();
        // The class loader passed to readValue is only needed for Parcelable or Serializable
        // values. For a boxed Integer the tag alone decides the type, so this call still returns
        // an Integer or null.
        this.length = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.expiry_duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.pull_interval = (Integer) in.readValue(Integer.class.getClassLoader());
        this.image_extension = in.readString();
        // This read keeps the same slot as its write: one value-tagged entry between the
        // image_extension and getOtp strings.
        this.image_size = (Integer) in.readValue(Integer.class.getClassLoader());
        this.getOtp = in.readString();
        this.resendOtp = in.readString();
        this.verifyOtp = in.readString();
        this.isForgotPasswordSupported = in.readString();
    }

    /**
     * Android looks up a public static field named exactly CREATOR to unparcel this type. Renaming
     * it breaks unparceling even though the class still compiles.
     */
    public static final Creator<Fields> CREATOR = new Creator<Fields>() {
        @Override
        public Fields createFromParcel(Parcel source) {
            // createFromParcel builds a fresh instance by passing the Parcel to the protected
            // constructor, which consumes this object's slots in write order.
            return new Fields(source);
        }

        @Override
        public Fields[] newArray(int size) {
            // newArray returns an array of the requested size with every element null. The
            // framework fills the entries when it unparcels typed arrays of Fields.
            return new Fields[size];
        }
    };
}
