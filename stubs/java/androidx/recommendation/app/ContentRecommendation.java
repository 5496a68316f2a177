/*
 * Stand-in for androidx.recommendation's ContentRecommendation (no registry serves
 * androidx.recommendation): holds one recommendation and builds its Notification
 * (category "recommendation") for the TV launcher.
 */
package androidx.recommendation.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

public final class ContentRecommendation {

    /** The only intent type the app uses: the content intent starts an activity. */
    public static final int INTENT_TYPE_ACTIVITY = 1;

    private static final String EXTRA_CONTENT_TYPES = "android.contentType";
    private static final String EXTRA_RUNNING_TIME = "android.contentDuration";

    private final int mBadgeIcon;
    private final String mTitle;
    private final String mText;
    private final Intent mIntent;
    private final int mRequestCode;
    private final Bundle mIntentOptions;
    private final int mColor;
    private final Bitmap mContentImage;
    private final long mRunningTime;
    private final String mBackgroundImageUri;
    private final String[] mContentTypes;
    private final int mProgressMax;
    private final int mProgress;

    private ContentRecommendation(Builder b) {
        mBadgeIcon = b.mBadgeIcon;
        mTitle = b.mTitle;
        mText = b.mText;
        mIntent = b.mIntent;
        mRequestCode = b.mRequestCode;
        mIntentOptions = b.mIntentOptions;
        mColor = b.mColor;
        mContentImage = b.mContentImage;
        mRunningTime = b.mRunningTime;
        mBackgroundImageUri = b.mBackgroundImageUri;
        mContentTypes = b.mContentTypes == null ? null : b.mContentTypes.clone();
        mProgressMax = b.mProgressMax;
        mProgress = b.mProgress;
    }

    @SuppressWarnings("deprecation")
    public Notification getNotificationObject(Context context) {
        Notification.Builder builder = new Notification.Builder(context)
                .setCategory(Notification.CATEGORY_RECOMMENDATION)
                .setContentTitle(mTitle)
                .setContentText(mText)
                .setSmallIcon(mBadgeIcon)
                .setLargeIcon(mContentImage)
                .setColor(mColor)
                .setLocalOnly(true)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, mRequestCode, mIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, mIntentOptions));
        if (mProgressMax > 0) {
            builder.setProgress(mProgressMax, mProgress, false);
        }
        Bundle extras = new Bundle();
        if (mBackgroundImageUri != null) {
            extras.putString(Notification.EXTRA_BACKGROUND_IMAGE_URI, mBackgroundImageUri);
        }
        if (mContentTypes != null) {
            extras.putStringArray(EXTRA_CONTENT_TYPES, mContentTypes);
        }
        extras.putLong(EXTRA_RUNNING_TIME, mRunningTime);
        builder.addExtras(extras);
        return builder.build();
    }

    /** Values stay in the builder after build(), so one builder can serve several recommendations. */
    public static final class Builder {
        private int mBadgeIcon;
        private String mTitle;
        private String mText;
        private Intent mIntent;
        private int mRequestCode;
        private Bundle mIntentOptions;
        private int mColor;
        private Bitmap mContentImage;
        private long mRunningTime;
        private String mBackgroundImageUri;
        private String[] mContentTypes;
        private int mProgressMax;
        private int mProgress;

        public Builder setBadgeIcon(int iconResourceId) {
            mBadgeIcon = iconResourceId;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        /** intentType is INTENT_TYPE_ACTIVITY, the only type the app sends. */
        public Builder setContentIntentData(int intentType, Intent intent, int requestCode, Bundle options) {
            // intentType is never read here, and getNotificationObject always builds the
            // PendingIntent with getActivity; the androidx class picks an activity, broadcast or
            // service PendingIntent by this type and rejects any other value.
            mIntent = intent;
            mRequestCode = requestCode;
            mIntentOptions = options;
            return this;
        }

        public Builder setColor(int color) {
            mColor = color;
            return this;
        }

        public Builder setContentImage(Bitmap image) {
            mContentImage = image;
            return this;
        }

        public Builder setRunningTime(long length) {
            mRunningTime = length;
            return this;
        }

        public Builder setBackgroundImageUri(String imageUri) {
            mBackgroundImageUri = imageUri;
            return this;
        }

        public Builder setContentTypes(String[] types) {
            mContentTypes = types;
            return this;
        }

        /** A max of 0 shows no progress bar. */
        public Builder setProgress(int max, int progress) {
            mProgressMax = max;
            mProgress = progress;
            return this;
        }

        public ContentRecommendation build() {
            return new ContentRecommendation(this);
        }
    }
}
