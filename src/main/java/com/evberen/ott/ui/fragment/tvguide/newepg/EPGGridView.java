/*
 * Draws a TV program guide: a time bar on top, channel numbers with logos or names on the left, a
 * row of program blocks per visible channel, and a LIVE marker at an internal clock. An EpgAdapter
 * supplies channels and events. The view keeps a time window, a milliseconds-per-pixel scale and a
 * row window, and getXFrom and getTopFrom turn times and rows into pixels. Arrow and page keys go
 * through EpgKeyListener into setSelection, which clamps indices, shifts both windows, notifies
 * listeners and redraws. initAdapter, run by setAdapter and on size changes, must set the windows
 * first; a 30-second tick advances the clock while attached.
 */
package com.evberen.ott.ui.fragment.tvguide.newepg;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.collect.Maps;
import com.evberen.ott.R;
import com.evberen.ott.ui.fragment.tvguide.misc.EPGUtil;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.Channel;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ottsdk.OttSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EPGGridView extends View {

    public final HashMap<String, String> mUserPreferencesMap;
    private static final String DEFAULT_DATE_FORMAT = "EE, MMM dd";
    private static final String DEFAULT_HOUR_MIN_12_FORMAT = "hh:mm a";
    private static final String DEFAULT_TIME_12_FORMAT = "dd/MMM/yy hh:mm a";
    private static final String DEFAULT_TIME_24_FORMAT = "dd/MMM/yy HH:mm";
    private static final String FULL_DATE_FORMAT = "EE, MMM dd, hh:mm a";
    /**
     * Formatters are built once with the default locale. drawTimeBar switches mTimeFormat between
     * mHourMin12Format and mTime24Format on each frame, and mFullDateTimeFormat is only used to
     * build log messages.
     */
    private final SimpleDateFormat mTime12Format = new SimpleDateFormat(DEFAULT_TIME_12_FORMAT, Locale.getDefault());
    private final SimpleDateFormat mHourMin12Format = new SimpleDateFormat(DEFAULT_HOUR_MIN_12_FORMAT,
            Locale.getDefault());
    private final SimpleDateFormat mTime24Format = new SimpleDateFormat(DEFAULT_TIME_24_FORMAT, Locale.getDefault());
    private final SimpleDateFormat mFullDateTimeFormat = new SimpleDateFormat(FULL_DATE_FORMAT, Locale.getDefault());
    /**
     * Text drawn at the left end of the time bar by drawDayOfWeek; it stays empty until
     * setGenreTitle is called.
     */
    private String genreTitle = "";
    /**
     * When false, the selected-row background and the white selection outlines are not drawn;
     * requestFocus turns it back on.
     */
    boolean showSelection = true;
    private SimpleDateFormat mDateFormat;
    /**
     * Formatter for the time bar labels. drawTimeBar replaces it every frame while isHourSystem is
     * true; when that flag is false it keeps whichever formatter was chosen last, initially the
     * 24-hour one.
     */
    private SimpleDateFormat mTimeFormat = mTime24Format;
    /**
     * With isHourSystem true, labels follow the device's 24-hour setting unless
     * isForce12HoursFormat forces the 12-hour pattern.
     */
    private boolean isHourSystem = true;
    private boolean isForce12HoursFormat = false;

    /**
     * Chooses between a dashed and a solid paint for the vertical current-time line.
     */
    private boolean isShowDotedLineBar = true;

    /**
     * Appended to event titles that drawEventWithBorder has to shorten to fit their block.
     */
    private static final String FILL_STRING = "...";

    /**
     * The SRC transfer mode makes the time bar background replace whatever rows were drawn beneath
     * it instead of blending with them.
     */
    private final Xfermode mTimeBarXferMode;

    private static final int ONE_MIN_MILLIS = 1 * 60 * 1000; // 1 minute in millis
    /**
     * 90 minutes: 3 * 30 * 60 * 1000 = 5,400,000 ms, the default width of the visible time window.
     */
    private static final int NINGTY_MIN_MILLIS = 3 * 30 * 60 * 1000; // 90 minutes in millis
    /**
     * performDayScroll moves the selected start time by this amount to land on the same time one
     * day later or earlier.
     */
    private static final int DAY_SCROLL_OFFSET_MILLIS = 24 * 60 * 60 * 1000; // 24 hours in millis
    /**
     * Clock tick built in the constructor; onAttachedToWindow posts it and onDetachedFromWindow
     * removes it.
     */
    private Runnable mRedrawRunnable;
    /**
     * Makes initAdapter anchor the window at the internal clock. When false, initAdapter keeps the
     * date of mTimeOffset but takes the wall clock's hour and minute.
     */
    private boolean isTodaySelected = false;
    /**
     * Provide the default parameters, maybe some of them can be changed by EPGGridView.
     */
    private static final int DEFAULT_TIME_LABEL_VIEWPORT_MILLIS = NINGTY_MIN_MILLIS;
    /**
     * With the 90-minute viewport this gives viewport / spacing = 3 labels per screen: at the
     * lower boundary, at +30 minutes and at +60 minutes.
     */
    private static final int DEFAULT_TIME_LABEL_SPACING_MILLIS = 1 * 30 * 60 * 1000; // 30 minutes in millis

    private static final int ITEM_LAYOUT_COLOR = 0xcc000000;
    private static final int ITEM_LAYOUT_SELECTED_COLOR = 0xff343434;
    private static final int ITEM_TEXT_COLOR = 0xff676767;
    private static final int EVENT_SELECTED_BG_COLOR = 0xff0085c3;
    private static final int TIME_BAR_LINE_COLOR = 0xfff93822;
    private static final int TIME_SCALE = 1000;
    private static final boolean showToasts = false;
    private static final int TIME_BAR_TEXT_COLOR = 0xffd6d6d6;
    private static final int TIME_START_COLOR = 0x1701C0FE;
    private static final int TIME_END_COLOR = 0x3000C0FF;
    private static final int EVENT_LINE_COLOR = 0xff5a5a5a;
    /**
     * setRowSelection lets the timeline follow the new row's program only when the selected
     * program lasts at least this long.
     */
    private static final int ONE_HOUR_MILLIS = 60 * 60 * 1000;
    private static final int ITEM_HEIGHT = 100;
    private static final int CHANNEL_ITEM_WIDTH = 220;
    private static final int EVENT_TITLE_MARGIN = 10;
    private static final int CHANNEL_NAME_MARGIN = 15;
    private static final int TEXT_SIZE = 27;
    private static final int TIME_BAR_LINE_WIDTH = 2;
    private static final int CHANNEL_LAYOUT_MARGIN = 1;
    private static final int CHANNEL_LAYOUT_PADDING = 1;
    private static final int SANS = 1;
    private static final int SERIF = 2;
    private static final int MONOSPACE = 3;
    private static final int STOKE_WIDTH = 2;
    private static final int HALF_AN_HOUR_MILLIS = 0;

    /**
     * Scratch rectangles reused every frame. onDraw passes mDrawingRect to each helper and each
     * one overwrites its fields. drawTimeBarLine relies on the bottom edge left by
     * drawTimeBarDayIndicator, so those two must keep their order.
     */
    private final Rect mDrawingRect;
    private final Rect mClipRect;
    private final Rect mMeasuringRect;

    /**
     * Shared paint whose colour, text size, alignment, typeface and transfer mode are changed by
     * the draw helpers. Its state at any point depends on which helper ran last, including the
     * previous frame's drawDayOfWeek.
     */
    private final Paint mPaint;
    /**
     * Used only for the selection outlines; its width and colour are set right before each use.
     */
    private final Paint mStrokePaint;

    /**
     * Placeholder resource passed with every banner image load.
     */
    private int default_poster;

    private int default_channel_icon;

    private int mTextSize;
    private int mEventLineColor;
    private int mItemTextColor;
    private int mItemTextSelectedColor;
    private int mChannelTextSelectedColor;
    private int mEventTextSelectedColor;
    private int mItemLayoutColor;
    private int mItemLayoutSelectedColor;

    private int channelBannerSelectedColor;
    private int mEventSelectedBackground;
    private int mTimeBarLineColor;
    private int mTimeBarTextColor;
    private int mTimeBarBackground;
    private int channelItemBgColor;
    private int mTimeStartColor;
    private int mTimeEndColor;
    private int mTimeBarHeight;
    private int mItemLayoutHeight;
    private int mChannelItemWidth;
    /**
     * Width of the channel-number column at the far left; it is added into every x position in the
     * event area, as in getXFrom.
     */
    private int mChannelNumberWidth = getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_50);
    /**
     * Offsets from dimension resources, used to place the LIVE badge in drawTimeLineHead.
     */
    private final int epg_time_go_live_top_margin;
    private final int epg_time_line_top_header_margin;

    private final int epg_time_go_live_bottom_margin;
    private final int mTimeBarHeadHeight;
    private final int mTimeBarHeadWidth;
    private final int mTimeBarHeadTextSize;
    private final int mLiveTextColor;
    private final int mTimeBarLineWidth;
    private final int mEventtitleMargin;
    private final int mChannelNameMargin;
    private final int mLiveTextSize;
    /**
     * Decoded logos keyed by channel name. Nothing in this class removes entries, so a logo stays
     * cached once loaded.
     */
    private final Map<String, Bitmap> mChannelImageCache;
    /**
     * Glide targets for logo loads still in progress, keyed by channel name, so each name has at
     * most one pending request.
     */
    private final Map<String, CustomTarget<Bitmap>> mChannelImageTargetCache;

    /**
     * Banner bitmaps keyed by the banner image string; a failed load stores a bundled fallback
     * under the same key.
     */
    private final Map<String, Bitmap> mBannerImageCache;
    private final Map<String, CustomTarget<Bitmap>> mBannerImageTargetCache;
    /**
     * The registered key listener; setOnKeyListener chains any external OnKeyListener inside it.
     */
    private EpgKeyListener mKeyListener;
    private OnEpgItemSelectedListener mOnItemSelectedListener;
    private onReloadDrawListener onReloadDrawListener;
    private OnEpgItemClickListener mOnItemClickListener;
    private OnEpgItemVisibleChangeListener mOnItemVisibleChangeListener;
    private boolean mMaintainAspectRatio;
    private boolean showChannelImage;
    private boolean shouldDrawTimeLine = false;

    /**
     * The visible time window. getXFrom maps mTimeLowerBoundary to the left edge of the event
     * area, and isEventVisible skips events outside the window.
     */
    private long mTimeLowerBoundary;
    private long mTimeUpperBoundary;
    /**
     * mLandingTimeMillis is the window start chosen by initAdapter; a row's first event that
     * starts earlier is drawn from this time. currentTimeMillis is the internal clock: the tick
     * adds 30 seconds and each drawEvents pass resets it to the system time.
     */
    private long mLandingTimeMillis, currentTimeMillis;

    /**
     * Adapter index of the selected channel, not a visible-row index.
     */
    private int mSelectedRow;
    /**
     * Time remembered across row moves, so that moving up or down selects the program at this time
     * in the new row.
     */
    private long mSelectedEventTimeLine = 0;
    /**
     * Number of rows drawn: the ceiling of the free height divided by the row pitch, capped at the
     * channel count.
     */
    private int mProgramCount;
    /**
     * Adapter index shown in the top visible row.
     */
    private int mFirstPosOffset = 0;
    /**
     * Pixel shift added to every row top in getTopFrom; optimizeRowVisibility makes it negative to
     * scroll a partly hidden bottom row into view.
     */
    private int mOffsetY = 0;

    private long mTimeLabelSpacing = DEFAULT_TIME_LABEL_SPACING_MILLIS;
    private long mTimeLabelViewport = DEFAULT_TIME_LABEL_VIEWPORT_MILLIS;
    /**
     * Anchor time from setStartTime or setCurrentTimeMillis; initAdapter overwrites it with the
     * anchor it computes.
     */
    private long mTimeOffset;
    /**
     * Milliseconds per horizontal pixel in the event area, computed by calculateMillisPerPixel.
     */
    private long mMillisPerPixel;
    /**
     * Record the start time and end time in the epg program list.
     */
    private long mMinStartTimeMillis, mMaxEndTimeMillis;

    /**
     * Column found by performDayScroll. While it is above -1, optimizeColumnVisibility starts the
     * window exactly at a short program's start.
     */
    public int fastScrollIndex = -1;
    public long fastScrollDuration = 0l;
    private EpgAdapter mAdapter = null;

    private EpgEvent mSelectedEvent = null;

    public long firstTabStartTime, firstTabEndTime;

    /**
     * Only the date of this value matters when today is not selected, because initAdapter replaces
     * its time of day with the wall clock's hour and minute.
     */
    public void setStartTime(long startTime) {
        mTimeOffset = startTime;

    }

    public EPGGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Resets the selection to row 0 with no event and scrolls the row window to the top. It also
     * collapses the time edges to [clock, clock + viewport], for example [14:00, 15:30] with the
     * 90-minute default. It reads currentTimeMillis and mTimeLabelViewport, so the constructor
     * calls it last.
     */
    private void initVariable() {
        mSelectedEvent = null;
        mSelectedRow = 0;
        mFirstPosOffset = 0;
        mOffsetY = 0;
        mSelectedEventTimeLine = currentTimeMillis;
        mMinStartTimeMillis = currentTimeMillis;
        mMaxEndTimeMillis = currentTimeMillis + mTimeLabelViewport;
    }

    /**
     * The visible row count and the milliseconds-per-pixel scale both depend on the measured size,
     * so both are rebuilt whenever the size changes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initAdapter();
    }

    public void setTodaySelected(boolean todaySelected) {
        this.isTodaySelected = todaySelected;
    }

    /**
     * @param measuredStartTime the adapter start time in millis
     * @param hour              the target hour (24 hours format)
     * @param minute            the target minute
     * @return the calculated target time in millis
     */
    public long primeTimeOfDay(long measuredStartTime, int hour, int minute) {

        Calendar targetCalendar = Calendar.getInstance();

        targetCalendar.setTime(new Date(measuredStartTime));

        targetCalendar.set(Calendar.HOUR_OF_DAY, hour);
        targetCalendar.set(Calendar.MINUTE, minute);
        targetCalendar.set(Calendar.SECOND, 0);
        targetCalendar.set(Calendar.MILLISECOND, 0);

        return targetCalendar.getTimeInMillis();
    }

    /**
     * Anchors the window three spacings before mTimeOffset rounded down to the spacing, then runs
     * the same row-window logic as initAdapter. With 30-minute spacing, an offset of 14:40 gives a
     * window of 13:00 to 14:30; the rounding works on epoch milliseconds.
     */
    private void initAdapter2() {
        mTimeLowerBoundary = mTimeOffset - mTimeOffset % mTimeLabelSpacing - DEFAULT_TIME_LABEL_SPACING_MILLIS * 3;

        mTimeUpperBoundary = mTimeLowerBoundary + mTimeLabelViewport;

        if (mAdapter != null) {
            // Counts the rows that fit below the time bar, including a partly visible last row. A
            // height of 750, a 100 px bar and a 99 + 1 px row pitch give ceil(6.5) = 7.
            mProgramCount = (int) Math
                    .ceil(((float) getMeasuredHeight() - mTimeBarHeight) / (mItemLayoutHeight + CHANNEL_LAYOUT_MARGIN));
            if (mAdapter.getChannelCount() < mProgramCount) {
                mProgramCount = mAdapter.getChannelCount();
            }

            // Set the new mYPosOffset if the channel count changed that make
            // the mFirstPosOffset dismatch.
            if (mFirstPosOffset > mAdapter.getChannelCount() - mProgramCount) {
                mFirstPosOffset = mAdapter.getChannelCount() - mProgramCount;
                int selectRow = getSelectRow();
                optimizeRowVisibility(selectRow);
            }
            // Every visible index is reported, including ones that were already visible before
            // this call.
            if (mOnItemVisibleChangeListener != null) {
                // Say the visible item to the listener
                for (int i = mFirstPosOffset; i < mFirstPosOffset
                        + mProgramCount; ++i) {
                    mOnItemVisibleChangeListener.onEpgItemVisible(i);
                }
            }
        }
        recalculateAndRedraw(mSelectedEvent);
    }

    /**
     * Computes the time window and the row window, then reselects the current event and redraws.
     * In today mode the window starts at the clock rounded down to the spacing, so 14:47 gives
     * 14:30 to 16:00 with the defaults. Otherwise the window keeps mTimeOffset's date and takes
     * the wall clock's hour and minute. onSizeChanged runs this again once the view has a measured
     * size.
     */
    private void initAdapter() {
        if (isTodaySelected) {
            mTimeOffset = currentTimeMillis;
            mTimeLowerBoundary = currentTimeMillis - currentTimeMillis % mTimeLabelSpacing - HALF_AN_HOUR_MILLIS;

            OttCLog.e("NearestHalfHour", mTimeLowerBoundary + "");

        } else {
            Date date = new Date(System.currentTimeMillis());
            // Date.getHours and getMinutes read the wall clock in the default time zone,
            // independent of currentTimeMillis.
            int hour = date.getHours();
            int min = date.getMinutes();

            long timeOfDay = primeTimeOfDay(mTimeOffset, hour, min);
            mTimeOffset = timeOfDay;

            mTimeLowerBoundary = timeOfDay - timeOfDay % mTimeLabelSpacing - HALF_AN_HOUR_MILLIS;

        }

        mTimeUpperBoundary = mTimeLowerBoundary + mTimeLabelViewport;
        // The window start becomes the landing time, to which drawEvents and drawEventWithBorder
        // clamp earlier program starts.
        mLandingTimeMillis = mTimeLowerBoundary;

        OttCLog.e("TAG", mTimeLowerBoundary + " lower boundary Time :" + mFullDateTimeFormat.format(mTimeLowerBoundary));
        OttCLog.e("TAG", mTimeUpperBoundary + " upper boundary Time :" + mFullDateTimeFormat.format(mTimeUpperBoundary)
                + " " + mLandingTimeMillis);

        if (mAdapter != null) {
            mProgramCount = (int) Math
                    .ceil(((float) getMeasuredHeight() - mTimeBarHeight) / (mItemLayoutHeight + CHANNEL_LAYOUT_MARGIN));
            if (mAdapter.getChannelCount() < mProgramCount) {
                mProgramCount = mAdapter.getChannelCount();
            }

            // Set the new mYPosOffset if the channel count changed that make
            // the mFirstPosOffset dismatch.
            if (mFirstPosOffset > mAdapter.getChannelCount() - mProgramCount) {
                mFirstPosOffset = mAdapter.getChannelCount() - mProgramCount;
                int selectRow = getSelectRow();
                optimizeRowVisibility(selectRow);
            }
            if (mOnItemVisibleChangeListener != null) {
                // Say the visible item to the listener
                for (int i = mFirstPosOffset; i < mFirstPosOffset
                        + mProgramCount; ++i) {
                    mOnItemVisibleChangeListener.onEpgItemVisible(i);
                }
            }
        }
        // Passing the current selection keeps it; when there is none, recalculateAndRedraw selects
        // the program at the clock in the selected row.
        recalculateAndRedraw(mSelectedEvent);
    }

    /**
     * Get the nearest half hour than current time.
     *
     * @param millis current time in millis
     * @return the nearest half hour than current time in millis
     */
    private long getNearestHalfHour(long millis) {

        Date date = new Date(millis);

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);

        int remainderMin = calendar.get(Calendar.MINUTE) % 30;

        if (remainderMin < 30) {
            calendar.add(Calendar.MINUTE, -remainderMin);
        } else {
            calendar.add(Calendar.MINUTE, (30 - remainderMin));
        }

        return calendar.getTimeInMillis();

    }

    /**
     * Fires two one-shot deadlines before drawing. It then draws the rows first and the time bar,
     * live line and title after them, on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // refreshNextTimeInterval holds the second time label stored by drawTimeBar. Once the
        // system clock passes it, the reload listener is told, today mode is forced and the window
        // is re-anchored. Zeroing it prevents a second trigger before drawTimeBar stores the next
        // label later in this frame.
        if (refreshNextTimeInterval != null && refreshNextTimeInterval != 0) {
            if (System.currentTimeMillis() >= refreshNextTimeInterval) {
                OttCLog.e("SecondPosition", "true");
                refreshNextTimeInterval = 0l;
                if (null != onReloadDrawListener) {
                    onReloadDrawListener.onEpgItemSelected();
                }
                setTodaySelected(true);
                resetAdapter();
            } else {
                OttCLog.e("SecondPosition", "false");
            }

        }
        // refreshHolePage is the end time of the last event in adapter row 0, stored by
        // drawEvents. When the system clock reaches it, the selection listener's refreshHolePage
        // is called and the deadline is cleared.
        if (refreshHolePage != null && refreshHolePage != 0) {
            OttCLog.e("refreshHolePage", "Time == " + refreshHolePage);
            if (System.currentTimeMillis() >= refreshHolePage) {
                OttCLog.e("refreshHolePage", "true");
                refreshHolePage = 0l;
                mOnItemSelectedListener.refreshHolePage();
            } else {
                OttCLog.e("refreshHolePage", "false");
            }

        }

        // The visible area in scroll coordinates; each helper below rewrites this same rectangle.
        final Rect drawingRect = mDrawingRect;
        drawingRect.left = getScrollX();
        drawingRect.top = getScrollY();
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.bottom = drawingRect.top + getHeight();

        // Rows are drawn only when there are channels. An exception during row drawing, such as
        // the NullPointerException from checkEpgChannel or checkEpgEvent, ends row drawing for
        // this frame, while the time bar, live line and title are still drawn.
        if (mAdapter != null && mAdapter.getChannelCount() > 0) {

            try {
                drawLine(canvas, drawingRect);
                drawChannelListItems(canvas, drawingRect);
                drawEvents(canvas, drawingRect);
            } catch (Exception e) {
            }

        }
        // drawTimeBarLine must come after drawTimeBar, because it starts its line from the
        // rect.bottom left by drawTimeBarDayIndicator.
        drawTimeBar(canvas, drawingRect);
        drawTimeBarLine(canvas, drawingRect);


        drawDayOfWeek(canvas, drawingRect);
    }

    /**
     * Draws genreTitle in bold at the left edge of the time bar; startX minus the channel width
     * and margin equals getScrollX(). It leaves mPaint with the SRC transfer mode, the regular
     * Lato typeface and the time bar background colour.
     */
    private void drawDayOfWeek(Canvas canvas, Rect rect) {
        mPaint.setXfermode(mTimeBarXferMode);
        rect.left = getScrollX() + mChannelItemWidth + CHANNEL_LAYOUT_MARGIN;
        rect.top = getScrollY();
        rect.right = rect.left + getWidth();
        rect.bottom = rect.top + mTimeBarHeight;
        mPaint.setColor(getResources().getColor(R.color.fl_white_50));

        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.fl_text_size_14));
        mPaint.setTypeface(ResourcesCompat.getFont(getContext(),R.font.fl_lato_bold));
        mPaint.setColor(Color.WHITE);

        int startX = rect.left;

        canvas.drawText(genreTitle, startX - (mChannelItemWidth + CHANNEL_LAYOUT_MARGIN), rect.top + (rect.bottom - rect.top) / 2 + mTextSize / 2, mPaint);
        Typeface typefaceNormal = ResourcesCompat.getFont(getContext(),R.font.fl_lato_regular);
        mPaint.setTypeface(typefaceNormal);
        mPaint.setColor(mTimeBarBackground);

    }
    /**
     * Redraws right away, because the title is read only in onDraw.
     */
    public void setGenreTitle(String title) {
        genreTitle = title;
        redraw();
    }
    /**
     * Fills the time bar to the right of the channel columns, clipped to that area. For each label
     * it draws the time text, a tick mark below it and a horizontal rule from the label to the
     * display's right edge. Label i is lower boundary + i * spacing for each i below viewport /
     * spacing, so the defaults give three labels.
     */
    private void drawTimeBar(Canvas canvas, Rect rect) {
        mPaint.setXfermode(mTimeBarXferMode);
        rect.left = getScrollX() + mChannelItemWidth + CHANNEL_LAYOUT_MARGIN + mChannelNumberWidth;
        rect.top = getScrollY();
        rect.right = rect.left +  getWidth();
        rect.bottom = rect.top + mTimeBarHeight;

        mClipRect.left = getScrollX() + mChannelItemWidth + CHANNEL_LAYOUT_MARGIN + mChannelNumberWidth ;
        mClipRect.top = getScrollY();
        mClipRect.right = getScrollX() + getWidth();
        mClipRect.bottom = mClipRect.top + mTimeBarHeight;
        canvas.save();
        canvas.clipRect(mClipRect);

        mPaint.setColor(mTimeBarBackground);
        canvas.drawRect(rect, mPaint);

        mPaint.setColor(getResources().getColor(R.color.fl_white_50));

        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.fl_text_size_14));

        Paint p = new Paint();
        p.setColor(getResources().getColor(R.color.fl_line_color));
        // Evaluated every frame, so a change to the device's 24-hour setting shows on the next
        // draw.
        if (isHourSystem) {
            mTimeFormat = mHourMin12Format;
            // Depending on app time format settings or devise language, set time format
            if (!isForce12HoursFormat && DateFormat.is24HourFormat(getContext())) {
                mTimeFormat = mTime24Format;
            }
        }

        for (int i = 0; i < mTimeLabelViewport / mTimeLabelSpacing; ++i) {

            Long timeLabel = mTimeLowerBoundary + mTimeLabelSpacing * i;
            String hourMin = mTimeFormat.format(timeLabel);

            // The second label is recorded as the next refresh deadline: with the window at 14:30
            // and 30-minute spacing, onDraw re-anchors once the clock passes 15:00.
            if(i==1)
            {
                refreshNextTimeInterval = timeLabel;

            }
            canvas.drawText(hourMin,
                    getXFrom(timeLabel),
                    rect.top + (rect.bottom - rect.top) / 2 + mTextSize / 2,
                    mPaint);


            canvas.drawText("'",
                    getXFrom(timeLabel), rect.top + (rect.bottom - rect.top) / 2 + mTextSize / 2 + getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_17),
                    mPaint);
            // The rule runs to the display width; the clip keeps it inside the time bar area.
            canvas.drawLine(getXFrom(timeLabel), rect.top + (rect.bottom - rect.top) / 2 + mTextSize / 2 + getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_12),
                    getResources().getDisplayMetrics().widthPixels, rect.top + (rect.bottom - rect.top) / 2 + mTextSize / 2 + getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_12),
                    p);
        }
        // The clip is restored first because the day indicator covers the channel columns, which
        // lie outside the clip; the transfer mode is then reset to normal.
        canvas.restore();
        drawTimeBarDayIndicator(canvas, rect);
        mPaint.setXfermode(null);
    }


    /**
     * Paints the corner above the channel columns with the time bar background and centres a
     * single-space string in it. Alignment is put back to LEFT for later helpers.
     */
    private void drawTimeBarDayIndicator(Canvas canvas, Rect rect) {
        rect.left = getScrollX();
        rect.top = getScrollY();
        rect.right = rect.left + mChannelItemWidth + mChannelNumberWidth + CHANNEL_LAYOUT_MARGIN;
        rect.bottom = rect.top + mTimeBarHeight;

        mPaint.setColor(mTimeBarBackground);
        canvas.drawRect(rect, mPaint);

        mPaint.setColor(mTimeBarTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Align.CENTER);
        canvas.drawText(" ", rect.left + (rect.right - rect.left) / 2,
                rect.top + (rect.bottom - rect.top) / 2 + mTextSize / 2, mPaint);
        mPaint.setTextAlign(Align.LEFT);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Draws a horizontal separator at each visible row's top, across the full width from the
     * scroll x left in rect. It then draws one vertical divider at the right edge of the channel
     * columns, from below the time bar down one view height.
     */
    private void drawLine(Canvas canvas, Rect rect) {
        mPaint.setColor(mEventLineColor);
        for (int i = 0; i < mProgramCount; ++i) {

            rect.top = getTopFrom(i);
            rect.right = rect.left + getWidth();

            canvas.drawLine(rect.left, rect.top, rect.right, rect.top, mPaint);
        }
        canvas.drawLine(getScrollX() + mChannelItemWidth + mChannelNumberWidth, getScrollY() + mTimeBarHeight, getScrollX() + mChannelItemWidth + mChannelNumberWidth, getScrollY() + mTimeBarHeight + getHeight(), mPaint);
    }

    /**
     * Draws the current-time line only when the internal clock lies in [lower, upper);
     * shouldDrawTimeLine records the result for isGoliveVisible and the clock tick. The line is
     * mTimeBarLineWidth pixels wide and starts half the head text size above the time bar's
     * bottom.
     */
    private void drawTimeBarLine(Canvas canvas, Rect rect) {
        Long timeline = currentTimeMillis;
        if (shouldDrawTimeLine(timeline)) {
            shouldDrawTimeLine = true;


            rect.left = getXFrom(timeline);
            rect.top = rect.bottom - mTimeBarHeadTextSize / 2;
            rect.right = rect.left + mTimeBarLineWidth;
            rect.bottom = rect.top + getHeight();

            mPaint.setColor(mTimeBarLineColor);
            if (isShowDotedLineBar) {
                Paint paint = new Paint();
                paint.setStrokeWidth(1.1f);// set the width
                paint.setColor(mTimeBarLineColor);// set the color
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too

                // Dashed pattern: 5px line, 5px gap
                PathEffect effect = new DashPathEffect(new float[]{5, 5}, -4.5f);
                paint.setPathEffect(effect);

                canvas.drawRect(rect, paint);

            } else {
                canvas.drawRect(rect, mPaint);
            }
            // mPaint still holds the line colour, which drawTimeLineHead uses to fill the LIVE
            // badge.
            drawTimeLineHead(canvas, rect, currentTimeMillis);
        } else {
            shouldDrawTimeLine = false;

        }
    }

    /**
     * Places a rounded badge at the x of millis minus half mTimeBarHeadWidth, shifted by dimension
     * offsets, and writes LIVE centred in it in mLiveTextColor. Alignment is restored to LEFT
     * afterwards.
     */
    private void drawTimeLineHead(Canvas canvas, Rect rect, long millis) {

        rect.left = getXFrom(millis)
                - mTimeBarHeadWidth / 2
                + epg_time_go_live_top_margin
                + getResources().getDimensionPixelOffset(R.dimen.fl_live_left);

        rect.bottom = getScrollY() + mTimeBarHeight - epg_time_go_live_bottom_margin + getResources().getDimensionPixelOffset(R.dimen.fl_live_bottom);

        rect.top = rect.bottom - mTimeBarHeadHeight - mTimeBarHeadTextSize / 2 - epg_time_line_top_header_margin + getResources().getDimensionPixelOffset(R.dimen.fl_live_top);
        rect.right = rect.left + getResources().getDimensionPixelOffset(R.dimen.fl_live_right);

        canvas.drawRoundRect(rect.left, rect.top,
                rect.right, rect.bottom, 3, 3, mPaint);

        mPaint.setColor(mLiveTextColor);

        mPaint.setTextSize(mLiveTextSize);
        mPaint.setTextAlign(Align.CENTER);

        canvas.drawText("LIVE", rect.left + (rect.right - rect.left) / 2,
                rect.top + (rect.bottom - rect.top) / 2 + mTimeBarHeadTextSize / 2,
                mPaint);

        mPaint.setTextAlign(Align.LEFT);
    }

    /**
     * With images, each visible row gets a number cell and a logo cell; otherwise it gets a single
     * name cell with status icons.
     */
    private void drawChannelListItems(Canvas canvas, Rect rect) {
        mMeasuringRect.left = getScrollX();
        mMeasuringRect.top = getScrollY();
        mMeasuringRect.right = rect.left + mChannelItemWidth;
        mMeasuringRect.bottom = mMeasuringRect.top + getHeight();

        if (showChannelImage) {
            for (int i = 0; i < mProgramCount; ++i) {
                drawChannelItemNumber(canvas, i, rect);
                drawChannelItemWithImage(canvas, i, rect);
            }
        } else {
            for (int i = 0; i < mProgramCount; ++i) {
                drawChannelItem(canvas, i, rect);
            }
        }

    }

    /**
     * Fits the bitmap's aspect ratio to rect along its longer side, editing rect in place. A 200 x
     * 100 bitmap in a 220 x 100 cell gives (100 - 220 * 0.5) / 2 = -5, so the rect grows 5 px up
     * and down to 110 px high. A 100 x 200 bitmap gives (220 - 100 / 2) / 2 = 85, leaving a
     * centred column 50 px wide.
     */
    private Rect getDrawingRectForChannelImage(@NonNull Rect rect, @NonNull Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        float ratio = (float) height / (float) width;
        int clientWidth = rect.right - rect.left;
        int clientHeight = rect.bottom - rect.top;
        if (width > height) {
            int resizedHeight = (int) (clientHeight - (clientWidth * ratio)) / 2;
            rect.top += resizedHeight;
            rect.bottom -= resizedHeight;
        } else if (width <= height) {
            int resizedWidth = (int) (clientWidth - (clientHeight / ratio)) / 2;
            rect.left += resizedWidth;
            rect.right -= resizedWidth;
        }
        return rect;
    }

    /**
     * Draws a logo cell right of the number column, highlighted when it holds the selected row
     * regardless of showSelection. A cached logo is drawn directly. Otherwise one load is started
     * per channel name, and the cell stays plain until the bitmap arrives and redraw runs.
     */
    private void drawChannelItemWithImage(Canvas canvas, int index, Rect rect) {
        rect.left = getScrollX() + mChannelNumberWidth;
        rect.top = getTopFrom(index);
        rect.right = rect.left + mChannelItemWidth;
        rect.bottom = rect.top + mItemLayoutHeight;
        mPaint.setColor(mEventLineColor);
        canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, mPaint);

        mPaint.setColor(getResources().getColor(R.color.fl_tvguide_bg_color));

        int cP = index + mFirstPosOffset;
        int sP = getSelectRow();
        if (cP == sP) {
            mPaint.setColor(getResources().getColor(R.color.fl_tvguide_selected_row_color));
        }

        canvas.drawRect(rect, mPaint);

        Channel channel = checkEpgChannel(index + mFirstPosOffset);

        String imgUrl = channel.getChannelImageUrl();

        if (mChannelImageCache.containsKey(channel.getName())) {
            Bitmap bmp = mChannelImageCache.get(channel.getName());
            canvas.drawBitmap(bmp, null,
                    mMaintainAspectRatio ? getDrawingRectForChannelImage(rect, bmp) : rect, null);
        } else {
            // The logo is requested square, at the smaller of the cell width and the row height.
            int size = Math.min(mChannelItemWidth, mItemLayoutHeight);
            // The pending target is kept until onResourceReady or onLoadFailed, so no second load
            // starts for that name while it is in the map.
            if (!mChannelImageTargetCache.containsKey(channel.getName())) {
                mChannelImageTargetCache.put(channel.getName(), new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bmp, Transition<? super Bitmap> transition) {
                        // The bitmap is cached before the pending target is dropped, so the next
                        // draw finds it and starts no new load.
                        mChannelImageCache.put(channel.getName(), bmp);
                        redraw();
                        mChannelImageTargetCache.remove(channel.getName());
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Only the pending target is removed, so the next frame that shows this
                        // channel requests the logo again.
                        mChannelImageTargetCache.remove(channel.getName());
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
                EPGUtil.loadImageInto(getContext(), imgUrl, size, size,
                        mChannelImageTargetCache.get(channel.getName()), R.drawable.fl_ic_empty_channel_icon);
            }
        }
    }

    /**
     * Draws the channel-number cell and centres getRemoteChannelId in it from the measured text
     * bounds: x = centre - width / 2 and baseline = centre + height / 2. The selection colour
     * applies only while showSelection is true.
     */
    private void drawChannelItemNumber(Canvas canvas, int index, Rect rect) {
        rect.left = getScrollX() ;
        rect.top = getTopFrom(index);
        rect.right = rect.left + mChannelNumberWidth;
        rect.bottom = rect.top + mItemLayoutHeight;
        Paint p = new Paint();
        p.setColor(channelItemBgColor);
        int cP = index + mFirstPosOffset;
        int sP = getSelectRow();
        if (cP == sP && showSelection){
            p.setColor(getResources().getColor(R.color.fl_tvguide_selected_row_color));
        }


        canvas.drawRect(rect, p);
        p.setColor(mEventLineColor);
        canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, p);
        Channel channel = checkEpgChannel(index + mFirstPosOffset);


        p.setTextSize(getResources().getDimensionPixelSize(R.dimen.fl_text_size_12));
        Typeface typefaceNormal = ResourcesCompat.getFont(getContext(),R.font.fl_lato_bold);
        p.setTypeface(typefaceNormal);
        p.setColor(Color.WHITE);
        int mEventTitleCenterY = rect.top + (rect.bottom - rect.top) / 2;
        p.getTextBounds(channel.getRemoteChannelId(), 0, channel.getRemoteChannelId().length(), mMeasuringRect);
        int mHeight = mMeasuringRect.height() / 2;
        int startX = rect.left + ((rect.right - rect.left) / 2);
        canvas.drawText(channel.getRemoteChannelId(), startX - (mMeasuringRect.width() / 2), mEventTitleCenterY + mHeight, p);
    }

    /**
     * Draws a channel-name cell with live and playback icons aligned to the right edge. With a
     * right edge of 220, a 15 px margin and 30 px icons, the playback icon sits at x = 175 and the
     * live icon moves to 130.
     */
    private void drawChannelItem(Canvas canvas, int index, Rect rect) {
        rect.left = getScrollX();
        rect.top = getTopFrom(index);
        rect.right = rect.left + mChannelItemWidth - 1;
        rect.bottom = rect.top + mItemLayoutHeight;
        Boolean isSelect = false;
        final int channelPos = index + mFirstPosOffset;
        mPaint.setColor(mItemLayoutColor);
        if (channelPos == mSelectedRow) { // Set to be selected item layout color
            mPaint.setColor(mItemLayoutSelectedColor);
            isSelect = true;
        }

        canvas.drawRect(rect, mPaint);

        // Channels must be EpgChannel instances here, or the cast throws.
        EpgChannel channel = (EpgChannel) checkEpgChannel(channelPos);
        Boolean isArchived = channel.isArchived();
        Boolean isPlaying = channel.isPlaying();

        if (isPlaying ) {
            float x = rect.right - mLiveIcon.getWidth() - mChannelNameMargin;
            if (isArchived ) {
                x = x - mChannelNameMargin - mLiveIcon.getWidth();
            }
            float y = rect.top + mItemLayoutHeight / 2.0f - mLiveIcon.getHeight() / 2.0f;
            canvas.drawBitmap(mLiveIcon, x, y, mPaint);
        }

        if (isArchived ) {
            float x = rect.right - mPlaybackIcon.getWidth() - mChannelNameMargin;
            float y = rect.top + mItemLayoutHeight / 2.0f - mPlaybackIcon.getHeight() / 2.0f;
            if(isSelect) {
                canvas.drawBitmap(mPlaybackSelectedIcon, x, y, mPaint);
            }else{
                canvas.drawBitmap(mPlaybackIcon, x, y, mPaint);
            }

        }

        String channelName = channel.getName();
        if (channelName == null) {
            channelName = "";
        }

        if (isSelect ) {
            mPaint.setColor(mChannelTextSelectedColor);
        } else {
            mPaint.setColor(mItemTextColor);
        }

        mPaint.setTextSize(mTextSize);

        mPaint.getTextBounds(channelName, 0, channelName.length(), mMeasuringRect);
        // Moves the baseline to the cell's middle plus half the text height, so the name sits
        // vertically centred.
        rect.top += ((rect.bottom - rect.top) / 2) + (mMeasuringRect.height() / 2);
        // Space kept free of text: both margins, plus one icon and one margin for each icon shown.
        // With both 30 px icons that is 30 + 45 + 45 = 120 px, leaving 99 px of a 219 px cell for
        // the name, which breakText cuts without an ellipsis.
        int spaceRight = 2 * mChannelNameMargin;
        if (isPlaying) {
            spaceRight += mLiveIcon.getWidth() + mChannelNameMargin;
        }
        if (isArchived) {
            spaceRight += mPlaybackSelectedIcon.getWidth() + mChannelNameMargin;
        }
        int width = rect.right - rect.left - spaceRight;
        int cnt = mPaint.breakText(channelName, true, width, null);

        channelName = channelName.substring(0, cnt);

        canvas.drawText(channelName, rect.left + mChannelNameMargin, rect.top, mPaint);
    }

    /**
     * Throws a NullPointerException naming the index when the adapter has no channel there; onDraw
     * catches exceptions thrown during row drawing.
     */
    public Channel checkEpgChannel(int index) {
        Channel channel = mAdapter.getChannel(index);
        if (channel == null) {
            throw new NullPointerException(String.format("channel in position %d is null", index));
        }
        return channel;
    }

    /**
     * The same check for the event at row pos and column index. getProgramPosition and
     * recalculateAndRedraw also call it outside the draw path, where nothing catches the
     * exception.
     */
    private EpgEvent checkEpgEvent(int pos, int index) {
        EpgEvent epg = mAdapter.getEvent(pos, index);
        if (epg == null) {
            throw new NullPointerException(
                    String.format("epg in position [%d, %d] is null", pos, index));
        }
        return epg;
    }

    /**
     * Variant fixed to column 0 of the given row.
     */
    private EpgEvent checkEpgEventAtZeroPosition(int index) {
        EpgEvent epg = mAdapter.getEvent(index, 0);
        if (epg == null) {
            throw new NullPointerException(
                    String.format("epg in position [%d, %d] is null", index, 0));
        }
        return epg;
    }

    /**
     * Draws one program block. Missing start or end times fall back to the recorded edges, and the
     * row's first block is clamped to the landing time. The block is filled and its text area
     * trimmed to the visible window and inset by two margins per side. Recordings get a record or
     * scheduled icon, and the title is shortened with an ellipsis. The selected event also gets a
     * white outline over its full, unclipped extent.
     */
    private void drawEventWithBorder(Canvas canvas, int y, int x, EpgEvent epgEvent,
                                     Rect rect) {
        Boolean b = false;
        Boolean showTitle = true;

        final int pos = y + mFirstPosOffset;
        int sel = getSelectRow();
        Long startTime = epgEvent.getStartTime();
        Long endTime = epgEvent.getEndTime();

        if (startTime <= 0) {
            startTime = mMinStartTimeMillis;
        }
        // Only column 0 is clamped, so a program already running when the window was anchored
        // appears to start at the landing time.
        if (x == 0 && mLandingTimeMillis>startTime) {
            startTime = mLandingTimeMillis;
        }
        if (endTime <= 0) {
            endTime = mMaxEndTimeMillis;
        }

        setEventDrawingRectangle(y, startTime, endTime, rect);
        mPaint.setColor(mEventLineColor);
        canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, mPaint);
        if (pos == sel && showSelection) {
            mPaint.setColor(getResources().getColor(R.color.fl_tvguide_selected_row_color));
        } else {
            mPaint.setColor(getResources().getColor(R.color.fl_tvguide_bg_color));
        }


        canvas.drawRect(rect, mPaint);
        // The text area is trimmed to the window, so titles of programs that run past either edge
        // stay in view.
        if (startTime < mTimeLowerBoundary) {
            rect.left = getXFrom(mTimeLowerBoundary);
        }
        if (startTime > 0 && endTime > 0 && endTime > mTimeUpperBoundary) {
            rect.right = getXFrom(mTimeUpperBoundary);
            b = !(epgEvent.getStartTime() == mMinStartTimeMillis && epgEvent.getEndTime() == mMaxEndTimeMillis);

        }


        // This inset and the one below together keep 20 px clear on each side with the default
        // margin; a 300 px block leaves 260 px for icon and title.
        rect.right -= mEventtitleMargin;
        rect.left += mEventtitleMargin;


        if (epgEvent.isRecording()) {
            if (rect.right - rect.left > mRecordIcon.getWidth()) {
                // Recordings that ended before the internal clock get the record icon; later ones
                // get the scheduled icon. No icon is drawn when the block is not wider than the
                // icon.
                if (isPastProgram(endTime)) {
                    canvas.drawBitmap(mRecordIcon, rect.left, rect.top + mItemLayoutHeight/2 - mRecordIcon.getHeight()/2, mPaint);
                    rect.left += mRecordIcon.getWidth() + mEventtitleMargin;
                } else {
                    canvas.drawBitmap(mScheduledIcon, rect.left, rect.top + mItemLayoutHeight/2 - mScheduledIcon.getHeight()/2, mPaint);
                    rect.left += mScheduledIcon.getWidth() + mEventtitleMargin;
                }
            }
        }

        if (epgEvent == mSelectedEvent) {
            mPaint.setColor(mEventTextSelectedColor);
        }
        else if ( pos == sel ) {
            mPaint.setColor(mItemTextSelectedColor);
        }
        else{
            mPaint.setColor(mItemTextColor);
        }


        mPaint.setTextSize(mTextSize);

        // Vertical placement is measured at mTextSize, while the title is drawn at the
        // fl_text_size_18 dimension set just below.
        mPaint.getTextBounds(epgEvent.getName(), 0, epgEvent.getName().length(), mMeasuringRect);
        rect.top += ((rect.bottom - rect.top) / 2) + (mMeasuringRect.height() / 2);
        String title = epgEvent.getName();
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.fl_text_size_18));

        float textLength = mPaint.measureText(title);
        float iconLength = mPaint.measureText(FILL_STRING);


        rect.right -= mEventtitleMargin;
        rect.left += mEventtitleMargin;
        float width = rect.right - rect.left;
        // A title wider than the space is cut to leave room for the ellipsis. In a 100 px space, a
        // 160 px title and a 15 px ellipsis leave 85 px for breakText. If no room is left after
        // the ellipsis, the ellipsis alone is drawn.
        if (textLength > width) {
            float newWidth = width - iconLength;

            if (newWidth > 0) {
                int cnt = mPaint.breakText(title, true, newWidth, null);

                // name cannot fit to a single line
                title = title.substring(0, cnt) + FILL_STRING;
            } else {
                title = FILL_STRING;
            }
        }

        // Title colour: white on the selected row, the guide background colour for dummy events,
        // and half-white otherwise.
        if (showTitle) {
            if (pos == mSelectedRow && showSelection && !epgEvent.isDummy()) {
                mPaint.setColor(getResources().getColor(R.color.fl_white));
            } else if(epgEvent.isDummy()){
                mPaint.setColor(getResources().getColor(R.color.fl_epg_background));  // color change for null programming
            }
            else {
                mPaint.setColor(getResources().getColor(R.color.fl_white_50));
            }
            canvas.drawText(title, rect.left, rect.top, mPaint);
        }

        if (epgEvent == mSelectedEvent && showSelection) {

            OttCLog.d("TAG", "#drawEventWithBorder#epgEvent StartTime= " +
                    mFullDateTimeFormat
                            .format(mSelectedEvent.getStartTime()) + " EndTime= "
                    + mFullDateTimeFormat.format(mSelectedEvent.getEndTime()));

            mStrokePaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_3));
            mStrokePaint.setColor(getResources().getColor(R.color.fl_white));
            mStrokePaint.setStyle(Paint.Style.STROKE);
            // The outline uses the event's own times, not the trimmed text area. It is inset 3.5
            // px at the top and 4 px at the right and bottom.
            rect.right = getXFrom(endTime);
            rect.left = getXFrom(startTime);
            rect.top = getTopFrom(y);
            rect.bottom = rect.top + mItemLayoutHeight;
            canvas.drawRect(rect.left, (float) (rect.top + 3.5), rect.right - 4, rect.bottom - 4, mStrokePaint);
        }
    }

    /**
     * Compared with the internal clock, not the system time.
     */
    public boolean isPastProgram(long endTime) {
        return endTime < currentTimeMillis;
    }

    /**
     * For each visible row, clips to the row's event area. Banner channels get one banner across
     * the window; other rows get each of their visible events. Every event met on the way widens
     * the time edges, and the internal clock is reset to the system time at the end.
     */
    private void drawEvents(Canvas canvas, Rect rect) {
        for (int i = 0; i < mProgramCount; ++i) {
            mClipRect.left = mChannelItemWidth + mChannelNumberWidth;
            mClipRect.top = getTopFrom(i);
            mClipRect.right = getWidth();
            mClipRect.bottom = mClipRect.top + mItemLayoutHeight;

            canvas.save();
            canvas.clipRect(mClipRect);

            int p = i + mFirstPosOffset;
            EpgChannel epgChannel = (EpgChannel) checkEpgChannel(p);
            // Banner channels show, as an image, the first visible event flagged with the string
            // true. When none is visible, the fixed key ---- is drawn through the same banner
            // path.
            if (epgChannel != null && epgChannel.getIsChannelBanner() != null && !epgChannel.getIsChannelBanner().isEmpty()) {
                Boolean eventVisible = false;
                for (int j = 0; j < mAdapter.getEventCount(p); ++j) {
                    EpgEvent epg = checkEpgEvent(p, j);
                    setTimeEdge(epg.getStartTime(), epg.getEndTime(), false);
                    if (isEventVisible(epg.getStartTime(), epg.getEndTime()) && epg != null && epg.getIsChannelBanner() != null && !epg.getIsChannelBanner().isEmpty() && epg.getIsChannelBanner().equalsIgnoreCase("true") ) {
                        eventVisible = true;
                        drawBanner(canvas,rect,i,epg.getBannerImage());
                        break;
                    }
                }
                // No visible banner event: draw the fallback banner
                if (!eventVisible) {
                    drawBanner(canvas, rect, i,"----");
                }
            } else {
                // The refresh deadline read by onDraw always comes from the last event of adapter
                // row 0, whichever row is being drawn.
                EpgEvent epgLastProgram = checkEpgEvent(0, mAdapter.getEventCount(0) - 1);
                refreshHolePage = epgLastProgram.getEndTime();
                for (int j = 0; j < mAdapter.getEventCount(p); ++j) {
                    EpgEvent epg = checkEpgEvent(p, j);
                    if (j == 0) {
                        EpgEvent firstProgramOfList = mAdapter.getEvent(p, 0);
                        // A first event starting before the landing time is edited in the adapter
                        // to start there, and the edges restart from it. Later frames and later
                        // selection then see the clamped start.
                        if(firstProgramOfList.getStartTime() < mLandingTimeMillis) {
                            firstProgramOfList.setStartTime(mLandingTimeMillis);
                            setTimeEdge(mLandingTimeMillis , epg.getEndTime(), true);
                        } else {
                            setTimeEdge(epg.getStartTime(), epg.getEndTime(), false);
                        }

                    } else {
                        setTimeEdge(epg.getStartTime(), epg.getEndTime(), false);
                    }
                    if (isEventVisible(epg.getStartTime(), epg.getEndTime())) {

                        drawEventWithBorder(canvas, i, j, epg, rect);
                    }
                }
            }


            canvas.restore();

        }

        // Resynchronises the clock that the 30-second tick advances, on each frame that finishes
        // drawing events.
        currentTimeMillis = System.currentTimeMillis();

    }

    /**
     * The block spans from the x of start to one pixel short of the x of end, over the full height
     * of visible row pos.
     */
    private void setEventDrawingRectangle(int pos, long start, long end, Rect rect) {
        rect.left = getXFrom(start);
        rect.right = getXFrom(end) - CHANNEL_LAYOUT_PADDING;
        rect.top = getTopFrom(pos);
        rect.bottom = rect.top + mItemLayoutHeight;
    }

    /**
     * Show golive if its live stream
     *
     * @param millis = system.currentmillis;
     */
    private boolean shouldDrawTimeLine(long millis) {
        if (millis < mTimeLowerBoundary || millis >= mTimeUpperBoundary) {
            return false;
        }
        return true;
    }

    /**
     * Check if the event at specified times should be visible on screen.
     *
     * @param start start time
     * @param end   end time
     * @return <code>true</code> if visible
     */
    boolean isEventVisible(long start, long end) {
        if ((start >= mTimeLowerBoundary && start <= mTimeUpperBoundary)
                || (end > mTimeLowerBoundary && end <= mTimeUpperBoundary)
                || (start <= mTimeLowerBoundary && end >= mTimeUpperBoundary)
                || (start <= 0 && end <= 0)) {
            return true;
        }

        return false;
    }

    /**
     * Draws a banner image stretched across the whole visible window of row y, from the cache or
     * after an asynchronous load. The full width is outlined when the row is selected and
     * showSelection is true. The banner key is resolved through OttSDK's media manager before
     * loading.
     */
    private void drawBanner(Canvas canvas, Rect rect, int y, String url) {
        OttCLog.e("loadImageInto", url + "   -- ");

        setEventDrawingRectangle(y, mTimeLowerBoundary, mTimeUpperBoundary, rect);

        final int pos = y + mFirstPosOffset;
        int sel = getSelectRow();
        Long startTime = mTimeLowerBoundary;
        Long endTime = mTimeUpperBoundary;
        if (mBannerImageCache.containsKey(url)) {
            Bitmap bmp = mBannerImageCache.get(url);
            canvas.drawBitmap(bmp, null,
                    mMaintainAspectRatio ? getDrawingRectForChannelImage(rect, bmp) : rect, null);
        } else {
            int size = Math.min(mChannelItemWidth, mItemLayoutHeight);
            if (!mBannerImageTargetCache.containsKey(url)) {
                mBannerImageTargetCache.put(url, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bmp, Transition<? super Bitmap> transition) {
                        mBannerImageCache.put(url, bmp);
                        redraw();
                        mBannerImageTargetCache.remove(url);
                    }
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed banner caches a bundled image under its key, so that key is not
                        // requested again. Which image is used depends on
                        // ClientConfiguration.EPG_WITH_LEFT_GENRE.
                        Bitmap bitmap;
                        if(ClientConfiguration.EPG_WITH_LEFT_GENRE){
                            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.fl_tv_inbetween_banners);
                            mBannerImageCache.put(url, bitmap);
                        } else {
                            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.inbetween_banner_default_image);
                            mBannerImageCache.put(url, bitmap);
                        }
                        redraw();
                        mBannerImageTargetCache.remove(url);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                });

                EPGUtil.loadImageInto(getContext(), OttSDK.getInstance().getMediaManager().getImageAbsolutePath(url), size, size,
                        mBannerImageTargetCache.get(url), default_poster);
            }
        }
        if (sel == pos && showSelection) {

            mStrokePaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_5));
            mStrokePaint.setColor(channelBannerSelectedColor);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            rect.right = getXFrom(endTime) - CHANNEL_LAYOUT_PADDING;
            rect.left = getXFrom(startTime);
            rect.top = getTopFrom(y);
            rect.bottom = rect.top + mItemLayoutHeight;
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, mStrokePaint);
        }
    }



    private int getFirstVisibleChannelPosition() {
        return mFirstPosOffset;
    }

    /**
     * One past the last visible adapter index.
     */
    private int getLastVisibleChannelPosition() {
        return mProgramCount + mFirstPosOffset;
    }

    /**
     * x = (time - lower) / mMillisPerPixel + channel column widths + 1, truncated to int. With a
     * 14:30 lower edge, 3,000 ms per pixel and 220 + 50 px columns, 15:00 maps to 1,800,000 /
     * 3,000 + 271 = 871.
     */
    private int getXFrom(long time) {
        return (int) ((time - mTimeLowerBoundary) / mMillisPerPixel) + mChannelItemWidth + mChannelNumberWidth + CHANNEL_LAYOUT_PADDING;
    }

    /**
     * Row i's top is i * (row height + 1) + time bar height + mOffsetY. With 99 px rows and a 100
     * px bar, row 2 starts at 300 when mOffsetY is 0.
     */
    private int getTopFrom(int i) {

        return (i) * (mItemLayoutHeight + CHANNEL_LAYOUT_MARGIN) + mTimeBarHeight + mOffsetY;
    }

    /**
     * Measures from mTimeOffset rather than from the lower boundary.
     */
    private long getTimeFrom(int width) {
        return mTimeOffset + width * mMillisPerPixel;
    }

    /**
     * Integer division of the viewport by the width of the event area. A 1920 px view with 220 + 1
     * + 50 px of columns leaves 1649 px, so 5,400,000 / 1649 = 3274 ms per pixel. It depends on
     * getWidth, so resetBoundaries recomputes it after layout.
     */
    private long calculateMillisPerPixel() {
        return mTimeLabelViewport
                / (getWidth() - mChannelItemWidth - CHANNEL_LAYOUT_PADDING - mChannelNumberWidth);

    }

    private int getXPositionStart() {
        return getXFrom(currentTimeMillis - (mTimeLabelViewport / 2));
    }

    /**
     * Recomputes the scale, then selects the given event. When the event is null it selects the
     * program at the clock in the selected row, which also becomes the remembered timeline.
     * Selection notifies the listener.
     */
    private void recalculateAndRedraw(EpgEvent epgEvent) {
        resetBoundaries();
        if (mAdapter != null && mAdapter.getChannelCount() > 0) {
            if (epgEvent != null) {
                selectEvent(epgEvent);
            } else {
                int row = mSelectedRow;
                int pos = getProgramPosition(row, currentTimeMillis);
                EpgEvent epg = checkEpgEvent(row, pos);

                selectEvent(epg);
                setSelectTimeLine();
            }
        }
        redraw();
    }

    public boolean isShowSelection() {
        return showSelection;
    }

    public void setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
    }

    /**
     * From the selected event's start, looks one day forward for FAST_FORWARD and one day back for
     * any other key. It finds the event in the selected row containing that time, records it in
     * fastScrollIndex and fastScrollDuration, and selects that column. With no match, fast forward
     * picks the last column and other keys the first.
     */
    public void performDayScroll(int keyCode, long previousDay) {
        long dayTime;
        if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            dayTime = mSelectedEvent.getStartTime() + DAY_SCROLL_OFFSET_MILLIS;
        } else {
            dayTime = mSelectedEvent.getStartTime() - DAY_SCROLL_OFFSET_MILLIS;
        }

        int scrollColnum = getProgramScrollPosition(dayTime, keyCode);

        this.fastScrollIndex = scrollColnum;
        this.fastScrollDuration = dayTime;
        setColumnSelection(scrollColnum);
    }

    /**
     * Takes the selected event's start when it is positive; otherwise the previous timeline is
     * kept.
     */
    private void setSelectTimeLine() {
        Long start = mSelectedEventTimeLine;
        if (mSelectedEvent != null && mSelectedEvent.getStartTime() > 0) {
            start = mSelectedEvent.getStartTime();
        }

        mSelectedEventTimeLine = start;
    }

    /**
     * Only the pixel scale is recomputed; the time window itself is left alone.
     */
    private void resetBoundaries() {
        mMillisPerPixel = calculateMillisPerPixel();
    }

    /**
     * Returns the first event in the row that getEvent accepts for start, or 0 when none matches
     * or the row is out of range.
     */
    private int getProgramPosition(int row, long start) {
        if (row < mAdapter.getChannelCount()) {
            for (int j = 0; j < mAdapter.getEventCount(row); ++j) {
                EpgEvent epg = checkEpgEvent(row, j);
                if (getEvent(epg, start) != null) {
                    return j;
                }
            }
        }

        return 0;
    }

    /**
     * Searches the selected row for an event with start <= t <= end, inclusive at both ends, so at
     * a shared boundary the earlier event wins: at 15:00, 14:00 to 15:00 is chosen over 15:00 to
     * 16:00. Returns 0 when nothing matches.
     */
    private int getProgramPosition(long start) {
        if (mAdapter == null) return 0;

        int eventCount = mAdapter.getEventCount(getSelectRow());

        for (int j = 0; j < eventCount; ++j) {
            EpgEvent epg = mAdapter.getEvent(getSelectRow(), j);

            if (epg.getStartTime() <= start && epg.getEndTime() >= start) {
                return j;
            }
        }

        return 0;
    }

    /**
     * Unlike getProgramPosition(long), the end is exclusive here, so at 15:00 the event 15:00 to
     * 16:00 is chosen. Without a match it returns the last index for FAST_FORWARD and 0 otherwise.
     */
    public int getProgramScrollPosition(long start, int lastDown) {
        int eventCount = mAdapter.getEventCount(getSelectRow());
        for (int j = 0; j < eventCount; ++j) {
            EpgEvent epg = mAdapter.getEvent(getSelectRow(), j);

            if (epg.getStartTime() <= start && epg.getEndTime() > start) {
                return j;
            }

        }
        if (lastDown == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            return eventCount - 1;
        }

        return 0;
    }

    private EpgEvent getProgramAtTime(int row, long start) {
        return checkEpgEvent(row, getProgramPosition(row, start));
    }

    /**
     * A null event only triggers a redraw and leaves the old selection in place.
     */
    private void selectEvent(EpgEvent epgEvent) {
        if (epgEvent != null) {
            OttCLog.d("TAG", "#selectEvent#epgEvent StartTime= " +
                    mFullDateTimeFormat
                            .format(epgEvent.getStartTime()) + " EndTime= "
                    + mFullDateTimeFormat.format(epgEvent.getEndTime()));
            mSelectedEvent = epgEvent;
            notifySelectedEvent();
        } else {
            redraw();
        }
    }

    /**
     * The column passed is found by identity in the selected row, so it is -1 if this event object
     * is not in that row.
     */
    private void notifySelectedEvent() {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onEpgItemSelected(getSelectRow(), getSelectColumn());
        }
        redraw();
    }

    /**
     * Requests both a repaint and a new layout pass.
     */
    public void redraw() {
        invalidate();
        requestLayout();
    }

    /**
     * Returns epg when it relates to time start within the window's upper edge, with missing times
     * replaced by the recorded edges. With start 15:10 and upper 16:00, these match: 15:00 to
     * 15:30 (running at start), 14:00 to 17:00 (running past the window), 15:30 to 15:50 (starting
     * later inside) and 15:45 to 16:30 (starting inside, ending past it). 13:00 to 14:00 and 16:10
     * to 17:00 give null. Callers scan in order, so the first match wins.
     */
    private EpgEvent getEvent(EpgEvent epg, long start) {
        Long s = epg.getStartTime();
        Long e = epg.getEndTime();

        if (s <= 0) {
            s = mMinStartTimeMillis;
        }
        if (e <= 0) {
            e = mMaxEndTimeMillis;
        }

        if (s <= start && e > start && e <= mTimeUpperBoundary) {
            return epg;
        } else if (s < start && e > mTimeUpperBoundary) {
            return epg;
        } else if (s >= start && e <= mTimeUpperBoundary) {
            return epg;
        } else if (s >= start && s < mTimeUpperBoundary && e >= mTimeUpperBoundary) {
            return epg;
        }

        return null;
    }

    /**
     * Moves the time window so event epg is shown after a LEFT or RIGHT move. Other directions and
     * events without times leave it alone, and it moves only when the event touches or crosses an
     * edge. Near the recorded edges the window is pinned to the minimum or maximum, and events
     * ending at or before the landing time leave it unchanged. With LEFT, window 14:30 to 16:00,
     * landing 14:30, edges 14:30 to 20:00 and event 16:20 to 16:50, the window becomes 16:00 to
     * 17:30.
     */
    private void optimizeColumnVisibility(EpgEvent epg, int direction) {
        if (direction != KeyEvent.KEYCODE_DPAD_LEFT && direction != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return;
        }

        Long s = epg.getStartTime();
        Long e = epg.getEndTime();

        if (s <= 0 && e <= 0) {
            return;
        }
        setSelectTimeLine();
        // Move the viewport only when the event is not fully inside it
        if (s <= mTimeLowerBoundary || e >= mTimeUpperBoundary) {
            Long s0 = s - s % mTimeLabelSpacing;
            if (s - mTimeLabelViewport < mMinStartTimeMillis) {
                mTimeLowerBoundary = mMinStartTimeMillis;
                mTimeUpperBoundary = mMinStartTimeMillis + mTimeLabelViewport;
            } else if (mMaxEndTimeMillis - s0 <= mTimeLabelViewport) {
                mTimeLowerBoundary = mMaxEndTimeMillis - mTimeLabelViewport;
                mTimeUpperBoundary = mMaxEndTimeMillis;
            } else if (e > mLandingTimeMillis) {
                if(direction == KeyEvent.KEYCODE_DPAD_LEFT) {
                    mTimeLowerBoundary = s - s % mTimeLabelSpacing;
                } else if(s <= currentTimeMillis && e >= currentTimeMillis) {
                    Long viewPort = s - s % mTimeLabelSpacing;
                    Long rightViewPort = viewPort + mTimeLabelViewport;
                    if(e  < rightViewPort && !isGoliveVisible()) {
                        mTimeLowerBoundary = viewPort;
                        mTimeUpperBoundary = viewPort + mTimeLabelViewport;
                        return;
                    }
                    // A program longer than one spacing is shown ending at the window's right edge
                    // when it fits in the viewport, and otherwise from its start rounded down to
                    // the spacing. A shorter one shifts the window right by one spacing.
                    if (e - s > mTimeLabelSpacing) {
                        // Time range of a program greater than time interval
                        if (e - s <= mTimeLabelViewport) {
                            // The viewport can cover the time range of a program
                            mTimeLowerBoundary = mTimeUpperBoundary  = e;
                            mTimeLowerBoundary =  mTimeLowerBoundary- mTimeLabelViewport;
                        } else {
                            // Cannot be covered
                            mTimeLowerBoundary = s - s % mTimeLabelSpacing;

                        }
                    } else {
                        mTimeLowerBoundary += mTimeLabelSpacing;
                    }
                } else {
                    // The same rules apply to events not on air. When the program's start would
                    // still lie beyond the new window, the window instead starts one spacing
                    // before it.
                    if(e - s > mTimeLabelSpacing) {

                        if(e - s <= mTimeLabelViewport) {

                            mTimeLowerBoundary = mTimeUpperBoundary  = e;

                            mTimeLowerBoundary  = mTimeLowerBoundary - mTimeLabelViewport;
                            if(s >= mTimeLowerBoundary + mTimeLabelViewport ) {
                                mTimeLowerBoundary = s - mTimeLabelSpacing;
                            }
                        } else {
                            mTimeLowerBoundary = s - s % mTimeLabelSpacing;
                            if(s >= mTimeLowerBoundary + mTimeLabelViewport ) {
                                mTimeLowerBoundary = s - mTimeLabelSpacing;
                            }
                        }
                    }
                    else
                    if (fastScrollIndex > -1) {
                        mTimeLowerBoundary = s;
                    } else {
                        mTimeLowerBoundary += mTimeLabelSpacing;

                        if(s >= mTimeLowerBoundary + mTimeLabelViewport ) {
                            mTimeLowerBoundary = s - mTimeLabelSpacing;
                        }
                    }


                }
                mTimeUpperBoundary = mTimeLowerBoundary + mTimeLabelViewport;

            }
        }

    }

    /**
     * Keeps a row inside the area below the time bar by adjusting mOffsetY and stepping
     * mFirstPosOffset by one. With 99 px rows, a 100 px bar and a 700 px view, the row six below
     * the top gives y = 700 and ny = 799, so mOffsetY becomes -99. One row further, the bottom
     * overshoots by more than a row, so the offset gains 99 and the top index moves down by one.
     */
    private void optimizeRowVisibility(int row) {
        int offset = getScrollY() + mTimeBarHeight;
        int topBoundary = offset;
        int bottomBoundary = offset + getHeight() - mTimeBarHeight;
        int pos = mFirstPosOffset;

        int y = (row - pos + 1) * (mItemLayoutHeight + CHANNEL_LAYOUT_MARGIN);
        int ny = y + mItemLayoutHeight;

        if (y + mOffsetY <= topBoundary) {
            mOffsetY = 0;
        } else if (ny + mOffsetY > bottomBoundary) {
            mOffsetY = bottomBoundary - ny;
        }

        if (ny - bottomBoundary > mItemLayoutHeight) {
            mOffsetY += mItemLayoutHeight;
            ++mFirstPosOffset;
        } else if (y < topBoundary) {
            --mFirstPosOffset;
        }

    }

    /**
     * With isFirstTime, the edges are replaced by the given range; otherwise they only widen,
     * taking the earlier start and the later end.
     */
    private void setTimeEdge(long startTime, long endTime, boolean isFirstTime) {
        if (isFirstTime) {
            mMinStartTimeMillis = startTime;
            mMaxEndTimeMillis = endTime;
        } else {
            if (startTime < mMinStartTimeMillis) {
                mMinStartTimeMillis = startTime;
            }

            if (mMaxEndTimeMillis < endTime) {
                mMaxEndTimeMillis = endTime;
            }
        }
    }

    public long getMinStartTimeMillis() {
        return mMinStartTimeMillis;
    }

    public long getMaxEndTimeMillis() {
        return mMaxEndTimeMillis;
    }

    public long getTimeLowerBoundary() {
        return mTimeLowerBoundary;
    }
    public long getLandingTimeMillis() {
        return mLandingTimeMillis;
    }

    public long getTimeUpperBoundary() {
        return mTimeUpperBoundary;
    }

    /**
     * Returns null without an adapter, even if an event was selected before.
     */
    public EpgEvent getSelectEvent() {
        if (mAdapter == null) {
            return null;
        } else {
            return mSelectedEvent;
        }
    }

    /**
     * Casts the adapter's channel to EpgChannel.
     */
    public EpgChannel getSelectChannel() {
        if (mAdapter == null) {
            return null;
        } else {
            return (EpgChannel) mAdapter.getChannel(mSelectedRow);
        }
    }

    /**
     * Returns -1 when no adapter is set.
     */
    public int getSelectRow() {
        return mAdapter == null ? -1 : mSelectedRow;
    }

    /**
     * Finds the selected event by reference in the selected row, so an equal event object from
     * reloaded data is not matched and -1 results.
     */
    public int getSelectColumn() {
        if (mAdapter != null) {
            int eventCount = mAdapter.getEventCount(getSelectRow());

            for (int i = 0; i < eventCount; ++i) {
                if (mSelectedEvent == mAdapter.getEvent(getSelectRow(), i)) {
                    return i;
                }
            }
        }
        return -1;
    }
    /**
     * Returns 0 when an event of the selected row is on air now (strictly between its start and
     * end) and shares its start time with the selected event; otherwise -1. The result is not a
     * column index.
     */
    public int getSelectColumnNew() {
        int i = -1;
        if (mAdapter != null && mAdapter.getChannelCount() > 0) {
            int eventCount = mAdapter.getEventCount(getSelectRow());

            for (int j = 0; j < eventCount; ++j) {
                if (currentTimeMillis > mAdapter.getEvent(getSelectRow(), j).getStartTime() && currentTimeMillis < mAdapter.getEvent(getSelectRow(), j).getEndTime()) {
                    if (mSelectedEvent.getStartTime() == mAdapter.getEvent(getSelectRow(), j).getStartTime()) {
                        i = 0;
                    }
                }
            }
        }
        return i;
    }

    public EpgAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Initialises the windows right away, so a new adapter shows from the current anchor.
     */
    public void setAdapter(EpgAdapter adapter) {
        mAdapter = adapter;
        initAdapter();
    }

    /**
     * The public form replaces both edges outright.
     */
    public void setTimeEdge(long startTime, long endTime) {
        setTimeEdge(startTime, endTime, true);
    }

    /**
     * Ignored unless spacing is positive and viewport is at least spacing. The new values take
     * effect when the windows and scale are next rebuilt, and viewport / spacing sets the label
     * count: 120 and 30 minutes give four labels.
     */
    public void setTimeLabelViewport(long viewport, long spacing) {
        if (spacing > 0 && viewport >= spacing) {
            mTimeLabelViewport = viewport;
            mTimeLabelSpacing = spacing;
        }
    }

    private Bitmap mPlaybackSelectedIcon;

    /**
     * All the icon setters follow this pattern: Resources.ID_NULL is ignored and the previous
     * bitmap kept; otherwise the resource is decoded.
     */
    public void setPlaybackSelectedIcon(int resId) {
        if (resId != Resources.ID_NULL) {
            mPlaybackSelectedIcon = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    private Bitmap mPlaybackIcon;

    public void setPlaybackIcon(int resId) {
        if (resId != Resources.ID_NULL) {
            mPlaybackIcon = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    private Bitmap mRecordIcon;

    public void setRecordIcon(int resId) {
        if (resId != Resources.ID_NULL) {
            mRecordIcon = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    private Bitmap mScheduledIcon;

    public void setScheduleIcon(int resId) {
        if (resId != Resources.ID_NULL) {
            mScheduledIcon = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    private Bitmap mLiveIcon;

    public void setLiveIcon(int resId) {
        if (resId != Resources.ID_NULL) {
            mLiveIcon = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    /**
     * Sets the clock first, then builds the tick, the paints and the caches. It reads styled
     * attributes with built-in defaults and dimension resources, installs the key listener, and
     * finally resets the selection state, which needs the clock and viewport already set.
     */
    public EPGGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentTimeMillis = System.currentTimeMillis();
        mLandingTimeMillis = System.currentTimeMillis();
        firstTabStartTime = currentTimeMillis;
        firstTabEndTime = currentTimeMillis;
        mUserPreferencesMap = new HashMap<>();
        // Advances the clock every 30 seconds and moves to live when the viewport is passed
        mRedrawRunnable = new Runnable() {
            @Override
            public void run() {
                // Adds a fixed 30 seconds whatever time really passed; drawEvents puts the clock
                // back to the system time on each frame.
                currentTimeMillis += 30000L;
                // When the live line was on screen and the clock has left the window, the window
                // is re-anchored, the adapter drops its first event and the program now on air is
                // selected.
                if (shouldDrawTimeLine && currentTimeMillis >= mTimeUpperBoundary) {
                    initAdapter();
                    mAdapter.removeFirstEvent();
                    goLive();
                } else {
                    redraw();
                }
                // Reposts itself, so ticks continue until onDetachedFromWindow removes them.
                postDelayed(mRedrawRunnable, 30000L);
            }
        };
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mTimeBarXferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        // Lets onDraw run for this View.
        setWillNotDraw(false);

        // Computed before any layout, so the scale has no use until initAdapter recomputes it
        // after sizing.
        resetBoundaries();

        mDrawingRect = new Rect();
        mClipRect = new Rect();
        mMeasuringRect = new Rect();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(STOKE_WIDTH);
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.fl_lato_regular);
        mPaint.setTypeface(typeface);


        mStrokePaint = new Paint();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(1);

        default_poster = R.drawable.fl_default_poster;
        default_channel_icon = R.drawable.fl_ic_empty_channel_icon;

        int defaultTextSize = 27;
        int defaultItemTextColor = 0xff676767;
        int defaultTimeBarLineColor = 0xFFF93822;
        int defaultTimeBarTextColor = 0xFFD6D6D6;
        int defaultTimeStartColor = 0x1701C0FE;
        int defaultTimeEndColor = 0x3000C0FF;

        // The attribute reads below fall back to the given defaults; the array is recycled at the
        // end of the constructor.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EPGGridView);

        int resId = a.getResourceId(R.styleable.EPGGridView_play_back_selected_icon,
                R.drawable.lb_ic_actions_right_arrow);
        setPlaybackSelectedIcon(resId);

        resId = a.getResourceId(R.styleable.EPGGridView_play_back_icon,
                R.drawable.lb_ic_actions_right_arrow);
        setPlaybackIcon(resId);

        resId = a.getResourceId(R.styleable.EPGGridView_record_icon,
                R.drawable.fl_ic_rec_recoreded_btn_bg);

        setRecordIcon(resId);

        resId = a.getResourceId(R.styleable.EPGGridView_schedule_icon,
                R.drawable.fl_ic_rec_scheduled_btn_bg);
        setScheduleIcon(resId);

        resId = a.getResourceId(R.styleable.EPGGridView_live_icon,
                R.drawable.lb_ic_actions_right_arrow);
        setLiveIcon(resId);

        mTextSize = a.getDimensionPixelSize(R.styleable.EPGGridView_textSize,
                defaultTextSize);

        mEventLineColor =
                a.getColor(
                        R.styleable.EPGGridView_event_line_color, getResources().getColor(R.color.fl_epg_line_color));
        mItemTextColor = a.getColor(R.styleable.EPGGridView_item_text_color, defaultItemTextColor);
        mItemTextSelectedColor = a.getColor(
                R.styleable.EPGGridView_item_text_selected_color, Color.WHITE);
        mChannelTextSelectedColor = a.getColor(
                R.styleable.EPGGridView_channel_text_selected_color, mItemTextSelectedColor);
        mEventTextSelectedColor = a.getColor(
                R.styleable.EPGGridView_event_text_selected_color, mItemTextSelectedColor);

        mItemLayoutColor =
                a.getColor(R.styleable.EPGGridView_item_layout_color, getResources().getColor(R.color.fl_white50));
        mItemLayoutSelectedColor = a.getColor(
                R.styleable.EPGGridView_item_layout_selected_color, getResources().getColor(R.color.fl_white50));
        channelBannerSelectedColor = a.getColor(
                R.styleable.EPGGridView_channel_item_layout_selected_color, getResources().getColor(R.color.fl_white));
        mEventSelectedBackground = a.getColor(
                R.styleable.EPGGridView_event_selected_bg_color, EVENT_SELECTED_BG_COLOR);

        mTimeBarLineColor = a.getColor(
                R.styleable.EPGGridView_time_bar_line_color, defaultTimeBarLineColor);
        mTimeBarTextColor = a.getColor(
                R.styleable.EPGGridView_time_bar_text_color, defaultTimeBarTextColor);
        mTimeBarBackground = a.getColor(
                R.styleable.EPGGridView_time_bar_bg_color, Color.TRANSPARENT);
        channelItemBgColor = getResources().getColor(R.color.fl_epg_channel_num_color);

        mTimeStartColor = a.getColor(
                R.styleable.EPGGridView_time_start_color, defaultTimeStartColor);
        mTimeEndColor = a.getColor(
                R.styleable.EPGGridView_time_end_color, defaultTimeEndColor);
        // Bar height, row height and channel width come from dimension resources, not attributes;
        // the setters below can change them later.
        mTimeBarHeight = getResources().getDimensionPixelSize(R.dimen.fl_epg_time_bar_height);
        mItemLayoutHeight = getResources().getDimensionPixelSize(R.dimen.fl_epg_channel_layout_height);
        mChannelItemWidth = getResources().getDimensionPixelOffset(R.dimen.fl_epg_channel_layout_width);

        epg_time_go_live_top_margin = getResources()
                .getDimensionPixelSize(R.dimen.fl_epg_time_go_live_top_margin);

        epg_time_line_top_header_margin = getResources()
                .getDimensionPixelSize(R.dimen.fl_epg_time_line_top_header_margin);

        epg_time_go_live_bottom_margin = getResources()
                .getDimensionPixelSize(R.dimen.fl_epg_time_go_live_bottom_margin);
        mTimeBarHeadHeight = getResources().getDimensionPixelSize(R.dimen.fl_epg_time_bar_head_height);

        mTimeBarHeadWidth = getResources().getDimensionPixelSize(R.dimen.fl_epg_time_bar_head_width);
        mTimeBarHeadTextSize = getResources()
                .getDimensionPixelSize(R.dimen.fl_epg_time_bar_head_text_size);

        mLiveTextColor = getResources()
                .getColor(R.color.fl_tv_guide_tab_go_live_text_color);
        mLiveTextSize = getResources()
                .getDimensionPixelSize(R.dimen.fl_tvguide_nowlive_text_size);

        mMaintainAspectRatio = false;
        mChannelImageCache = Maps.newHashMap();
        mChannelImageTargetCache = Maps.newHashMap();

        mBannerImageCache = Maps.newHashMap();
        mBannerImageTargetCache = Maps.newHashMap();

        // A missing date_format attribute gives a null string, which setDateFormat replaces with
        // the default pattern.
        setDateFormat(a.getString(R.styleable.EPGGridView_date_format));

        //Set hour kind of system
        isHourSystem = a.getBoolean(R.styleable.EPGGridView_hour_system, isHourSystem);

        // With no typeface attribute, or an unknown one, tf stays null and setTypeface clears the
        // Lato font set above. drawDayOfWeek installs Lato regular again at the end of every
        // frame.
        int index = a.getInt(R.styleable.EPGGridView_typeface, -1);
        Typeface tf = null;

        switch (index) {
            case SANS:
                tf = Typeface.SANS_SERIF;
                break;

            case SERIF:
                tf = Typeface.SERIF;
                break;

            case MONOSPACE:
                tf = Typeface.MONOSPACE;
                break;
        }

        setTypeface(tf);

        a.recycle();
        mTimeBarLineWidth = 2;
        mEventtitleMargin = 10;
        mChannelNameMargin = 15;

        // Registered through super, so the override below, which chains external listeners, is
        // bypassed for the internal listener.
        OnKeyListener k = mKeyListener = new EpgKeyListener();
        super.setOnKeyListener(k);
        initVariable();
    }

    public void setShowDotedLineBar(boolean donePlay) {
        isShowDotedLineBar = donePlay;
    }

    public void setDate12FormatForcefully(boolean IsForce12Hr) {
        isForce12HoursFormat = IsForce12Hr;
    }

    /**
     * Use a specific format string to indicate how to display date in time bar. An empty or invalid format string
     * falls back to the default format.
     *
     * @param dateFormatString Java supported date format string
     */
    public void setDateFormat(String dateFormatString) {
        try {
            if (TextUtils.isEmpty(dateFormatString))
                dateFormatString = DEFAULT_DATE_FORMAT;
            mDateFormat = new SimpleDateFormat(dateFormatString, Locale.getDefault());

        } catch (Exception e) {
            mDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
        }
    }

    public void setHourSystem(boolean isHours) {
        isHourSystem = isHours;
    }

    public void setChannelImageAspectRatio(boolean maintainAspectRatio) {
        mMaintainAspectRatio = maintainAspectRatio;
    }

    /**
     * The setters in this group only store the value; nothing changes on screen until redraw,
     * reset or the next frame.
     */
    public void setTextSize(int size) {
        mTextSize = size;
    }

    public void setEventLineColor(int color) {
        mEventLineColor = color;
    }

    public void setItemTextColor(int color) {
        mItemTextColor = color;
    }

    public void setItemTextSelectedColor(int color) {
        mItemTextSelectedColor = color;
    }

    public void setChannelTextSelectedColor(int color) {
        mChannelTextSelectedColor = color;
    }

    public void setEventTextSelectedColor(int color) {
        mEventTextSelectedColor = color;
    }

    public void setItemLayoutColor(int color) {
        mItemLayoutColor = color;
    }

    public void setItemLayoutSelectedColor(int color) {
        mItemLayoutSelectedColor = color;
    }

    public void setEventSelectedBackground(int color) {
        mEventSelectedBackground = color;
    }

    public void setTimeBarLineColor(int color) {
        mTimeBarLineColor = color;
    }

    public void setTimeBarTextColor(int color) {
        mTimeBarTextColor = color;
    }

    public void setTimeBarBackground(int color) {
        mTimeBarBackground = color;
    }

    public void setTimeStartEndColor(int start, int end) {
        mTimeStartColor = start;
        mTimeEndColor = end;
    }

    /**
     * Time bar height, row height and channel width feed the row count and pixel scale, which
     * change only when initAdapter runs again.
     */
    public void setTimeBarHeight(int height) {
        mTimeBarHeight = height;
    }

    public void setItemLayoutHeight(int height) {
        mItemLayoutHeight = height;
    }

    public void setShowChannelImage(boolean showChannelImage) {
        this.showChannelImage = showChannelImage;
    }

    public void setChannelItemWidth(int width) {
        mChannelItemWidth = width;
    }

    /**
     * Skips the call when the same Typeface object is already set.
     */
    public void setTypeface(Typeface tf) {
        if (mPaint.getTypeface() != tf) {
            mPaint.setTypeface(tf);
        }
    }

    /**
     * Clears the selection and scroll, then rebuilds the windows from the anchor.
     */
    public void reset() {
        initVariable();
        initAdapter();
    }

    /**
     * Re-anchors the windows, then has the adapter drop its first event. The program on air is
     * reselected when the old selection lies wholly before the landing time.
     */
    public void resetAdapter() {
        initAdapter();
        updateColumnPositionNecessary();
    }
    private void updateColumnPositionNecessary() {
        if (mAdapter == null || mAdapter.getChannelCount() <= 0) {
            return;
        }
        // When the selected event starts and ends at or before the landing time, the event on air
        // in the selected row is fetched first. The chosen object therefore does not depend on
        // removeFirstEvent shifting indexes, and it is selected afterwards.
        if(mSelectedEvent != null && mSelectedEvent.getStartTime() <= mLandingTimeMillis && mSelectedEvent.getEndTime() <= mLandingTimeMillis) {
            EpgEvent epgSelected = mAdapter.getEvent(getSelectRow(), getProgramPosition(currentTimeMillis));
            try {
                mAdapter.removeFirstEvent();
            } catch (Exception e) {
                OttCLog.e("EpgSelection","exception" + e.getMessage());
            }
            recalculateAndRedrawAndSelect(epgSelected);
            redraw();
        } else {
            mAdapter.removeFirstEvent();
            redraw();
        }
    }
    /**
     * Selects epgEvent directly; the listener gets the column on air at the clock, computed after
     * the first event was removed.
     */
    private void recalculateAndRedrawAndSelect(EpgEvent epgEvent) {
        resetBoundaries();
        if (mAdapter != null && mAdapter.getChannelCount() > 0 ) {
            if (epgEvent != null) {
                mSelectedEvent = epgEvent;
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onEpgItemSelected(getSelectRow(), getProgramPosition(currentTimeMillis));
                }
                redraw();
            }
        }
        redraw();
    }

    /**
     * After a data change, reselects the program at the remembered timeline on the selected row;
     * selectEvent notifies the listener.
     */
    public void notifyDataChange() {
        if (mAdapter == null) {
            OttCLog.i("TAG", "notifyDataChange: please set adapter first");
            return;
        }

        EpgEvent epg = getProgramAtTime(getSelectRow(), mSelectedEventTimeLine);
        selectEvent(epg);
        redraw();
    }

    /**
     * Moves the selection and lets the timeline follow the new event.
     */
    public void setSelection(int row, int column) {
        setSelection(row, column, true);
    }

    /**
     * Reflects the last drawTimeBarLine call, so it changes only on the next frame.
     */
    public boolean isGoliveVisible() {
        return shouldDrawTimeLine;
    }

    /**
     * The central selection path. Row and column are clamped to the adapter; column 12 in a row of
     * 10 events becomes 9. Before any rows are visible, the row is put at the top, the event
     * stored and initAdapter rerun. Otherwise the row window is moved and clamped, and the
     * timeline may follow the event. Row and time windows are then adjusted, the event is selected
     * with listener notification, and visibility changes are reported.
     */
    public void setSelection(int row, int column, boolean setSelectionTimeLine) {
        if (mAdapter == null || mAdapter.getChannelCount() <= 0) {
            return;
        }
        if (row < 0) {
            row = 0;
        } else if (row > mAdapter.getChannelCount() - 1) {
            row = mAdapter.getChannelCount() - 1;
        }

        if (column < 0) {
            column = 0;
        } else if (column > mAdapter.getEventCount(row) - 1) {
            column = mAdapter.getEventCount(row) - 1;
        }

        EpgEvent epg = mAdapter.getEvent(row, column);

        if (epg != null) {
            // No rows are visible yet, so scrolling cannot be computed; the selection is stored
            // and the windows rebuilt with this row on top.
            if (mProgramCount == 0) {
                mSelectedRow = row;
                mFirstPosOffset = row;
                mSelectedEvent = epg;
                initAdapter();
                return;
            }

            int pos = mFirstPosOffset;
            if (row < mFirstPosOffset) {
                mFirstPosOffset = row;
            } else if (row > mFirstPosOffset + mProgramCount) {
                mFirstPosOffset = row - mProgramCount;
            }

            if (mFirstPosOffset > mAdapter.getChannelCount() - mProgramCount) {
                mFirstPosOffset = mAdapter.getChannelCount() - mProgramCount;
            } else if (mFirstPosOffset < 0) {
                mFirstPosOffset = 0;
            }

            int direction = 0;
            Boolean b = false;
            // An event that ends at or before the remembered timeline, or starts at or after it,
            // resets the timeline to its start. It also lets optimizeColumnVisibility move the
            // window by the LEFT rules.
            if (setSelectionTimeLine) {
                OttCLog.e("mSelectedEventTimeLine", mSelectedEventTimeLine + "");
                if (epg.getEndTime() <= mSelectedEventTimeLine) {
                    b = true;
                    direction = KeyEvent.KEYCODE_DPAD_LEFT;
                    OttCLog.e("mSelectedEventTimeLine", epg.getEndTime() + "   == ");

                } else if (epg.getStartTime() >= mSelectedEventTimeLine) {
                    b = true;
                    direction = KeyEvent.KEYCODE_DPAD_LEFT;
                    OttCLog.e("mSelectedEventTimeLine", epg.getStartTime() + "  == ");
                }
            }
            mSelectedEvent = epg;
            mSelectedRow = row;
            if (b) {
                setSelectTimeLine();
            }
            optimizeRowVisibility(row);
            optimizeColumnVisibility(epg, direction);
            recalculateAndRedraw(epg);

            if (mFirstPosOffset != pos && mOnItemVisibleChangeListener != null) {
                // Determine the new item and say it to the listener
                int count = mProgramCount;
                // Diffs the old and new visible index ranges: moving from 3..8 to 4..9 reports 9
                // as visible and 3 as invisible.
                List<Integer> oldTmpPos = createPosList(pos, pos + count - 1);
                List<Integer> newTmpPos = createPosList(mFirstPosOffset, mFirstPosOffset + count - 1);
                for (Integer newT : newTmpPos) {
                    if (!oldTmpPos.contains(newT)) {
                        mOnItemVisibleChangeListener.onEpgItemVisible((int) newT);
                    }
                }
                for (Integer oldT : oldTmpPos) {
                    if (!newTmpPos.contains(oldT)) {
                        mOnItemVisibleChangeListener.onEpgItemInvisible((int) oldT);
                    }
                }
            }
        }
        if (epg == null) {
            OttCLog.e("EPGGridView", "event we got is null");
        } else {
            OttCLog.e("EPGGridView", "event end time" + epg.getEndTime() );
            OttCLog.e("EPGGridView", "landingTime" + mLandingTimeMillis);
        }

    }

    /**
     * Inclusive at both ends; empty when end is below start.
     */
    private List<Integer> createPosList(int start, int end) {
        List<Integer> data = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            data.add(i);
        }
        return data;
    }

    /**
     * Keeps the remembered timeline and picks the matching program in the new row.
     */
    public void setRowSelection(int row) {
        if (mAdapter == null || mAdapter.getChannelCount() <= 0) {
            return;
        }
        setSelection(row, getProgramPosition(row, mSelectedEventTimeLine), false);

    }

    /**
     * Key-driven row move. If the selected non-banner event is on air and the key was UP or DOWN,
     * the new row selects the program on air at the clock. In that case the timeline follows only
     * when the selected program lasts at least an hour. Otherwise the program at the remembered
     * timeline is chosen.
     */
    public void setRowSelection(int row, int prevKeyCode) {
        if (mAdapter == null || mAdapter.getChannelCount() <= 0) {
            return;
        }

        Boolean shouldScroll = false;
        // Requires a selected event: its duration is read here.
        if (mSelectedEvent.getEndTime() - mSelectedEvent.getStartTime() >= ONE_HOUR_MILLIS) {
            shouldScroll = true;
        }
        if (mSelectedEvent != null && mSelectedEvent.getIsChannelBanner() != null && !mSelectedEvent.getIsChannelBanner().equalsIgnoreCase("true")
                && currentTimeMillis > mSelectedEvent.getStartTime() && currentTimeMillis < mSelectedEvent.getEndTime()) {
            if (prevKeyCode == KeyEvent.KEYCODE_DPAD_DOWN || prevKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
                setSelection(row, getProgramPosition(row, currentTimeMillis), shouldScroll);
                return;
            }
        }
        setSelection(row, getProgramPosition(row, mSelectedEventTimeLine), false);

    }

    /**
     * Moves to a column on the current row and lets the timeline follow the new event.
     */
    public void setColumnSelection(int column) {
        if (mAdapter == null || mAdapter.getChannelCount() <= 0) {
            return;
        }
        setSelection(getSelectRow(), column);
    }

    /**
     * Sets both the clock and the anchor; the next drawEvents pass resets the clock to the system
     * time.
     */
    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
        this.mTimeOffset = currentTimeMillis;
    }

    /**
     * Gaining focus turns the selection highlight back on.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        setShowSelection(true);
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Selects the column on air at the internal clock, or column 0 when none is on air.
     */
    public void goLive() {
        setColumnSelection(getProgramPosition(currentTimeMillis));
    }

    /**
     * The same lookup for a given time, inclusive at both ends.
     */
    public void requestNextPreviousDayFocus(long previousDay) {
        int timeOffset = getProgramPosition(previousDay);
        setColumnSelection(timeOffset);
    }

    public void setOnItemSelectedListener(OnEpgItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setonReloadDrawListener(onReloadDrawListener listener) {
        onReloadDrawListener = listener;
    }

    public void setOnItemClickListener(OnEpgItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemVisibleChangeListener(OnEpgItemVisibleChangeListener listener) {
        mOnItemVisibleChangeListener = listener;
    }

    /**
     * The view always keeps EpgKeyListener registered; an external listener is stored inside it
     * and consulted first.
     */
    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        if (mKeyListener != listener) {
            mKeyListener.setOnKeyListener(listener);
        }
        super.setOnKeyListener(mKeyListener);
    }

    /**
     * Deadlines checked by onDraw; 0 or null means none is set.
     */
    private Long refreshNextTimeInterval = 0l, refreshHolePage = 0l;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tick so no callback runs while the view is detached.
        if (mRedrawRunnable != null) {
            removeCallbacks(mRedrawRunnable);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRedrawRunnable != null) {
            removeCallbacks(mRedrawRunnable);
            Long now = (currentTimeMillis) ;
            // The first tick comes after (60000 - now % 1000) / 2 ms, between 29.5 and 30 s; with
            // now ending in 400 ms the delay is 29,800 ms. Later ticks follow every 30 s.
            Long delay = (60000L - (now - now / 1000L * 1000L)) / 2L;
            postDelayed(mRedrawRunnable, delay);

        }

    }


    /**
     * Listener methods return Void, so implementations can only return null.
     */
    public interface OnEpgItemClickListener {

        Void onEpgItemClick(int channelPos, int eventPos);
    }

    /**
     * DPAD_DOWN at the row limit calls loadMore with false, and onDraw calls refreshHolePage when
     * the row-0 deadline passes.
     */
    public interface OnEpgItemSelectedListener {

        Void onEpgItemSelected(int row, int column);

        Void loadMore(boolean loading);
        Void refreshHolePage();

    }
    /**
     * Told when onDraw's label deadline passes, just before the guide switches to today mode and
     * re-anchors.
     */
    public interface onReloadDrawListener {

        Void onEpgItemSelected();

    }

    public void setFirstTabTime(long startTime, long endTime) {
        firstTabStartTime = startTime;
        firstTabEndTime = endTime;
    }

    public long getmLandingTimeMillis() {
        return mLandingTimeMillis;
    }

    public interface OnEpgItemVisibleChangeListener {

        Void onEpgItemInvisible(int position);

        Void onEpgItemVisible(int position);
    }

    /**
     * Handles only ACTION_DOWN. An external listener gets the key first, and if it consumes the
     * key the grid does nothing. Otherwise the grid moves, but false is still returned, leaving
     * the key to default handling.
     */
    private class EpgKeyListener implements OnKeyListener {

        private OnKeyListener mOnKeyListener = null;

        public void setOnKeyListener(OnKeyListener listener) {
            mOnKeyListener = listener;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent ev) {
            if (ev.getAction() != KeyEvent.ACTION_DOWN) return false;

            if (mOnKeyListener != null) {

                if (mOnKeyListener.onKey(v, keyCode, ev)) {
                    return true;
                }
            }

            epgKeyProcessor(v, keyCode, ev);
            return false;
        }

        /**
         * Lead the D-pad of EPGGrid moving according to the key code.
         *
         * @param v       view
         * @param keyCode key code like {@link KeyEvent#KEYCODE_DPAD_LEFT}
         * @param ev      key event
         */
        public void epgKeyProcessor(View v, int keyCode, KeyEvent ev) {
            OttCLog.e("EPGFragment", "666");
            if (ev.getAction() != KeyEvent.ACTION_DOWN || mAdapter == null || mAdapter.getChannelCount() <= 0) {
                return;
            }
            OttCLog.e("EPGFragment", "666");

            int row = mSelectedRow;
            int column = getSelectColumn();

            if (column < 0) {
                column = 0;
            }

            if (row < 0) {
                row = 0;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // On row 0, UP does not move but still refocuses and turns the highlight on.
                    if (row > 0) {
                        setRowSelection(--row, keyCode);
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setFocusable(true);
                            setShowSelection(true);
                            requestFocus();
                        }
                    }, 200);

                    break;
                case KeyEvent.KEYCODE_PAGE_UP:
                    if (row == 0) {
                        break;
                    }
                    int newRow = 0;
                    // Jumps up by one screen of rows, stopping at 0: row 8 with 6 visible rows
                    // goes to 2, and row 5 goes to 0.
                    if ((row - mProgramCount) > 0) {
                        newRow = row - mProgramCount;
                    }
                    setRowSelection(newRow, keyCode);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestFocus();
                        }
                    }, 200);

                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    int itemCount ;
                    // While more rows can be loaded, the last six rows are held back from plain
                    // moves; with 30 channels the limit is row 24. At the limit the row still
                    // advances while isLoadMore is set and it is not the last row, and
                    // loadMore(false) is called in every case.
                    if (!isLoadMore) {
                        itemCount = mAdapter.getChannelCount() - 1;
                        OttCLog.e("rowCount", mAdapter.getChannelCount() - 1 + "  " + itemCount + "  " + row + "  " + "else");
                    }else{
                        itemCount = mAdapter.getChannelCount() - 6;
                        OttCLog.e("rowCount", mAdapter.getChannelCount() - 6 + "  " + itemCount + "  " + row + "  " + "first elase");

                    }
                    if (row < itemCount) {
                        OttCLog.e("rowCount", row + "  " + "if");
                        setRowSelection(++row, keyCode);
                    } else {
                        OttCLog.e("rowCount", row +  "  " + "else");
                        if(isLoadMore) {
                            if(row < mAdapter.getChannelCount() -1){
                                setRowSelection(++row, keyCode);
                            }
                        }
                        mOnItemSelectedListener.loadMore(false);
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestFocus();
                        }
                    }, 200);
                    break;

                case KeyEvent.KEYCODE_PAGE_DOWN:
                    if (row == mAdapter.getChannelCount() - 1) {
                        break;
                    }
                    // Jumps down by one screen of rows, capped at the last channel.
                    int newRow1 = mAdapter.getChannelCount() - 1;
                    if ((row + mProgramCount) < mAdapter.getChannelCount() - 1) {
                        newRow1 = row + mProgramCount;
                    }
                    setRowSelection(newRow1, keyCode);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestFocus();
                        }
                    }, 200);

                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    OttCLog.e("EPGFragment", column + "   Left  " + row);
                    // Moves within the row only; nothing happens at column 0.
                    if (column > 0) {
                        setColumnSelection(--column);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestFocus();
                            }
                        }, 200);

                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    OttCLog.e("EPGFragment", column + "   Right  " + row);
                    // Moves right only when not on the last event; the refocus is posted either
                    // way.
                    if (column < mAdapter.getEventCount(row) - 1) {
                        setColumnSelection(++column);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestFocus();
                        }
                    }, 200);

                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Reports the selected row and column, with column 0 when the selection was
                    // not found in the row.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onEpgItemClick(row, column);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * True only for events flagged live with the string true that ended before the internal clock.
     */
    public boolean isEventFinished(EpgEvent mEvent) {
        if(mEvent != null && mEvent.getIsLive() != null && mEvent.getIsLive().equalsIgnoreCase("true") && mEvent.getStartTime() < currentTimeMillis && mEvent.getEndTime() < currentTimeMillis) {
            return true;
        }
        return false;
    }
    /**
     * Inclusive at both ends, checked against the internal clock.
     */
    public boolean isEventLive(EpgEvent mEvent) {
        if(mEvent != null && mEvent.getStartTime() <= currentTimeMillis && mEvent.getEndTime() >= currentTimeMillis) {
            return true;
        }
        return false;
    }
    /**
     * Set by callers to say more channel rows can be loaded; it changes how DPAD_DOWN limits
     * moves.
     */
    private boolean isLoadMore;
    public void setLoadMore(boolean loadMore){
        isLoadMore = loadMore;
        OttCLog.e("rowCount", isLoadMore + " setLoadMore");
    }

    /**
     * Check whether the selected event is live.
     *
     * @return 0 if the selected event is live, otherwise -1
     */
    public int isFirstProgram() {
        if(mSelectedEvent.getIsLive() != null && mSelectedEvent.getIsLive().equalsIgnoreCase("true")){
            return 0;
        }
        return -1;
    }

}
