/*
 * Draws a scrollable TV program guide: a channel logo column at the left, a time bar across the
 * top, one row of program blocks per channel, and a dashed line with a label at the current time.
 * resetBoundaries maps time to x through mTimeOffset and mMillisPerPixel, and rows map to y
 * through a fixed row height plus margin. onDraw rebuilds the visible time window from the scroll
 * position on each frame and paints channels, events, the time bar and the time line in that
 * order. Data arrives through setEPGData, which merges it into what is already held.
 * recalculateAndRedraw or goLive then pick a selected event and scroll it into view. D-pad key-ups
 * passed to onKeyUp move the selection and request more data at the edges, while touch gestures
 * scroll, fling or report a tapped event through mScroller and the click listener.
 */
package com.evberen.ott.ui.fragment.tvguide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evberen.ott.R;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGChannels;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGDatas;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGEvent;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGState;
import com.evberen.ott.ui.fragment.tvguide.misc.EPGDataImplCustom;
import com.evberen.ott.ui.fragment.tvguide.misc.EPGUtil;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.OttCLog;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.LocalDateTime;

/**
 * Content x grows with time from the baseline mTimeOffset at mMillisPerPixel and is shifted right
 * by the channel column and two margins. Content y grows by one row height plus margin per
 * channel, below the time bar. The channel column and time bar are drawn at
 * getScrollX()/getScrollY(), so they stay pinned while the grid scrolls under them.
 */
public class EPGNew extends ViewGroup {

    /**
     * Two hours of program time are spread across the display width minus the channel column in
     * calculateMillisPerPixel, and this span is also subtracted from the horizontal scroll range.
     */
    public static final int HOURS_IN_VIEWPORT_MILLIS = 2 * 60 * 60 * 1000;
    public static final int TIME_LABEL_SPACING_MILLIS = 30 * 60 * 1000;
    /**
     * Subtracted from the current moment in calculatedBaseLine; at zero the guide's x origin is
     * the moment resetBoundaries last ran.
     */
    public static final int DAYS_BACK_MILLIS = 0 * 24 * 60 * 60 * 1000;
    /**
     * The horizontal scroll range covers one day forward from the baseline; see
     * calculateMaxHorizontalScroll.
     */
    public static final int DAYS_FORWARD_MILLIS = 24 * 60 * 60 * 1000;
    private static final int DEFAULT_TIME_LABEL_SPACING_MILLIS = 30 * 60 * 1000;
    /**
     * Width of the fallback window that sets mMaxEndTimeMillis below.
     */
    private static final int DEFAULT_TIME_LABEL_VIEWPORT_MILLIS = 90 * 60 * 1000;
    /**
     * Padding of 200 seconds of program time that optimizeVisibility adds beyond an event's edge
     * when scrolling it into view.
     */
    private static final long mMargin = 200 * 1000L;
    /**
     * Used only as a pixel amount: optimizeVisibility subtracts it from the horizontal scroll for
     * the longest events.
     */
    private static final int TIME_SCALE = 1000;
    private static final int HALF_AN_HOUR_MILLIS = 0 * 60 * 60 * 1000;
    private static final int ONE_HOUR_MILLIS = 1 * 60 * 60 * 1000;
    private static final int ONE_MIN_MILLIS = 1 * 60 * 1000;
    private static final int NINGTY_MIN_MILLIS = 90 * 60 * 1000;
    /**
     * Direction codes passed to getProgramAtTime and checkIfpagingRequired; they decide whether a
     * failed search steps in time or moves to a neighbouring row.
     */
    public static int SCROLL_DIRECTION_UP = 3;
    public static int SCROLL_DIRECTION_DOWN = 2;
    public static int SCROLL_DIRECTION_LEFT = 0;
    public static int SCROLL_DIRECTION_RIGHT = 1;
    /**
     * Maps a row position to the centre y of its channel cell in content coordinates. It is filled
     * while drawing channel items, so only rows drawn at least once have an entry. The up and down
     * key handlers read it to scroll vertically.
     */
    private final HashMap<Object, Integer> channelMap = new HashMap<>();
    /**
     * Set true when the down key at the last row asks the listener for more channels; it blocks
     * further requests until the owner clears it with setIsPagingLoading.
     */
    public boolean isPagingLoading = false;
    private final Rect mDrawingRect;
    private final Rect mClipRect;
    private final Rect mMeasuringRect;
    private Rect mRecordRect;
    private final Paint mPaint;
    private Paint strokePaint;
    private final GestureDetector mGestureDetector;
    private int mMaxHorizontalScroll;
    private int mMaxVerticalScroll;
    private long mTimeOffset;
    private long mMillisPerPixel;
    private final Scroller mScroller;
    /**
     * Channel logo bitmaps keyed by image URL, filled by the Glide callbacks in drawChannelItem.
     */
    private final Map<String, Bitmap> mChannelImageCache;
    /**
     * Glide targets for logo loads still in flight, keyed by URL; an entry exists only between the
     * request and its success or failure callback.
     */
    private final Map<String, SimpleTarget> mChannelImageTargetCache;
    private EPGClickListener mClickListener;
    private Context mContext;
    private Paint.Style FILL = Paint.Style.FILL;
    private Paint.Align CENTER = Paint.Align.CENTER;
    private Paint.Align LEFT = Paint.Align.LEFT;
    private KeyClickStateListener keyClickStateListener;
    private boolean isFromCategory = false;
    /**
     * When false, reaching the last row with the down key does not request more channels.
     */
    private boolean isPagingNext = true;

    /**
     * Enter/center is ignored while both flags are true; recalculateAndRedraw clears both.
     */
    private boolean goLiveActive = false;
    private boolean goLiveShouldClick = false;

    /**
     * Resource id of the placeholder handed to the logo loader.
     */
    private final int default_poster;
    private EPGDatas epgData = null;
    private String now_live;
    /**
     * Guards the left/right edge handling in onKeyUp so a data request is raised once;
     * checkIfpagingRequired and the down-key request set it, and the owner clears it through
     * setEPGRequested.
     */
    boolean isEPGRequested = false;
    /**
     * Offset of the default time zone from UTC in milliseconds, captured in the constructor.
     */
    int offset;
    private final int mPastRecordBorderColor;
    private final int rec_text_color;
    private final int channel_image_right_margin;
    private final int channel_image_background_left_margin;
    private final int channel_image_background_right_margin;
    private final int epg_time_line_top_margin;
    private final int epg_time_go_live_top_margin;
    private final int epg_time_line_top_header_margin;
    private final int epg_time_go_live_bottom_margin;
    private final int mChannelLayoutMargin;
    private final int mChannelLayoutHeight;
    private final int mChannelLayoutWidth;
    private final int mTimeBarHeadHeight;
    private final int mTimeBarHeadWidth;
    private final int mTimeBarHeadTextSize;
    private final int mTimebarBackground_s;
    private final int mTimebarTextColor;
    private final int mTransparentColor;
    private final int mEventBorderColor;
    private final int mEventLayoutBackgroundFocused;
    private final int mEventLayoutBackgroundUnSelected;
    private final int mEventSelectedBorderColor;
    private final int mEventLayoutFocusedTextColor;
    private final int mTimeBarHeight;
    private final int mTimeBarTextSize;
    private final int mTimeBarLineWidth;
    private final int mTimeBarStrokePadding;
    private final int mTimerBarVerticalSmallLineHeight;
    private final int mTimeBarLineColor;
    private final int mGoLiveTextColor;
    private final int mGoLiveTextSize;
    private Typeface mTypeface;
    private TextPaint mEventTextPaint;
    private Paint fgPaintSel;


    public EPGDatas getEpgData() {
        return epgData;
    }

    public void setIsPagingNext(boolean next) {
        isPagingNext = next;
    }
    public void setIsPagingLoading(boolean loading) {
        isPagingLoading = loading;
    }

    /**
     * Bounds of the currently visible time window in epoch milliseconds. onDraw, onKeyUp and
     * optimizeVisibility recompute them from the scroll position before each use.
     */
    private long mTimeLowerBoundary;
    private long mTimeUpperBoundary;
    /**
     * Stays at the 90-minute default; it only feeds mMaxEndTimeMillis.
     */
    private long mTimeLabelViewport = DEFAULT_TIME_LABEL_VIEWPORT_MILLIS;
    /**
     * Read while the field initializers run, so it is the construction moment and is not refreshed
     * afterwards.
     */
    private long currentTimeMillis = System.currentTimeMillis();
    /**
     * getStartTime and drawEvent use it to clamp the first event of a row that began before this
     * moment.
     */
    private long mLandingTimeMillis = System.currentTimeMillis();
    /**
     * Step that getProgramAtTime adds or subtracts when a left or right search finds nothing and
     * still has depth left.
     */
    private long mTimeLabelSpacing = DEFAULT_TIME_LABEL_SPACING_MILLIS;
    /**
     * Fallback start used when an event's start is not positive.
     */
    private long mMinStartTimeMillis = currentTimeMillis;
    /**
     * Field initializers run in order, so this is the construction moment plus 90 minutes.
     */
    private long mMaxEndTimeMillis = mMinStartTimeMillis + mTimeLabelViewport;
    private EPGEvent selectedEvent = null;
    /**
     * Scratch link used only inside mergeEPGData to chain consecutive events of one channel.
     */
    private EPGEvent prevEvent;

    public EPGNew(Context context) {
        this(context, null);
    }

    public EPGNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /*************
     * LIFECYCLE *
     *************/

    public EPGNew(Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default. Without this call nothing in the guide would be
        // painted.
        setWillNotDraw(false);

        final long now = getCurrentTimeInMillis();
        final TimeZone timeZone = Calendar.getInstance().getTimeZone();
        // getOffset(now) includes any daylight-saving shift in effect at construction time.
        offset = timeZone.getOffset(now);

        // getWidth() is still 0 here, so the upper boundary equals the lower one until
        // onSizeChanged recomputes everything with the real size.
        resetBoundaries();

        mDrawingRect = new Rect();
        mClipRect = new Rect();
        mMeasuringRect = new Rect();
        mRecordRect = new Rect();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint();
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setStrokeWidth(1);
        mGestureDetector = new GestureDetector(context, new OnGestureListener());
        mChannelImageCache = Maps.newHashMap();
        mChannelImageTargetCache = Maps.newHashMap();

        mScroller = new Scroller(context);
        // This friction is higher than the platform's default scroll friction, so flings started
        // in onFling slow down and stop sooner.
        mScroller.setFriction(0.2f);

        Resources res = getResources();

        now_live = res.getString(R.string.fl_now_live);
        default_poster = R.drawable.fl_default_poster;
        mPastRecordBorderColor = res.getColor(R.color.fl_past_event_recorded_bg_color);
        rec_text_color = res.getColor(R.color.fl_rec_text_color);

        // getInteger values are used as raw pixel offsets, unlike the dimension values below,
        // which are already converted to pixels.
        channel_image_right_margin = res.getInteger(R.integer.fl_channel_image_right_margin);
        channel_image_background_left_margin = res.getInteger(R.integer.fl_channel_image_background_left_margin);
        channel_image_background_right_margin = res.getInteger(R.integer.fl_channel_image_background_right_margin);

        epg_time_line_top_margin = res.getDimensionPixelSize(R.dimen.fl_epg_time_line_top_margin);
        epg_time_go_live_top_margin = res.getDimensionPixelSize(R.dimen.fl_epg_time_go_live_top_margin);
        epg_time_line_top_header_margin = res.getDimensionPixelSize(R.dimen.fl_epg_time_line_top_header_margin);
        epg_time_go_live_bottom_margin = res.getDimensionPixelSize(R.dimen.fl_epg_time_go_live_bottom_margin);
        mChannelLayoutMargin = res.getDimensionPixelSize(R.dimen.fl_epg_channel_layout_margin);
        mChannelLayoutHeight = res.getDimensionPixelSize(R.dimen.fl_epg_channel_layout_height);
        mChannelLayoutWidth = res.getDimensionPixelSize(R.dimen.fl_epg_channel_layout_width);

        mTimeBarHeadHeight = res.getDimensionPixelSize(R.dimen.fl_epg_time_bar_head_height);
        mTimeBarHeadWidth = res.getDimensionPixelSize(R.dimen.fl_epg_time_bar_head_width);
        mTimeBarHeadTextSize = res.getDimensionPixelSize(R.dimen.fl_epg_time_bar_head_text_size);
        mTimebarBackground_s = res.getColor(R.color.fl_tvguide_bg_color);
        mTimebarTextColor = res.getColor(R.color.fl_tvguide_date_color);
        mTransparentColor = res.getColor(R.color.fl_transparent);
        mEventBorderColor = res.getColor(R.color.fl_transparent);
        mEventLayoutBackgroundFocused = res.getColor(R.color.fl_tvguide_focused_event_bg_color);
        mEventLayoutBackgroundUnSelected = res.getColor(R.color.fl_tvguide_un_selected_event_bg_color);
        mEventSelectedBorderColor = res.getColor(R.color.fl_tvguide_event_selected_border_color);
        mEventLayoutFocusedTextColor = res.getColor(R.color.fl_tvguide_focused_event_text_color);
        final int mEventTextSize = res.getDimensionPixelSize(R.dimen.fl_text_size_14);
        mTimeBarHeight = res.getDimensionPixelSize(R.dimen.fl_epg_time_bar_height);
        mTimeBarTextSize = res.getDimensionPixelSize(R.dimen.fl_text_size_12);
        mTimeBarLineWidth = res.getDimensionPixelSize(R.dimen.fl_epg_time_bar_line_width);
        mTimeBarStrokePadding = res.getDimensionPixelSize(R.dimen.fl_epg_time_bar_stroke_padding);
        mTimerBarVerticalSmallLineHeight = res.getDimensionPixelSize(R.dimen.fl_epg_time_bar_vertical_line_height);
        mTimeBarLineColor = res.getColor(R.color.fl_us_epg_time_bar);
        mGoLiveTextColor = res.getColor(R.color.fl_tv_guide_tab_go_live_text_color);
        mGoLiveTextSize = res.getDimensionPixelSize(R.dimen.fl_tvguide_nowlive_text_size);

        mTypeface = ResourcesCompat.getFont(getContext(), R.font.fl_lato_regular);
        mEventTextPaint = new TextPaint();
        mEventTextPaint.setColor(Color.WHITE);
        mEventTextPaint.setStyle(Paint.Style.FILL);
        mEventTextPaint.setAntiAlias(true);
        mEventTextPaint.setTextSize(mEventTextSize);
        mEventTextPaint.setTextAlign(Paint.Align.LEFT);
        mEventTextPaint.setLinearText(true);
        mEventTextPaint.setTypeface(mTypeface);

        fgPaintSel = new Paint();
        fgPaintSel.setStrokeWidth(1);
        fgPaintSel.setColor(mTimeBarLineColor);
        fgPaintSel.setStyle(Paint.Style.FILL_AND_STROKE);
        fgPaintSel.setStrokeCap(Paint.Cap.ROUND);
        // The paint draws 10-pixel dashes with 10-pixel gaps at a small phase shift; it is used
        // for the vertical current-time line.
        float[] dashArray = new float[]{10, 10};
        fgPaintSel.setPathEffect(new DashPathEffect(dashArray,-1.5f));

    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final EPGState myState = new EPGState(superState);
        myState.setCurrentEvent(selectedEvent);

        return myState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable savedState) {
        // A state of any other type goes to the superclass. Any exception during restore is
        // swallowed, leaving the current selection untouched.
        try {
            if (!(savedState instanceof EPGState)) {
                super.onRestoreInstanceState(savedState);
                return;
            }

            final EPGState myState = (EPGState) savedState;
            super.onRestoreInstanceState(myState.getSuperState());
            selectedEvent = myState.getCurrentEvent();
        } catch (Exception e) {
        }

    }

    private int getChannelAreaWidth() {
        return mChannelLayoutWidth;
    }

    /**
     * Width left for program blocks once the fixed channel column is removed.
     */
    private int getProgramAreaWidth() {
        return getWidth() - getChannelAreaWidth();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // With no data or empty data nothing is drawn at all, not even the time bar.
        if (epgData != null && epgData.hasData()) {

            // getTimeFrom(getScrollX()) is the time whose content x is scrollX plus the channel
            // column and two margins, that is, the time at the left edge of the program area on
            // screen. For example, with 4472 ms per pixel and scrollX 0 the window starts at
            // mTimeOffset and the upper bound lies 1920 × 4472 = 8,586,240 ms later on a
            // 1920-pixel-wide view.
            mTimeLowerBoundary = getTimeFrom(getScrollX());
            mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth());

            final Rect drawingRect = mDrawingRect;
            drawingRect.left = getScrollX();
            drawingRect.top = getScrollY();
            drawingRect.right = drawingRect.left + getWidth();
            drawingRect.bottom = drawingRect.top + getHeight();

            // Order matters. drawTimebar leaves drawingRect.bottom where drawTimeLine starts its
            // line, and the time bar and time line are painted last so they cover events scrolled
            // beneath the top.
            drawChannelListItems(canvas, drawingRect);

            drawEvents(canvas, drawingRect);

            drawTimebar(canvas, drawingRect);
            drawTimeLine(canvas, drawingRect);
            // Each frame advances the Scroller one step. scrollTo invalidates the view when the
            // position changes, which causes another onDraw, so the animation keeps going until
            // computeScrollOffset returns false.
            if (mScroller.computeScrollOffset()) {

                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            }

        }
    }

    /**
     * The stored context is passed to EPGUtil.loadImageInto for channel logos; it stays null until
     * this is called.
     */
    public void setActivityContext(Context cntx){
        mContext = cntx;
    }

    /**
     * No children are positioned; all content is painted in onDraw.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The width is now known, so boundaries and scroll limits are recomputed and the current
        // selection is restored and scrolled into view.
        recalculateAndRedraw(selectedEvent, false);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touch input goes only to the gesture detector, which drives tapping, scrolling and
        // flinging through OnGestureListener.
        return mGestureDetector.onTouchEvent(ev);
    }

    private void drawTimebarBottomStroke(Canvas canvas, final Rect drawingRect) {
        drawingRect.left = getScrollX();
        // The strip starts mTimeBarStrokePadding above the bar's bottom and is
        // mChannelLayoutMargin tall, in the focused-event colour. Its bottom is left in
        // drawingRect for drawTimeLine.
        drawingRect.top = getScrollY() + mTimeBarHeight - mTimeBarStrokePadding;
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.bottom = drawingRect.top + mChannelLayoutMargin;

        mPaint.setColor(mEventLayoutBackgroundFocused);
        canvas.drawRect(drawingRect, mPaint);
    }

    private void drawTimebar(Canvas canvas, final Rect drawingRect) {
        drawingRect.left = getScrollX();
        drawingRect.top = getScrollY();
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.bottom = drawingRect.top + mTimeBarHeight;

        mClipRect.left = getScrollX();
        mClipRect.top = getScrollY();
        mClipRect.right = mClipRect.left + getWidth();
        mClipRect.bottom = mClipRect.top + mTimeBarHeight;

        // The clip keeps labels and ticks inside the time bar when a label's x falls partly past
        // the bar's edges.
        canvas.save();
        canvas.clipRect(mClipRect);

        strokePaint.setColor(mEventBorderColor);
        canvas.drawRect(drawingRect, strokePaint);

        mPaint.setColor(mTimebarBackground_s);
        canvas.drawRect(drawingRect, mPaint);

        // Draw time labels and their tick marks
        mPaint.setColor(mTimebarTextColor);
        mPaint.setTextSize(mTimeBarTextSize);
        // Four labels are drawn, 30 minutes apart, starting from the half-hour nearest the
        // window's lower bound.
        for (int i = 0; i < 4; i++) {
            // Adding 15 minutes before the integer division rounds to the nearest half-hour. With
            // the lower bound at 10:07, i = 0 gives 10:22 floored to 10:00, and i = 1..3 give
            // 10:30, 11:00 and 11:30. The first label can therefore sit slightly left of the
            // window start.
            final long time = (TIME_LABEL_SPACING_MILLIS * i + (long) (TIME_LABEL_SPACING_MILLIS * 0.5) + mTimeLowerBoundary) / TIME_LABEL_SPACING_MILLIS * TIME_LABEL_SPACING_MILLIS;

            // The y expression reduces to the vertical middle of the bar, which is used as the
            // text baseline.
            canvas.drawText(EPGUtil.getShortTime(time), getXFrom(time), drawingRect.top - mTimeBarTextSize / 2 + (drawingRect.bottom - drawingRect.top) / 2 + mTimeBarTextSize / 2, mPaint);
            // Each label gets a tick mark two line-widths wide, placed mTimeBarHeadHeight plus the
            // top margin above the bar's bottom.
            final Rect lineRect = new Rect(drawingRect);
            lineRect.left = getXFrom(time);
            lineRect.top = lineRect.bottom - mTimeBarHeadHeight - epg_time_line_top_margin;
            lineRect.right = lineRect.left + mTimeBarLineWidth + mTimeBarLineWidth;
            lineRect.bottom = lineRect.top + mTimerBarVerticalSmallLineHeight;

            mPaint.setColor(mTimebarTextColor);
            canvas.drawRect(lineRect, mPaint);
        }


        canvas.restore();


        // This is drawn after restore() so the stroke is not limited by the time bar clip.
        drawTimebarBottomStroke(canvas, drawingRect);
    }

    private void drawTimeLine(Canvas canvas, final Rect drawingRect) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        final long currentTimeMillis = calendar.getTimeInMillis();
        // The line is drawn only when the current time falls in the half-open window [lower,
        // upper).
        if (shouldDrawTimeLine(currentTimeMillis)) {
            //vertical line
            drawingRect.left = getXFrom(currentTimeMillis);
            // drawingRect.bottom still holds the bottom of the stroke that drawTimebarBottomStroke
            // drew, so the dashed line starts there, pulled up by half the head text size.
            // drawTimebar must therefore run before this method.
            drawingRect.top = (drawingRect.bottom) - mTimeBarHeadTextSize / 2;
            drawingRect.right = drawingRect.left + mTimeBarLineWidth;
            drawingRect.bottom = drawingRect.top + getHeight();

            mPaint.setColor(mTimeBarLineColor);
            // The vertical line uses the dashed paint. The mPaint colour set just above is what
            // drawTimeLineHead uses for the label head.
            canvas.drawRect(drawingRect, fgPaintSel);

            //Square head bg
            drawingRect.left = getXFrom(currentTimeMillis) + mTimeBarLineWidth;
            // Only left is used by drawTimeLineHead; it rebuilds the rest of the rectangle.
            drawingRect.top = (mTimeBarHeight) + getScrollY();
            drawingRect.right = drawingRect.left;
            drawingRect.bottom = drawingRect.top + getHeight();

            mPaint.setColor(mTimeBarLineColor);
            drawTimeLineHead(canvas, drawingRect, currentTimeMillis);
        } else {
            drawingRect.left = getScrollX();
            drawingRect.top = getScrollY();
            drawingRect.right = drawingRect.left + mChannelLayoutWidth;
            drawingRect.bottom = drawingRect.top + mTimeBarHeight;

            drawingRect.left = getScrollX() + mChannelLayoutWidth;
            drawingRect.top = (mTimeBarHeight) + getScrollY();
            drawingRect.right = drawingRect.left;
            drawingRect.bottom = drawingRect.top + getHeight();

            mPaint.setColor(mTimeBarLineColor);
            canvas.drawRect(drawingRect, mPaint);
        }
    }


    private void drawTimeLineHead(Canvas canvas, final Rect drawingRect, long currentTimeMillis) {
        // The head is centred on the line, inset 5 pixels on each side. It ends at the bottom of
        // the pinned time bar and rises by the head height plus half the text size.
        drawingRect.left = -mTimeBarHeadWidth / 2 + 5 + drawingRect.left;
        drawingRect.bottom = (getScrollY() + mTimeBarHeight);
        drawingRect.top = (drawingRect.bottom - mTimeBarHeadHeight - mTimeBarHeadTextSize / 2);
        drawingRect.right = drawingRect.left + mTimeBarHeadWidth - 10;
        canvas.drawRoundRect(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.bottom, 3, 3, mPaint);

        mPaint.setColor(mGoLiveTextColor);

        mPaint.setTextSize(mGoLiveTextSize);
        mPaint.setTextAlign(CENTER);
        mPaint.setTypeface(mTypeface);

        // The "now live" text is centred horizontally in the head, with the baseline at the head's
        // middle plus half the head text size.
        canvas.drawText(now_live, (drawingRect.left) + (drawingRect.right - drawingRect.left) / 2, ((drawingRect.top) + ((drawingRect.bottom - drawingRect.top) / 2) + mTimeBarHeadTextSize / 2), mPaint);

        // mPaint is shared by every draw call, so the alignment goes back to LEFT for code that
        // expects left-aligned text.
        mPaint.setTextAlign(LEFT);
    }

    private void drawEvents(Canvas canvas, final Rect drawingRect) {
        final int channelCount = getFirstVisibleChannelPosition(),
                lastVisibleChannelPosition = getLastVisibleChannelPosition();
        for (int channelPosition = channelCount; channelPosition <= lastVisibleChannelPosition; channelPosition++) {
            // Each row's clip starts right of the channel column and its margins, so blocks that
            // began before the window are cut off instead of painting over the logos.
            mClipRect.left = getScrollX() + mChannelLayoutWidth + mChannelLayoutMargin + channel_image_right_margin;
            mClipRect.right = getScrollX() + getWidth();
            mClipRect.top = (mChannelLayoutHeight + mChannelLayoutMargin) * channelPosition + mTimeBarHeight;
            mClipRect.bottom = mClipRect.top + mChannelLayoutHeight + mChannelLayoutMargin + mChannelLayoutMargin;

            canvas.save();
            canvas.clipRect(mClipRect);

            // Each visible row must have a non-null event list, since size() is called on it
            // directly.
            final List<EPGEvent> events = epgData.getEvents(channelPosition);
            final int size = events.size();
            boolean wasEventVisible = false;
            for (int i = 0; i < size; i++) {
                final EPGEvent event = events.get(i);
                // Events are sorted by start in mergeEPGData. Once a visible event is followed by
                // one that is not visible, the rest of the row lies beyond the window and the loop
                // stops.
                if (isEventVisible(event.getStart(), event.getEnd())) {
                    wasEventVisible = true;
                    drawEvent(canvas, channelPosition, i, event, drawingRect);
                } else if (wasEventVisible) {
                    // break if no more events will be visible
                    break;
                }
            }

            canvas.restore();
        }
    }

    /**
     * Returns startTime when it is positive and mMinStartTimeMillis otherwise. For the first event
     * (index 0), a landing time later than that start replaces it, so the result never precedes
     * mLandingTimeMillis for that index.
     */
    public Long getStartTime(int index, Long startTime) {

        long startMillis = mMinStartTimeMillis;

        if (startTime > 0) {
            startMillis = startTime;
        }
        if (index == 0 && mLandingTimeMillis > startMillis) {
            final long landTimeMillis = mLandingTimeMillis;

            // round on HALF_AN_HOUR_MILLIS
            final long millis = (landTimeMillis + HALF_AN_HOUR_MILLIS + (long) (TIME_LABEL_SPACING_MILLIS * 0.5)) / TIME_LABEL_SPACING_MILLIS * TIME_LABEL_SPACING_MILLIS;

            startMillis = landTimeMillis;
        }

        return startMillis;
    }

    private void drawEvent(Canvas canvas, final int channelPosition, final int index, EPGEvent event, final Rect drawingRect) {
        long startMillis = event.getStart();
        long endMillis = event.getEnd();

        long startTimeMillis = event.getStart() > 0 ? startMillis : mMinStartTimeMillis;

        if (index == 0 && mLandingTimeMillis > startTimeMillis) {
            final long landingTimeMillis = mLandingTimeMillis;

            // round on half an hour
            final long millis = (landingTimeMillis + HALF_AN_HOUR_MILLIS + (long) (TIME_LABEL_SPACING_MILLIS * 0.5)) / TIME_LABEL_SPACING_MILLIS * TIME_LABEL_SPACING_MILLIS;
            startTimeMillis = mLandingTimeMillis;

        }
        final long timeLowerBoundary = endMillis > 0 ? endMillis : mMaxEndTimeMillis;

        // The block geometry comes from the event's own start and end, not from the clamped values
        // above.
        setEventDrawingRectangle(channelPosition, event.getStart(), event.getEnd(), drawingRect);

        int eventLayoutBgColor = mEventLayoutBackgroundUnSelected;
        // Every block in the selected event's row gets the focused background and text colour.
        // This compares the row position with the channel ID, so it relies on the two being equal.
        if (selectedEvent != null && selectedEvent.getChannel() != null && channelPosition == selectedEvent.getChannel().getChannelID()) {
            mEventTextPaint.setColor(mEventLayoutFocusedTextColor);
            eventLayoutBgColor = mEventLayoutBackgroundFocused;
        } else {
            mEventTextPaint.setColor(mTimebarTextColor);
        }

        // The selected block gets a 5-pixel border and an inset fill that leaves the border
        // visible. Other blocks reset strokePaint to 1 pixel, because the paint is shared across
        // calls.
        if (event.isSelected()) {
            mPaint.setColor(eventLayoutBgColor);
            strokePaint.setStrokeWidth(5);
            strokePaint.setColor(mEventSelectedBorderColor);
            strokePaint.setStyle(Style.STROKE);
            canvas.drawRect(drawingRect, strokePaint);

            mPaint.setStyle(FILL);
            canvas.drawRect((float) (drawingRect.left + (4.2)), drawingRect.top + 3, (float) (drawingRect.right - (3.5)), drawingRect.bottom - 3, mPaint);
        } else {
            mPaint.setColor(eventLayoutBgColor);
            strokePaint.setColor(mEventBorderColor);
            strokePaint.setStrokeWidth(1);
            strokePaint.setStyle(Style.STROKE);
            canvas.drawRect(drawingRect, strokePaint);

            mPaint.setStyle(FILL);
            canvas.drawRect(drawingRect, mPaint);

        }


        // Copy rect array
        mRecordRect.top = drawingRect.top;
        // drawingRect.top is shifted below for the title baseline, so the REC badge uses this copy
        // of the untouched block bounds.
        mRecordRect.bottom = drawingRect.bottom;
        mRecordRect.left = drawingRect.left;
        mRecordRect.right = drawingRect.right;

        final String title = event.getTitle();
        mEventTextPaint.getTextBounds(title, 0, title.length(), mMeasuringRect);
        // The new top is the block's middle plus half the measured text height, which centres the
        // title vertically as a baseline.
        drawingRect.top += (drawingRect.bottom - drawingRect.top) / 2 + mMeasuringRect.height() / 2;

        final int width = drawingRect.right - drawingRect.left;
        // The text starts 16 pixels in and is ellipsized to the block width minus 20. A 200-pixel
        // block allows 180 pixels of title.
        final int ventuallyReducedWidth = width - 20;


        canvas.drawText(TextUtils.ellipsize(title, mEventTextPaint, ventuallyReducedWidth, TextUtils.TruncateAt.END).toString(), drawingRect.left + 16, drawingRect.top, mEventTextPaint);

        // A non-empty recording label adds a REC badge: filled for events not yet past, outlined
        // for past ones.
        String recStatus = event.getRecordingLabel();
        if (recStatus != null && !recStatus.equalsIgnoreCase("")) {
            if (!event.isPastProgram()) {
                drawRec(canvas, mRecordRect, rec_text_color, mTimeBarLineColor);
            } else {
                drawRecPast(canvas, mRecordRect, rec_text_color);

            }
        }


    }

    private void drawRecPast(Canvas canvas, Rect rect, int textColor) {
        // The badge sits 16 pixels right and 10 pixels down from the block's corner, 60 pixels
        // wide and mTimeBarHeadHeight tall. The caller's rectangle is modified in place.
        rect.left = 16 + rect.left;
        rect.top = 10 + rect.top;
        rect.bottom = rect.top + mTimeBarHeadHeight;
        rect.right = rect.left + 60;

        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(mPastRecordBorderColor);

        canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, 3, 3, strokePaint);

        mPaint.setColor(textColor);
        mPaint.setTextSize(mGoLiveTextSize);
        mPaint.setTextAlign(CENTER);
        mPaint.setTypeface(mTypeface);

        final int textX = (rect.left + rect.width() / 2);
        // Subtracting (descent + ascent) / 2 centres the glyphs vertically. With ascent −20 and
        // descent 5 the baseline falls 7.5 pixels below the badge's centre line.
        final int textY = (int) (rect.top + rect.height() / 2 - ((mPaint.descent() + mPaint.ascent()) / 2f));

        canvas.drawText(Constants.REC, textX, textY, mPaint);
        mPaint.setTextAlign(LEFT);
    }

    private void drawRec(Canvas canvas, Rect rect, int textColor, int eventBgColor) {
        rect.left = 16 + rect.left;
        rect.top = 10 + rect.top;
        rect.bottom = rect.top + mTimeBarHeadHeight;
        rect.right = rect.left + 60;

        // The badge fill takes its colour from the parameter; drawEvent passes the time-line
        // colour.
        mPaint.setColor(eventBgColor);
        canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, 3, 3, mPaint);

        mPaint.setColor(textColor);
        mPaint.setTextSize(mGoLiveTextSize);
        mPaint.setTextAlign(CENTER);
        mPaint.setTypeface(mTypeface);

        final int textX = (rect.left + rect.width() / 2);
        final int textY = (int) (rect.top + rect.height() / 2 - ((mPaint.descent() + mPaint.ascent()) / 2f));

        canvas.drawText(Constants.REC, textX, textY, mPaint);
        mPaint.setTextAlign(LEFT);
    }

    private void setEventDrawingRectangle(final int channelPosition, final long startMillis, final long endMillis, Rect drawingRect) {
        drawingRect.left = getXFrom(startMillis);
        drawingRect.top = getTopFrom(channelPosition);
        // Subtracting the margin from right leaves a gap between back-to-back events. Two events
        // meeting at 10:30 are separated by mChannelLayoutMargin pixels.
        drawingRect.right = getXFrom(endMillis) - mChannelLayoutMargin;
        drawingRect.bottom = drawingRect.top + mChannelLayoutHeight;
    }

    private void drawChannelListItems(Canvas canvas, final Rect drawingRect) {
        mMeasuringRect.left = getScrollX() + channel_image_background_left_margin;
        mMeasuringRect.top = getScrollY() + mTimeBarHeight;
        // drawingRect.left equals getScrollX() here because onDraw sets it just before this call,
        // so the backdrop stays pinned with the channel column.
        mMeasuringRect.right = drawingRect.left + (mChannelLayoutWidth + channel_image_background_right_margin);
        mMeasuringRect.bottom = mMeasuringRect.top + getHeight();
        mPaint.setColor(mTransparentColor);
        canvas.drawRect(mMeasuringRect, mPaint);

        final int firstVisibleChannelPosition = getFirstVisibleChannelPosition();
        final int lastVisibleChannelPosition = getLastVisibleChannelPosition();
        for (int channelPosition = firstVisibleChannelPosition; channelPosition <= lastVisibleChannelPosition; channelPosition++) {
            drawChannelItem(canvas, channelPosition, drawingRect);
        }
    }

    private void drawChannelItem(final Canvas canvas, final int channelPosition, final Rect drawingRect) {
        drawingRect.left = getScrollX();
        // Only rows between the first and last visible positions are drawn, each at the pinned
        // left edge of the view.
        drawingRect.top = getTopFrom(channelPosition);
        drawingRect.right = drawingRect.left + mChannelLayoutWidth;
        drawingRect.bottom = drawingRect.top + mChannelLayoutHeight;

        // Recording the cell's centre here means channelMap only knows rows that have been drawn
        // at least once.
        final int height = drawingRect.centerY();
        channelMap.put(channelPosition, height);

        strokePaint.setStrokeWidth(0.5f);
        strokePaint.setColor(mTimeBarLineColor);

        // getChannel must return a non-null channel for every visible row.
        final String imageURL = epgData.getChannel(channelPosition).getImageURL();
        // Bitmaps are cached by URL, and the pending-target map keeps a URL from being requested
        // twice while a load is outstanding. A failed load is dropped from it, so a later draw
        // requests that URL again.
        if (mChannelImageCache.containsKey(imageURL)) {
            // The cached logo is scaled to fill the whole row cell.
            canvas.drawBitmap(mChannelImageCache.get(imageURL), null, drawingRect, null);
        } else if (!mChannelImageTargetCache.containsKey(imageURL)) {
            // The target is stored before the load starts, so the callbacks below can remove it
            // even when Glide answers at once.
            mChannelImageTargetCache.put(imageURL, new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mChannelImageCache.put(imageURL, resource);
                    redraw();
                    mChannelImageTargetCache.remove(imageURL);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // Only the pending entry is removed; nothing is drawn in the logo cell until a
                    // later draw retries.
                    mChannelImageTargetCache.remove(imageURL);
                }
            });
            EPGUtil.loadImageInto(mContext, imageURL, drawingRect.width(), drawingRect.height(), mChannelImageTargetCache.get(imageURL), default_poster);
        }

        // A thin outline in the time-line colour frames each channel cell, whether or not its logo
        // has loaded.
        canvas.drawRect(drawingRect, strokePaint);
    }

    private boolean shouldDrawTimeLine(final long currentTimeMillis) {
        return currentTimeMillis >= mTimeLowerBoundary && currentTimeMillis < mTimeUpperBoundary;
    }

    private boolean isEventVisible(final long start, final long end) {
        // The three cases are an event that starts inside the window, one that ends inside it, or
        // one that covers the whole window. For a 10:00–12:00 window, a 9:00–13:00 event passes
        // only through the third case.
        return (start >= mTimeLowerBoundary && start <= mTimeUpperBoundary) || (end >= mTimeLowerBoundary && end <= mTimeUpperBoundary) || (start <= mTimeLowerBoundary && end >= mTimeUpperBoundary);
    }

    private long calculatedBaseLine() {
        // The current moment in epoch milliseconds minus DAYS_BACK_MILLIS. Every resetBoundaries
        // call moves the x origin to the new "now", so x values computed before a reset refer to
        // the old origin.
        return LocalDateTime.now().toDateTime().minusMillis(DAYS_BACK_MILLIS).getMillis();
    }

    private int getFirstVisibleChannelPosition() {
        // Example: row height 100, margin 10, time bar 60 and scrollY 500 give (500 − 10 − 60) /
        // 110 = 3. Negative results near the top are clamped to 0.
        int position = (getScrollY() - mChannelLayoutMargin - mTimeBarHeight) / (mChannelLayoutHeight + mChannelLayoutMargin);
        position = position < 0 ? 0 : position;
        return position;
    }

    private int getLastVisibleChannelPosition() {
        final int scrollY              = getScrollY(),
                channelCount        = epgData.getChannelCount(),
                visibleBottomEdge   = scrollY + getHeight(),
                currentBottomedge = visibleBottomEdge + mTimeBarHeight;

        // Example: scrollY 0, height 1000, time bar 60 and margin 10 give a bottom edge of 1060,
        // so (1060 − 10) / 110 = 9.
        int position = (currentBottomedge - mChannelLayoutMargin) / (mChannelLayoutHeight + mChannelLayoutMargin);

        // The result is clamped to the last row. With no channels this yields −1, so loops from
        // the first visible row run zero times.
        position = position > channelCount - 1 ? channelCount - 1 : position;

        // One extra row is added to cover a partly visible row at the bottom, except when the
        // position is already the last row.
        if ((visibleBottomEdge > position * mChannelLayoutHeight) && position < channelCount - 1) {
            position++;
        }
        return position;
    }

    private void calculateMaxHorizontalScroll() {
        // Programs can be scrolled right by one day minus the viewport
        final long programEnd = mTimeOffset + DAYS_FORWARD_MILLIS - HOURS_IN_VIEWPORT_MILLIS;
        // mTimeOffset cancels out, leaving one day minus two hours, or 79,200,000 ms. At 4472 ms
        // per pixel that allows 17,710 pixels of horizontal scroll.
        final long max = programEnd - mTimeOffset;
        mMaxHorizontalScroll = (int) (max / mMillisPerPixel);
    }

    private void calculateMaxVerticalScroll() {
        // Bottom of the last row in content coordinates. If everything fits in the view height,
        // vertical scrolling is disabled.
        int bottomMostChannelLayoutTop = getTopFrom(epgData.getChannelCount() - 1) + mChannelLayoutHeight;
        if (bottomMostChannelLayoutTop < getHeight()) {
            mMaxVerticalScroll = 0;
        } else {
            mMaxVerticalScroll = bottomMostChannelLayoutTop - getHeight();
        }
    }

    private int getXFrom(final long millis) {
        // Integer division truncates, and times before the baseline give negative values. Example:
        // 30 minutes after the baseline at 4472 ms per pixel is 402 pixels, plus the channel
        // column and two margins.
        int value = (int) ((millis - mTimeOffset) / mMillisPerPixel);

        return value + mChannelLayoutMargin + mChannelLayoutWidth + mChannelLayoutMargin;
    }

    private int getTopFrom(final int position) {
        // Example: row height 100, margin 10 and time bar 60 put row 2 at 2 × 110 + 10 + 60 = 290.
        return position * (mChannelLayoutHeight + mChannelLayoutMargin) + mChannelLayoutMargin + mTimeBarHeight;
    }

    private long getTimeFrom(final int x) {
        // This is the inverse of getXFrom without its channel-column offset, so passing
        // getScrollX() yields the time at the program area's left edge on screen.
        return x * mMillisPerPixel + mTimeOffset;
    }

    private long calculateMillisPerPixel() {
        // Uses the display width rather than the view width, with integer division. A 1920-pixel
        // display, a 300-pixel column and a 10-pixel margin give 7,200,000 / 1610 = 4472 ms per
        // pixel.
        final long width = HOURS_IN_VIEWPORT_MILLIS / (getResources().getDisplayMetrics().widthPixels - mChannelLayoutWidth - mChannelLayoutMargin);

        return width;
    }

    private int getXPositionStart() {
        final Calendar baseCalendar = Calendar.getInstance();
        baseCalendar.setTimeInMillis(getCurrentTimeInMillis());
        // Callers sample getTimeFrom(this + getWidth() / 3) to find the program around now. With
        // 4472 ms per pixel, a 320-pixel offset and a 1920-pixel width that is now − 3,600,000 +
        // 960 × 4472 = now + 693,120 ms.
        final int start = getXFrom(baseCalendar.getTimeInMillis() - ONE_HOUR_MILLIS);

        return start;
    }

    private void resetBoundaries() {
        // Pixel scale first, then the baseline; the boundary values depend on both.
        mMillisPerPixel = calculateMillisPerPixel();
        mTimeOffset = calculatedBaseLine();
        mTimeLowerBoundary = getTimeFrom(0);
        mTimeUpperBoundary = getTimeFrom(getWidth());
    }

    private Rect calculateProgramsHitArea() {
        // Screen coordinates, not content coordinates: the area starts below the time bar and
        // right of the channel column. The bottom is capped at the smaller of the view height and
        // the total row height. The shared mMeasuringRect is returned, so the next draw or call
        // overwrites it.
        mMeasuringRect.top = mTimeBarHeight;
        int isChannelgreater = epgData.getChannelCount() * (mChannelLayoutHeight + mChannelLayoutMargin);

        mMeasuringRect.bottom = isChannelgreater >= getHeight() ? getHeight() : isChannelgreater;
        mMeasuringRect.left = mChannelLayoutWidth;
        mMeasuringRect.right = getWidth();

        return mMeasuringRect;
    }

    private int getChannelPosition(final int y) {
        // y is in content coordinates. Example with a 60-pixel bar, 100-pixel rows and a 10-pixel
        // margin: y = 290 gives (290 − 60 + 10) / 110 = 2.
        final int position = (y - mTimeBarHeight + mChannelLayoutMargin) / (mChannelLayoutHeight + mChannelLayoutMargin);

        // −1 signals no data. Otherwise the raw quotient is returned, even for y beyond the last
        // row.
        int returnValue = (epgData == null || epgData.getChannelCount() == 0) ? -1 : position;

        return returnValue;
    }

    public long primeTimeOfDay(long time, int hourOfDay) {
        final Calendar calendar = Calendar.getInstance();
        // Keeps the calendar day of time in the default time zone and sets the clock to
        // hourOfDay:00:00.000. For example, 14:20 with hourOfDay 20 gives 20:00 of that day.
        calendar.setTime(new Date(time));
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public EPGEvent getPrimeTimeEvent(long time, int hourOfDay) {
        // With a selection, the search stays in its row, and depth 0 means no stepping. Without
        // one, row 0 is used, and getProgramPosition falls back to that row's last event when
        // nothing covers primeTime.
        final long primeTime = primeTimeOfDay(time, hourOfDay);
        if (selectedEvent != null) {
            return getProgramAtTime(selectedEvent.getChannel().getChannelID(), primeTime, 0, SCROLL_DIRECTION_LEFT);
        }
        return epgData.getEvent(0, getProgramPosition(0, primeTime));
    }

    private EPGEvent getProgramAtTime(int position, final long time, int depth, int directions) {
        // A row with no event list returns null without recursing.
        final List<EPGEvent> events = epgData.getEvents(position);
        if (events != null) {

            final int size = events.size();

            for (int i = 0; i < size; i++) {

                final EPGEvent event = events.get(i);

                // Together the two halves accept any event that ends at or after time. In a sorted
                // row this is the event covering time, or else the first one after it.
                if (((event.getStart() <= time) && (event.getEnd() >= time)) || ((event.getStart() > time) && (event.getEnd() >= time))) {

                    // selectedEvent must be non-null here. When it is on air and the move is
                    // vertical, the pick is replaced by the row's event at the same reference time
                    // used by goLive.
                    if (selectedEvent.isCurrent() && (directions == SCROLL_DIRECTION_DOWN || directions == SCROLL_DIRECTION_UP)) {
                        final int eventPosition = getProgramPosition(position, getTimeFrom(getXPositionStart() + getWidth() / 3));
                        return epgData.getEvent(position, eventPosition);
                    } else {
                        return event;
                    }

                }
            }
            // Depth limits recursion. Right and left shift the time by mTimeLabelSpacing, down
            // moves to the next row, and up or any other direction moves to the previous row.
            // Depth 2 allows the first attempt plus two retries.
            if (depth > 0) {
                depth--;
                if (directions == SCROLL_DIRECTION_RIGHT) {
                    return getProgramAtTime(position, time + mTimeLabelSpacing, depth, directions);
                } else if (directions == SCROLL_DIRECTION_LEFT) {
                    return getProgramAtTime(position, time - mTimeLabelSpacing, depth, directions);
                } else if (directions == SCROLL_DIRECTION_DOWN) {
                    if (selectedEvent.isCurrent()) {
                        final int eventPosition = getProgramPosition(position + 1, getTimeFrom(getXPositionStart() + getWidth() / 3));
                        return epgData.getEvent(position + 1, eventPosition);
                    }
                    return getProgramAtTime(position + 1, time, depth, directions);
                } else if (directions == SCROLL_DIRECTION_UP && selectedEvent.isCurrent()) {
                    // Moving up from an event on air searches the row above at the current time
                    // rather than the given time.
                    return getProgramAtTime(position - 1, getCurrentTimeInMillis(), depth, directions);
                }
                return getProgramAtTime(position - 1, time, depth, directions);
            }

        }

        return null;
    }

    private int getProgramPosition(final int position, final long time) {
        // Returns the first index whose event covers time inclusively at both ends. Otherwise it
        // returns the last index, which is −1 for an empty list, and 0 when the row has no list.
        final List<EPGEvent> events = epgData.getEvents(position);

        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                final EPGEvent event = events.get(i);
                if (event.getStart() <= time && event.getEnd() >= time) {

                    return i;
                }
            }
        }

        if (epgData.getEvents(position) != null) {
            return epgData.getEvents(position).size() - 1;
        } else {
            return 0;
        }
    }

    public int getProgramPositionNew(final int position, final long time) {
        final List<EPGEvent> events = epgData.getEvents(position);
        // The list must be non-empty, because get(0) throws on an empty one. Only an exact start
        // match returns 0; every other case returns −1.
        if (events != null && events.get(0).getStart() == time) {
            return 0;
        }
        return -1;
    }

    public void setEPGClickListener(EPGClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setEPGCallBack(KeyClickStateListener clickListener) {
        keyClickStateListener = clickListener;
    }

    public void setEPGData(EPGDatas epgDatas) {
        // New data is merged into what is already held rather than replacing it;
        // clearEPGImageCache drops the old data first. Nothing is redrawn here, so callers follow
        // up with recalculateAndRedraw or redraw.
        epgData = mergeEPGData(epgData, epgDatas);
    }

    public EPGEvent getSelectedEvent() {
        return selectedEvent;
    }

    public void recalculateAndRedraw(EPGEvent currentEvent, boolean animate) {
        if (epgData != null && epgData.hasData()) {
            // Resets the go-live flags, moves the baseline to now and recomputes both scroll
            // limits before any selection is scrolled into view.
            goLiveShouldClick = false;
            goLiveActive = false;
            resetBoundaries();
            calculateMaxVerticalScroll();
            calculateMaxHorizontalScroll();

            if (currentEvent != null) {
                selectEvent(currentEvent, animate);
            } else {
                EPGEvent event = null;
                // With no event to restore, row 0's program at the reference time is chosen. If
                // row 0 yields nothing, row 1 is tried.
                int eventPosition = getProgramPosition(0, getTimeFrom(getXPositionStart() + getWidth() / 3));
                event = epgData.getEvent(0, eventPosition);

                if (event != null) {
                    selectEvent(event, animate);

                } else {
                    eventPosition = getProgramPosition(1, getTimeFrom(getXPositionStart() + getWidth() / 3));
                    event = epgData.getEvent(1, eventPosition);

                    if (event != null) {
                        selectEvent(event, animate);
                    }
                }
            }
        }
    }

    private EPGDatas mergeEPGData(EPGDatas oldData, EPGDatas newData) {
        try {
            // The first merge starts from an empty insertion-ordered map, so channels keep the
            // order in which they first arrive.
            if (oldData == null) {
                final LinkedHashMap<EPGChannels, List<EPGEvent>> map = Maps.newLinkedHashMap();
                oldData = new EPGDataImplCustom(map);
            }
            if (newData != null) {
                int i = 0;
                // Each incoming channel is matched to an existing one, or added. Its new events
                // are appended to the old ones, and the combined list is sorted by EPGEvent's
                // natural order.
                for (int channelCount = newData.getChannelCount(); i < channelCount; i++) {
                    final EPGChannels key = newData.getChannel(i);
                    final EPGChannels oldChannel = oldData.getOrCreateChannel(key);
                    oldChannel.addToOldEvents(key.getEvents());
                    final List<EPGEvent> events = Lists.newArrayList();
                    events.addAll(oldChannel.getEvents());
                    Collections.sort(events);
                    // The channel is emptied and refilled in sorted order, so its stored list
                    // matches the prev/next links built below.
                    oldChannel.clearEvents();

                    prevEvent = null;
                    for (int x = 0, s = events.size(); x < s; ++x) {
                        EPGEvent eventCurrent = events.get(x);
                        // prevEvent is reset for each channel, so the link chain stays within the
                        // channel. Every event is re-added in sorted order.
                        if (prevEvent != null) {
                            // Links are rebuilt for each merge, so an earlier event's next pointer
                            // is updated when newer events are inserted between existing ones.
                            eventCurrent.setPreviousEvent(prevEvent);
                            prevEvent.setNextEvent(eventCurrent);
                        }
                        prevEvent = eventCurrent;
                        oldChannel.addEvent(eventCurrent);
                    }
                }
            }
        } catch (Exception e) {
        }

        // Any exception during the merge is swallowed, and whatever was merged up to that point is
        // returned.
        return oldData;
    }

    public void goLive(boolean animate) {
        if (epgData != null && epgData.hasData()) {
            resetBoundaries();
            calculateMaxVerticalScroll();
            calculateMaxHorizontalScroll();
            // With a selection, only its row is searched at the reference time, so the channel
            // stays the same while the program jumps to around now.
            if (selectedEvent != null) {
                final int selectedPosition = selectedEvent.getChannel().getChannelID();
                EPGEvent event = null;
                int eventPosition = getProgramPosition(selectedPosition, getTimeFrom(getXPositionStart() + getWidth() / 3));

                event = epgData.getEvent(selectedPosition, eventPosition);

                if (event != null)
                    selectEvent(event, animate);
            } else {
                EPGEvent event = null;
                int eventPosition = getProgramPosition(0, getTimeFrom(getXPositionStart() + getWidth() / 3));
                event = epgData.getEvent(0, eventPosition);

                if (event != null) {
                    selectEvent(event, animate);

                } else {
                    eventPosition = getProgramPosition(1, getTimeFrom(getXPositionStart() + getWidth() / 3));
                    event = epgData.getEvent(1, eventPosition);
                    if (event != null) {
                        selectEvent(event, animate);
                    }
                }
            }
            // Scrolls horizontally to one hour before now, keeping the vertical position, either
            // over 600 ms or immediately. onDraw steps the Scroller frame by frame.
            mScroller.startScroll(getScrollX(), getScrollY(), getXPositionStart() - getScrollX(), 0, animate ? 600 : 0);
        }
    }

    public void setEPGRequested(boolean isEPGRequested) {
        this.isEPGRequested = isEPGRequested;
    }


    private void checkIfpagingRequired(EPGEvent event, int direction) {
        String channelArr = "";
        // For down, a request is raised only when the next channel has no event near the midpoint
        // of the selected event's visible part, even after two retries.
        if (direction == SCROLL_DIRECTION_DOWN) {
            if (selectedEvent.getChannel().getNextChannel() != null) {

                // This is the midpoint of the selected event clipped to the window. For a
                // 10:00–12:00 window and a 9:30–10:30 event it is (10:00 + 10:30) / 2 = 10:15.
                long upperBoundaryLowerBoundaryValue = (Math.max(mTimeLowerBoundary, selectedEvent.getStart()) + Math.min(mTimeUpperBoundary, selectedEvent.getEnd())) / 2;

                EPGEvent event1 = getProgramAtTime(selectedEvent.getChannel().getNextChannel().getChannelID(), upperBoundaryLowerBoundaryValue, 2, direction);

                if (event1 == null) {

                    // Original IDs are joined with a trailing comma, from the selected row to the
                    // last visible one.
                    for (int i = event.getChannel().getChannelID(); i <= getLastVisibleChannelPosition(); i++) {
                        if (epgData.getChannel(i) != null) {
                            channelArr = channelArr + epgData.getChannel(i).getChannelOriginalID() + ",";
                        }
                    }
                    isEPGRequested = true;
                }

            }
        } else if (direction == SCROLL_DIRECTION_LEFT) {
            // Left and right requests are raised unconditionally, covering every visible row.
            for (int visibleChannelPosition = getFirstVisibleChannelPosition(); visibleChannelPosition <= getLastVisibleChannelPosition(); visibleChannelPosition++) {
                if (epgData.getChannel(visibleChannelPosition) != null) {
                    channelArr = channelArr + epgData.getChannel(visibleChannelPosition).getChannelOriginalID() + ",";
                }
            }
            isEPGRequested = true;
        } else if (direction == SCROLL_DIRECTION_RIGHT) {
            for (int visibleChannelPosition = getFirstVisibleChannelPosition(); visibleChannelPosition <= getLastVisibleChannelPosition(); visibleChannelPosition++) {
                if (epgData.getChannel(visibleChannelPosition) != null) {
                    channelArr = channelArr + epgData.getChannel(visibleChannelPosition).getChannelOriginalID() + ",";
                }
            }
            isEPGRequested = true;
        }
    }

    public void redraw() {
        // invalidate schedules onDraw. requestLayout runs the empty onLayout but still triggers a
        // layout pass.
        invalidate();
        requestLayout();
    }

    public void clearEPGImageCache() {
        if (mChannelImageCache != null)
            mChannelImageCache.clear();
        if (mChannelImageTargetCache != null)
            mChannelImageTargetCache.clear();

        // Data and selection are dropped along with the caches, so onDraw paints nothing until
        // setEPGData supplies new data.
        channelMap.clear();
        epgData = null;
        selectedEvent = null;
    }

    public void selectEvent(EPGEvent event, boolean animate) {
        // The previous event's flag is cleared so that only one block is drawn with the selected
        // border.
        if (selectedEvent != null) {
            selectedEvent.selected = false;
        }

        if (event != null) {
            event.selected = true;
        }

        selectedEvent = event;
        // The event must be non-null and have a channel, because the scroll step dereferences
        // both.
        optimizeVisibility(selectedEvent, animate, selectedEvent.getChannel().getChannelID());

        redraw();

    }

    public int isFirstProgram() {
        if (selectedEvent != null && selectedEvent.getChannel() != null) {
            OttCLog.e("TAG", "EPG#onKeyUp#event.getAction(): " + selectedEvent.getTitle());
            OttCLog.e("TAG", "EPG#onKeyUp#event(): " + selectedEvent.getChannel().getName());
            // The selected event's index in its row, found by its start time; 0 means it is the
            // first in the list.
            return getProgramPosition(selectedEvent.getChannel().getChannelID(), selectedEvent.getStart());
        }
        return 0;
    }

    public int isFirstProgramNew() {
        if (selectedEvent != null && selectedEvent.getChannel() != null) {
            OttCLog.e("TAG", "EPG#onKeyUp#event.getAction(): " + selectedEvent.getTitle());
            OttCLog.e("TAG", "EPG#onKeyUp#event(): " + selectedEvent.getChannel().getName());
            // 0 when the selected event starts exactly where its row's first event starts,
            // otherwise −1.
            return getProgramPositionNew(selectedEvent.getChannel().getChannelID(), selectedEvent.getStart());
        }
        return -1;
    }

    public boolean isFromCategory() {
        return isFromCategory;
    }

    public void setCategoryFocused(boolean focused) {
        isFromCategory = focused;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false without calling super, so the framework's key dispatch does not reach this
        // view's onKeyUp; the key handling below runs when a caller invokes onKeyUp directly.
        return false;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Generic motion events such as joystick or wheel input are ignored and passed back up.
        return false;
    }

    @Override
    public boolean onKeyUp(final int keyCodeParam, final KeyEvent event) {

        // The window is refreshed from the current scroll before any key move, since the up and
        // down searches use it.
        mTimeLowerBoundary = getTimeFrom(getScrollX());
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth());

        final int keyCode = event.getKeyCode();

        if (selectedEvent != null) {

            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                //Event to be displayed after the current event.
                EPGEvent event1 = getProgramAtTime(selectedEvent.getChannel().getChannelID(), selectedEvent.getEnd() + 1, 2, SCROLL_DIRECTION_RIGHT);


                // Searching from end + 1 ms skips the selected event itself, because it ends
                // before that time, so the match is the next program in the row. When nothing is
                // found within two retries, the key is consumed, and a data request is raised if
                // none is pending.
                if(event1 == null) {
                    //CALL paging if not already paging in process
                    if (!isEPGRequested) {
                        checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_RIGHT);
                    }
                    return true;
                }
                else
                {
                        // The found event overwrites the next link, so movement follows the search
                        // result rather than the merged chain.
                        selectedEvent.setNextEvent(event1);
                }


                if (selectedEvent.getNextEvent() != null) {

                    selectedEvent.selected=false;
                    selectedEvent = selectedEvent.getNextEvent();
                      selectedEvent.selected=true;
                    optimizeVisibility(selectedEvent, true, selectedEvent.getChannel().getChannelID());
                    try {
                        EPGClickListener epgClickListener = mClickListener;
                        // The listener gets the new event's start and id. Any exception it throws
                        // is swallowed so that the selection change still stands.
                        if (epgClickListener!=null)
                            epgClickListener.onEventSelected(selectedEvent.getStart(),selectedEvent.getId());
                    } catch (Exception e) {
                    }

                } else if (!isEPGRequested) {
                    checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_RIGHT);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                // Searching from start − 1 ms usually returns the previous program, because it
                // ends at or after that time.
                EPGEvent event1 = getProgramAtTime(selectedEvent.getChannel().getChannelID(), selectedEvent.getStart() - 1, 2, SCROLL_DIRECTION_LEFT);


                if(event1 == null) {
                    //CALL paging if not already paging in process
                    if (!isEPGRequested) {
                        checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_LEFT);
                    }
                    return true;
                }
                else
                {
                    selectedEvent.setPreviousEvent(event1);
                }


                if (selectedEvent.getPreviousEvent() != null) {
                    // A found event that does not start earlier means the selected event is first
                    // in the row. For the first event the search returns the event itself, the
                    // difference is 0, and paging is requested instead of a move.
                    if ((selectedEvent.getStart() - selectedEvent.getPreviousEvent().getStart()) <= 0 && !isEPGRequested) {
                        checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_LEFT);
                    } else {
                        selectedEvent.selected=false;
                        selectedEvent = selectedEvent.getPreviousEvent();
                        selectedEvent.selected=true;
                        optimizeVisibility(selectedEvent, true, selectedEvent.getChannel().getChannelID());
                        EPGClickListener epgClickListener = mClickListener;
                        if (epgClickListener!=null)
                            epgClickListener.onEventSelected(selectedEvent.getStart(),selectedEvent.getId());

                    }

                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                final EPGChannels channel = selectedEvent.getChannel();
                if (channel.getPreviousChannel() != null) {

                    long upperBoundaryLowerBoundaryValue = (Math.max(mTimeLowerBoundary, selectedEvent.getStart()) + Math.min(mTimeUpperBoundary, selectedEvent.getEnd())) / 2;

                    // The row above is searched at the midpoint of the selected event's visible
                    // part, with three retries, each moving up a further row.
                    final EPGEvent event0 = getProgramAtTime(channel.getPreviousChannel().getChannelID(), upperBoundaryLowerBoundaryValue, 3, SCROLL_DIRECTION_UP);
                    if (event0 != null) {
                        selectedEvent.selected = false;
                        selectedEvent = event0;
                        selectedEvent.selected = true;
                    }
                    final int position = channel.getChannelID();

                    // position is the old row. For rows from 2 up to four before the end, the view
                    // scrolls so that row's logo centre sits 270 pixels below the top.
                    if (channelMap.get(position) != null && position>=2 && position < epgData.getChannelCount() - 4) {
                        scrollTo(this.getScrollX(), (channelMap.get(position) - 270));
                    }

                    // Events spanning at least 6480000 ms, and events on air, are also scrolled
                    // into view horizontally and vertically without animation.
                    if ((selectedEvent.getEnd() - selectedEvent.getStart()) >= 6480000) {
                        optimizeVisibility(selectedEvent, false, position);
                    }

                    if (selectedEvent.isCurrent()) {
                        optimizeVisibility(selectedEvent, false, position);
                    }
                } else {
                    // At the top row the selection flag is cleared, but selectedEvent is kept.
                    // upReached hands focus to whatever sits above the guide.
                    selectedEvent.selected = false;
                    redraw();
                    if (keyClickStateListener != null)
                        keyClickStateListener.upReached(selectedEvent);
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                final EPGChannels channel = selectedEvent.getChannel();
                if (channel.getNextChannel() != null) {
                    // Seek through all channel events to find one that overlaps given time

                    long upperBoundaryLowerBoundaryValue = (Math.max(mTimeLowerBoundary, selectedEvent.getStart()) + Math.min(mTimeUpperBoundary, selectedEvent.getEnd())) / 2;

                    // position is the row being left. The scroll below centres around that row's
                    // logo, not the new row's.
                    int position = channel.getChannelID();

                    OttCLog.e("EPGFragment", isFromCategory() + " -- " + selectedEvent.getTitle());

                    // When focus came from the category list, the selection stays on the same
                    // event instead of moving down a row.
                    final EPGEvent event1 = isFromCategory() ? selectedEvent : getProgramAtTime(channel.getNextChannel().getChannelID(), upperBoundaryLowerBoundaryValue, 3, SCROLL_DIRECTION_DOWN);
                    if (event1 != null) {
                        selectedEvent.selected = false;
                        selectedEvent = event1;
                        selectedEvent.selected = true;

                        // The scroll happens only once the old row's logo centre is past 7 * 40
                        // pixels and it is not the last row; it then sits 350 pixels below the
                        // top.
                        if (channelMap.get(position) != null && channelMap.get(position) > 7 * 40 && position < epgData.getChannelCount() - 1)
                            scrollTo(this.getScrollX(), (channelMap.get(position) - 350));
                    }

                    if ((selectedEvent.getEnd() - selectedEvent.getStart()) >= 6480000) {
                        optimizeVisibility(selectedEvent, false, selectedEvent.getChannel().getChannelID());
                    }
                    if (selectedEvent.isCurrent()) {
                        optimizeVisibility(selectedEvent, false, selectedEvent.getChannel().getChannelID());
                    }
                } else if (!isPagingLoading && isPagingNext) {
                    // At the last row the flags are set before the listener call, so repeated down
                    // presses do not send duplicate requests while a load is pending.
                    isPagingLoading = true;
                    isEPGRequested = true;
                    try {
                        EPGClickListener epgClickListener = mClickListener;
                        if (epgClickListener!=null)
							epgClickListener.newDataRequested("",selectedEvent.getStart(), selectedEvent.getChannel(), true);
                        } catch (Exception e) {
                    }
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // While both go-live flags are set, the click is consumed without being reported.
                if(goLiveActive && goLiveShouldClick) {
                    return true;
                }
                if (selectedEvent.selected) {
                    try {
                        // Any exception during the click callback is swallowed, including one
                        // caused by an unset listener.
                        mClickListener.onEventClicked(selectedEvent.getChannel().getChannelID(), (int) selectedEvent.getId(), selectedEvent.getChannel().getChannel_id(), selectedEvent, epgData);
                    } catch (Exception e) {
                    }
                }
            }
            // Runs after every key handled with a selection, even when the selection did not
            // change.
            redraw();
        }

        // Only the early returns consume a key directly. Every other path returns the superclass
        // result.
        return super.onKeyUp(keyCodeParam, event);
    }

    /**
     * Scrolls so that the given event's channel row and time span come into view.
     */
    public void optimizeVisibility(final EPGEvent event, final boolean smooth, final int position) {
        // Both deltas start at zero, and a scroll is started only if one of them changes.
        int scrollY = 0, scrollX = 0;

        final int start = getScrollY(),
                end = start + getHeight(),
                channelPosition = event.getChannel().getChannelID();

        // Row top in content coordinates, without the extra margin that getTopFrom adds.
        int top = channelPosition * (mChannelLayoutHeight + mChannelLayoutMargin) + mTimeBarHeight;
        int bottom = top + mChannelLayoutHeight;

        // Above the viewport the delta also includes the time bar height. For scrollY 500 and a
        // row top of 390 it is 390 − 500 − 60 = −170.
        if (top < start) { // this is to check the up/top movement
            scrollY = top - start - mTimeBarHeight;
        } else if (bottom > end) { // this if for down movement
            scrollY = bottom - end;
        }

        // Check if event needs to be scrolled horizontally
        mTimeLowerBoundary = getTimeFrom(getScrollX());
        // This upper bound uses the program-area width, which puts it close to the visible right
        // edge.
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getProgramAreaWidth());

        //if end is after viewport, needs scrolling
        if ((event.getEnd()) > mTimeUpperBoundary) {
            // Scroll to show end of events
            long overshoot = mTimeUpperBoundary - event.getEnd() - mMargin;
            // The overshoot plus the 200-second margin is converted to pixels with integer
            // division. An event ending 30 minutes past the edge gives 2,000,000 / 4472 = 447
            // pixels, before the extra shift for long events below.
            scrollX = Math.round(overshoot * -1 / mMillisPerPixel);

            //closure for to scroll correct amount
            if ((event.getEnd() - event.getStart()) > 11880000) {
                // The longer the event, the further back the view is pulled, by 1000, 700 or 500
                // pixels, so more of its start stays visible.
                scrollX -= TIME_SCALE;
            } else if ((event.getEnd() - event.getStart()) > TIME_LABEL_SPACING_MILLIS * 4) {
                scrollX -= 700;
            } else if ((event.getEnd() - event.getStart()) > 6480000) {
                scrollX -= 500;
            }
        }

        //if start is before viewport, needs scrolling
        mTimeLowerBoundary = getTimeFrom(getScrollX());
        // The window is recomputed with the full view width for the left-edge check.
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth());
        if ((event.getStart()) < mTimeLowerBoundary) {
            // Scroll to show start of events
            long start2 = (selectedEvent.getStart());
            // A start before the window produces a negative delta covering the overshoot plus the
            // margin, replacing any right shift computed above. It reads selectedEvent, which
            // equals event for every caller in this class.
            long overshoot = mTimeLowerBoundary - start2 + mMargin;
            overshoot = (overshoot * -1);
            scrollX = Math.round(overshoot / mMillisPerPixel);
        }

        // Jump by the amount calculated above
        if (scrollX != 0 || scrollY != 0) {
            // A duration of 0 makes this a jump, which onDraw applies on the next frame.
            mScroller.startScroll(getScrollX(), getScrollY(), scrollX, scrollY, 0);
        }
    }

    private long getCurrentTimeInMillis() {
        return System.currentTimeMillis();
    }

    private class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(final MotionEvent e) {
            // Abort any ongoing fling
            if (!mScroller.isFinished()) {
                // A new touch stops a running fling where it is.
                mScroller.forceFinished(true);
            }
            // Returning true keeps the detector delivering the rest of the gesture.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            final int x = (int) e.getX(),
                    y = (int) e.getY();

            // Screen y plus the scroll gives the content y needed for the row lookup.
            final int p = y + getScrollY(),
                    position = getChannelPosition(p);

            if (position != -1) {
                if (mClickListener != null && calculateProgramsHitArea().contains(x, y)) {
                    // The tap's x, shifted by the scroll and the channel column, is converted to a
                    // time. getProgramPosition then returns the covering event, or the row's last
                    // one.
                    final long t = getTimeFrom(x + getScrollX() - calculateProgramsHitArea().left);

                    int prgPosition = getProgramPosition(position, t);
                    // −1 comes only from an empty event list, so such taps report nothing.
                    if (prgPosition != -1) {
                        mClickListener.onEventClicked(position, prgPosition,epgData.getChannel(position).getChannel_id(), epgData.getEvent(position, prgPosition), epgData);
                    }
                }
            }

            return true;
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            int scrollBy = (int) distanceX;

            int scrollByY = (int) distanceY;

            // Prevent over-scroll to he left and top
            final int scrollX = getScrollX();
            // distanceX and distanceY are the pixels the content should move. Positive values
            // increase the scroll offsets.
            final int scrollY = getScrollY();
            if (scrollX + scrollBy < 0) {
                // Clamped at the left and top edges. From scrollX 100, a distance of −150 becomes
                // −100.
                scrollBy = 0 - scrollX;
            }
            if (scrollY + scrollByY < 0) {
                scrollByY = 0 - scrollY;
            }
            // Prevent over-scroll to the right and bottom
            if ((scrollX + scrollBy) > mMaxHorizontalScroll) {
                // Clamped at the right and bottom limits computed by calculateMaxHorizontalScroll
                // and calculateMaxVerticalScroll.
                scrollBy = mMaxHorizontalScroll - scrollX;
            }
            if ((scrollY + scrollByY) > mMaxVerticalScroll) {
                scrollByY = mMaxVerticalScroll - scrollY;
            }

            scrollBy(scrollBy, scrollByY);

            return true;
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            // Velocities are negated because scroll offsets move opposite to the finger. The fling
            // is bounded by the same limits as onScroll, and onDraw advances it frame by frame.
            mScroller.fling(getScrollX(), getScrollY(), -(int) velocityX, -(int) velocityY, 0, mMaxHorizontalScroll, 0, mMaxVerticalScroll);

            return true;
        }

    }
}
