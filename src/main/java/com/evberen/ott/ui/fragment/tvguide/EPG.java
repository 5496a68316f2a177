/*
 * Draws a scrollable TV programme grid as a custom ViewGroup: a time bar across the top, a column
 * of channel logos on the left, one row of event boxes per channel, and a dashed now line with a
 * label. Time maps to content x through a whole-millisecond-per-pixel scale counted from a base
 * three days before the clock, and each channel position maps to a fixed-height row; onDraw
 * recomputes the visible time window from the scroll offset and draws only visible rows and
 * events. Data arrives through setEPGData, which merges channels and relinks each channel's events
 * in sorted order; recalculateAndRedraw or goLive must then run to rebuild the scale, scroll
 * limits and selection. Selection moves with remote keys in onKeyUp, which calls an
 * EPGClickListener for selection, clicks and paging requests, while taps, drags and flings go
 * through a GestureDetector and a Scroller whose animation is stepped from onDraw.
 */
package com.evberen.ott.ui.fragment.tvguide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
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

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDateTime;

/**
 * Lays out no children; everything is painted in onDraw in content coordinates, because the
 * framework translates the canvas by the scroll offset before calling onDraw.
 */
public class EPG extends ViewGroup {

    /**
     * Two hours: the span the program area is scaled to; half of it is the one-hour back-off used
     * by getXPositionStart.
     */
    public static final int HOURS_IN_VIEWPORT_MILLIS = 7200000;
    /**
     * Three days forward and three days back; with the two-hour viewport they fix the horizontal
     * scroll range in calculateMaxHorizontalScroll, and the back span sets the base time of
     * content x = 0.
     */
    public static final int DAYS_FORWARD_MILLIS = 259200000;
    public static final int DAYS_BACK_MILLIS = 259200000;
    /**
     * Thirty minutes: the spacing of time bar labels and the step getProgramAtTime takes on each
     * left or right retry.
     */
    public static final int TIME_LABEL_SPACING_MILLIS = 1800000;
    /**
     * A time gap of 200,000 ms that optimizeVisibility keeps between the focused event and the
     * edge it scrolls to.
     */
    private static final long mMargin = 200000;
    private static final int DEFAULT_TIME_LABEL_SPACING_MILLIS = 1800000;
    /**
     * 5,400,000 ms; seeds mTimeLabelViewport and through it the default end edge.
     */
    private static final int DEFAULT_TIME_LABEL_VIEWPORT_MILLIS = 5400000;
    private static final int TIME_SCALE = 1000;
    private static final int ONE_MIN_MILLIS = 60000;
    public static int SCROLL_DIRECTION_RIGHT = 1, SCROLL_DIRECTION_LEFT = 0,
            SCROLL_DIRECTION_DOWN = 2, SCROLL_DIRECTION_UP = 3;
    private final Rect mDrawingRect;

    
    /* For checking GoLive */
    private boolean goLiveActive = false, goLiveShouldClick = false;
    /**
     * Channel position to the y centre of its row in content coordinates, filled by
     * drawChannelItem for each drawn row; up and down key handling reads it to pick a vertical
     * scroll target, so only rows drawn at least once have an entry.
     */
    private final HashMap<Object, Integer> channelMap = new HashMap<Object, Integer>();
    /**
     * Merged data for every channel loaded so far; null until setEPGData and again after
     * clearEPGImageCache. onDraw, recalculateAndRedraw and goLive skip their work while it is null
     * or has no data.
     */
    private EPGDatas epgData = null;
    /**
     * selectedEvent is the one focused event, whose selected flag is kept true while the flag of
     * the event left behind is cleared. prevEvent is scratch state for the relinking loop in
     * mergeEPGData.
     */
    private EPGEvent selectedEvent = null, prevEvent;
    /**
     * Whether reaching the last channel with DPAD_DOWN may ask the listener for more channels;
     * isPagingLoading blocks a second request until it is cleared through setIsPagingLoading.
     */
    private boolean isPagingNext = true;
    public boolean isPagingLoading = false;

    private final Rect mClipRect;
    private final Rect mMeasuringRect;
    private Rect mRecordRect;
    private final Paint mPaint;
    private Paint strokePaint;
    private final GestureDetector mGestureDetector;
    /**
     * Channel logos keyed by image URL, so channels sharing a URL share one bitmap.
     * mChannelImageTargetCache holds the pending Glide target per URL while a load is in flight.
     */
    private final Map<String, Bitmap> mChannelImageCache;
    private final Map<String, SimpleTarget> mChannelImageTargetCache;
    private Paint.Style FILL = Paint.Style.FILL;
    private Paint.Align CENTER = Paint.Align.CENTER;
    private Paint.Align LEFT = Paint.Align.LEFT;
    private long mTimeLabelSpacing = TIME_LABEL_SPACING_MILLIS;
    private long mTimeLabelViewport = DEFAULT_TIME_LABEL_VIEWPORT_MILLIS;
    /*Current Time*/
    private long currentTimeMillis = getCurrentTimeInMillis();
    private long mLandingTimeMillis = System.currentTimeMillis();
    /*Default start time*/
    private long mMinStartTimeMillis = currentTimeMillis;
    /*Default end time*/
    private long mMaxEndTimeMillis = currentTimeMillis + mTimeLabelViewport;
    private boolean isTodaySelected = false;
    /**
     * Set when a paging request is raised from key navigation and cleared only through
     * setEPGRequested; while true, onKeyUp skips further paging checks and lets DPAD_LEFT move
     * even when no earlier event was found.
     */
    boolean isEPGRequested = false;

    /**
     * Upper scroll limits in pixels used by onScroll and onFling; the lower limit is 0 on both
     * axes.
     */
    private int mMaxHorizontalScroll,
            mMaxVerticalScroll;
    /**
     * The default time zone's offset from UTC in ms at construction, including any daylight saving
     * in effect then.
     */
    int offset;
    /**
     * mMillisPerPixel is the integer time scale, mTimeOffset the time at content x = 0, and the
     * two boundaries the visible time window, recomputed from scrollX in onDraw, onKeyUp and
     * optimizeVisibility before they are read.
     */
    private long mMillisPerPixel,
            mTimeOffset,
            mTimeLowerBoundary,
            mTimeUpperBoundary;
    private EPGClickListener mClickListener;
    private KeyClickStateListener keyClickStateListener;
    private Context mContext;
    private final Scroller mScroller;
    private String now_live;

    public EPGDatas getEpgData() {
        return epgData;
    }

    /**
     * Colours and sizes read once in the constructor; most are pixel sizes or ARGB colours, the
     * channel image margins come from integer resources, and default_poster is a drawable id used
     * as the placeholder for logo loads.
     */
    private final int default_poster, mPastRecordBorderColor, rec_text_color,
            channel_image_right_margin,
            channel_image_background_left_margin_border,
            channel_image_background_left_margin,
            channel_image_background_right_margin,
            epg_time_line_top_margin,
            epg_time_go_live_top_margin,
            epg_time_line_top_header_margin,
            epg_time_go_live_bottom_margin,
            mChannelLayoutMargin,
            mChannelLayoutHeight,
            mChannelLayoutWidth,
            mTimeBarHeadHeight,
            mTimeBarHeadWidth,
            mTimeBarHeadTextSize,
            mTimebarBackground_s,
            mTimebarTextColor,
            mTransparentColor,
            mEventBorderColor,
            mEventLayoutBackgroundFocused,
            mEventLayoutBackgroundUnSelected,
            mEventSelectedBorderColor,
            mEventLayoutFocusedTextColor,
            mTimeBarHeight,
            mTimeBarTextSize,
            mTimeBarLineWidth,
            mTimeBarStrokePadding,
            mTimerBarVerticalSmallLineHeight,
            mTimeBarLineColor,
            mEventBackgroundColor,
            mGoLiveTextColor,
            mGoLiveTextSize;
    private TextPaint mEventTextPaint;
    private Typeface mTypeface;
    private Paint fgPaintSel;

    public EPG(Context context) {
        this(context, null);
    }

    public EPG(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPG(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroup skips onDraw by default; without this the grid would never be painted.
        setWillNotDraw(false);
        long currentTimeInMillis = getCurrentTimeInMillis();
        Calendar mCalendar = Calendar.getInstance();
        // The resetBoundaries call that follows runs before the dimension fields below are
        // assigned, so mChannelLayoutWidth and mChannelLayoutMargin read as 0 there and the first
        // scale is 7,200,000 divided by the full display width; recalculateAndRedraw and goLive
        // recompute it with the loaded values.
        offset = mCalendar.getTimeZone().getOffset(currentTimeInMillis);
        /*Calculating the initial edges */
        resetBoundaries();
        mDrawingRect = new Rect();
        mClipRect = new Rect();
        mMeasuringRect = new Rect();
        mRecordRect = new Rect();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);

        // Touch input goes through this detector; OnGestureListener turns taps, drags and flings
        // into clicks and scrolls.
        mGestureDetector = new GestureDetector(context, new OnGestureListener());
        mChannelImageCache = Maps.newHashMap();
        mChannelImageTargetCache = Maps.newHashMap();
        mScroller = new Scroller(context);
        // A friction of 0.2, above the platform default, makes flings slow down and stop sooner.
        mScroller.setFriction(0.2f);
        Resources resource = getResources();
        now_live = resource.getString(R.string.fl_now_live);
        default_poster = R.drawable.fl_default_poster;
        mPastRecordBorderColor = resource.getColor(R.color.fl_past_event_recorded_bg_color);
        rec_text_color = resource.getColor(R.color.fl_rec_text_color);
        channel_image_right_margin = resource.getInteger(R.integer.fl_channel_image_right_margin);
        channel_image_background_left_margin_border = resource.getInteger(R.integer.fl_channel_image_background_left_margin_border);
        channel_image_background_left_margin = resource.getInteger(R.integer.fl_channel_image_background_left_margin);
        channel_image_background_right_margin = resource.getInteger(R.integer.fl_channel_image_background_right_margin);
        epg_time_line_top_margin = resource.getDimensionPixelSize(R.dimen.fl_epg_time_line_top_margin);
        epg_time_go_live_top_margin = resource.getDimensionPixelSize(R.dimen.fl_epg_time_go_live_top_margin);
        epg_time_line_top_header_margin = resource.getDimensionPixelSize(R.dimen.fl_epg_time_line_top_header_margin);
        epg_time_go_live_bottom_margin = resource.getDimensionPixelSize(R.dimen.fl_epg_time_go_live_bottom_margin);
        mChannelLayoutMargin = resource.getDimensionPixelSize(R.dimen.fl_epg_channel_layout_margin);
        mChannelLayoutHeight = resource.getDimensionPixelSize(R.dimen.fl_epg_channel_layout_height);
        mChannelLayoutWidth = resource.getDimensionPixelSize(R.dimen.fl_epg_channel_layout_width);
        mTimeBarHeadHeight = resource.getDimensionPixelSize(R.dimen.fl_epg_time_bar_head_height);
        mTimeBarHeadWidth = resource.getDimensionPixelSize(R.dimen.fl_epg_time_bar_head_width);
        mTimeBarHeadTextSize = resource.getDimensionPixelSize(R.dimen.fl_epg_time_bar_head_text_size);
        mTimebarBackground_s = resource.getColor(R.color.fl_tvguide_bg_color);
        mTimebarTextColor = resource.getColor(R.color.fl_tvguide_date_color);
        mTransparentColor = resource.getColor(R.color.fl_transparent);
        mEventBorderColor = resource.getColor(R.color.fl_transparent);
        mEventLayoutBackgroundFocused = resource.getColor(R.color.fl_tvguide_focused_event_bg_color);
        mEventLayoutBackgroundUnSelected = resource.getColor(R.color.fl_tvguide_un_selected_event_bg_color);
        mEventSelectedBorderColor = resource.getColor(R.color.fl_tvguide_event_selected_border_color);
        mEventLayoutFocusedTextColor = resource.getColor(R.color.fl_tvguide_focused_event_text_color);
        int mTextSize = resource.getDimensionPixelSize(R.dimen.fl_text_size_14);
        mTimeBarHeight = resource.getDimensionPixelSize(R.dimen.fl_epg_time_bar_height);
        mTimeBarTextSize = resource.getDimensionPixelSize(R.dimen.fl_text_size_12);
        mTimeBarLineWidth = resource.getDimensionPixelSize(R.dimen.fl_epg_time_bar_line_width);
        mTimeBarStrokePadding = resource.getDimensionPixelSize(R.dimen.fl_epg_time_bar_stroke_padding);
        mTimerBarVerticalSmallLineHeight = resource.getDimensionPixelSize(R.dimen.fl_epg_time_bar_vertical_line_height);
        mTimeBarLineColor = resource.getColor(R.color.fl_us_epg_time_bar);
        mEventBackgroundColor = resource.getColor(R.color.fl_tvguide_event_border_color);
        mGoLiveTextColor = resource.getColor(R.color.fl_tv_guide_tab_go_live_text_color);
        mGoLiveTextSize = resource.getDimensionPixelSize(R.dimen.fl_tvguide_nowlive_text_size);
        mTypeface = ResourcesCompat.getFont(getContext(), R.font.fl_lato_regular);

        mEventTextPaint = new TextPaint();
        mEventTextPaint.setColor(Color.WHITE);
        mEventTextPaint.setStyle(Paint.Style.FILL);
        mEventTextPaint.setAntiAlias(true);
        mEventTextPaint.setTextSize(mTextSize);
        mEventTextPaint.setTextAlign(Paint.Align.LEFT);
        mEventTextPaint.setLinearText(true);
        mEventTextPaint.setTypeface(mTypeface);

        fgPaintSel = new Paint();
        fgPaintSel.setStrokeWidth(1);
        fgPaintSel.setColor(mTimeBarLineColor);
        fgPaintSel.setStyle(Paint.Style.FILL_AND_STROKE);
        fgPaintSel.setStrokeCap(Paint.Cap.ROUND);
        // Dash pattern of 10 px drawn and 10 px gap, used for the now line in drawTimeLine.
        fgPaintSel.setPathEffect(new DashPathEffect(new float[]{10, 10}, -1.5f));
    }

    public void setIsPagingNext(boolean isPagingNext) {
        this.isPagingNext = isPagingNext;
    }

    public void setIsPagingLoading(boolean isPagingLoading) {
        this.isPagingLoading = isPagingLoading;
    }

    public void setTodaySelected(boolean isTodaySelected) {
        this.isTodaySelected = isTodaySelected;
    }

    /**
     * Saves the selected event next to the superclass state; onRestoreInstanceState puts it back
     * without reselecting it or scrolling to it.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        EPGState epgState = new EPGState(superState);
        epgState.setCurrentEvent(selectedEvent);
        return epgState;
    }

    /**
     * Any exception during restore is swallowed, leaving selectedEvent as it was.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            if (!(state instanceof EPGState)) {
                super.onRestoreInstanceState(state);
                return;
            }

            EPGState epgState = (EPGState) state;
            super.onRestoreInstanceState(epgState.getSuperState());
            selectedEvent = epgState.getCurrentEvent();
        } catch (Exception ex) {

        }
    }

    private int getChannelAreaWidth() {
        return mChannelLayoutWidth;
    }

    private int getProgramAreaWidth() {
        return getWidth() - getChannelAreaWidth();
    }

    /**
     * Since getXFrom adds the channel column and two margins, the lower boundary is the time drawn
     * at the program area's left edge and the upper boundary lies that same column plus margins
     * past the right edge. Layers are painted back to front, and each step overwrites the shared
     * mDrawingRect, so every step sets the fields it needs.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (epgData == null || !epgData.hasData()) {
            return;
        }
        mTimeLowerBoundary = getTimeFrom(getScrollX());
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth());
        Rect mDrawingRect = this.mDrawingRect;
        mDrawingRect.left = getScrollX();
        mDrawingRect.top = getScrollY();
        mDrawingRect.right = mDrawingRect.left + getWidth();
        mDrawingRect.bottom = mDrawingRect.top + getHeight();
        drawBackground(canvas, mDrawingRect);
        drawChannelListItems(canvas, mDrawingRect);
        drawEvents(canvas, mDrawingRect);
        drawTimebar(canvas, mDrawingRect);
        drawTimeLine(canvas, mDrawingRect);
        // The Scroller is only stepped here: scrollTo invalidates when the position changes, which
        // brings the next onDraw, so fling and startScroll animations advance frame by frame and a
        // zero-duration startScroll takes effect on the next draw.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
        }
    }

    public void setActivityContext(Context context) {
        mContext = context;
    }

    /**
     * Nothing to place, as the grid has no child views.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * A new size changes getWidth, so scale, scroll limits and the focused event's position are
     * rebuilt; nothing happens until data has been set.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        recalculateAndRedraw(selectedEvent, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * A strip one channel margin tall, starting mTimeBarStrokePadding above the time bar's bottom
     * edge, across the full visible width.
     */
    private void drawTimebarBottomStroke(Canvas canvas, Rect drawingRect) {
        drawingRect.left = getScrollX();
        drawingRect.top = getScrollY() + mTimeBarHeight - mTimeBarStrokePadding;
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.bottom = drawingRect.top + mChannelLayoutMargin;
        mPaint.setColor(mEventLayoutBackgroundFocused);
        canvas.drawRect(drawingRect, mPaint);
    }

    /**
     * Clipped to the time bar so labels and ticks that fall partly outside do not bleed into the
     * rows below.
     */
    private void drawTimebar(Canvas canvas, Rect drawingRect) {
        final int scrollX = getScrollX();
        drawingRect.left = scrollX;
        drawingRect.top = getScrollY();
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.bottom = drawingRect.top + mTimeBarHeight;
        mClipRect.left = scrollX;
        mClipRect.top = getScrollY();
        mClipRect.right = scrollX + getWidth();
        mClipRect.bottom = mClipRect.top + mTimeBarHeight;
        canvas.save();
        canvas.clipRect(mClipRect);
        /* Draw the background */
        mPaint.setColor(mTimebarBackground_s);
        canvas.drawRect(drawingRect, mPaint);

        /* Draw the texts */
        mPaint.setColor(mTimebarTextColor);
        mPaint.setTextSize(mTimeBarTextSize);


        // Four labels at half-hour steps. Adding 15 minutes and flooring to a multiple of
        // 1,800,000 ms rounds each candidate to the nearest half hour counted from the epoch: with
        // the lower boundary at 10:10 the first label is 10:00, at 10:20 it is 10:30.
        for (int i = 0; i < 4; i++) {
            long date = mTimeLowerBoundary + i * TIME_LABEL_SPACING_MILLIS
                    + TIME_LABEL_SPACING_MILLIS / 2;
            long expectedTime = date / TIME_LABEL_SPACING_MILLIS * TIME_LABEL_SPACING_MILLIS;

            // The y expression reduces to the time bar's vertical middle: top minus half the text
            // size plus half the height plus half the text size.
            canvas.drawText(EPGUtil.getShortTime(expectedTime), getXFrom(expectedTime),
                    drawingRect.top - mTimeBarTextSize / 2 + ((drawingRect.bottom - drawingRect.top) / 2 + mTimeBarTextSize / 2), mPaint);
            // A tick two line widths wide starting at the label's x, rising from
            // mTimeBarHeadHeight plus the top margin above the bar's bottom.
            Rect timeBarDrawRect = new Rect(drawingRect);
            timeBarDrawRect.left = getXFrom(expectedTime);
            timeBarDrawRect.top = timeBarDrawRect.bottom - mTimeBarHeadHeight - epg_time_line_top_margin;
            timeBarDrawRect.right = timeBarDrawRect.left + mTimeBarLineWidth+mTimeBarLineWidth;
            timeBarDrawRect.bottom = timeBarDrawRect.top + mTimerBarVerticalSmallLineHeight;
            mPaint.setColor(mTimebarTextColor);
            canvas.drawRect(timeBarDrawRect, mPaint);
        }
        canvas.restore();
        // Drawn after restore so the strip, which can reach past the time bar's bottom, is not cut
        // by the time bar clip.
        drawTimebarBottomStroke(canvas, drawingRect);
    }

    /**
     * Draws the now line only while the current time lies in the half-open window [lower, upper)
     * checked by shouldDrawTimeLine.
     */
    private void drawTimeLine(Canvas canvas, Rect drawingRect) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        final long time = mCalendar.getTimeInMillis();
        if (shouldDrawTimeLine(time)) {
            drawingRect.left = getXFrom(time);
            // top comes from drawingRect.bottom as left by drawTimebarBottomStroke, which
            // drawTimebar calls last; changing the draw order in onDraw moves this line.
            drawingRect.top = drawingRect.bottom - mTimeBarHeadTextSize / 2;
            drawingRect.right = drawingRect.left + mTimeBarLineWidth;
            drawingRect.bottom = drawingRect.top + getHeight();
            mPaint.setColor(mTimeBarLineColor);

            // The line uses the dashed fgPaintSel; the mPaint colour set above is what the head
            // drawn next uses.
            canvas.drawRect(drawingRect, fgPaintSel);
            drawingRect.left = getXFrom(time) + mTimeBarLineWidth;
            drawingRect.top = mTimeBarHeight + getScrollY();
            drawingRect.right = drawingRect.left;
            drawingRect.bottom = drawingRect.top + getHeight();
            mPaint.setColor(mTimeBarLineColor);
            drawTimeLineHead(canvas, drawingRect, time);
        } else {
            drawingRect.left = getScrollX();
            drawingRect.top = getScrollY();
            drawingRect.right = drawingRect.left + mChannelLayoutWidth;
            drawingRect.bottom = drawingRect.top + mTimeBarHeight;
            drawingRect.left = getScrollX() + mChannelLayoutWidth;
            drawingRect.top = mTimeBarHeight + getScrollY();
            drawingRect.right = drawingRect.left;
            drawingRect.bottom = drawingRect.top + getHeight();
            mPaint.setColor(mTimeBarLineColor);
            canvas.drawRect(drawingRect, mPaint);
        }
    }

    /**
     * Centres a rounded label of mTimeBarHeadWidth on the line's x and rests its bottom on the
     * time bar's bottom edge, so it stays in the bar at any vertical scroll. Text align goes back
     * to LEFT because mPaint is shared with the other draw steps; the typeface set here stays on
     * mPaint.
     */
    private void drawTimeLineHead(Canvas canvas, Rect drawingRect, long time) {
        drawingRect.left -= mTimeBarHeadWidth / 2;
        drawingRect.bottom = getScrollY() + mTimeBarHeight;
        drawingRect.top = drawingRect.bottom - mTimeBarHeadHeight - mTimeBarHeadTextSize / 2;
        drawingRect.right = drawingRect.left + mTimeBarHeadWidth;

        canvas.drawRoundRect(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.bottom, 3, 3, mPaint);
        mPaint.setColor(mGoLiveTextColor);
        mPaint.setTextSize(mGoLiveTextSize);
        mPaint.setTextAlign(CENTER);
        mPaint.setTypeface(mTypeface);
        canvas.drawText(now_live, drawingRect.left + (drawingRect.right - drawingRect.left) / 2,
                drawingRect.top + ((drawingRect.bottom - drawingRect.top) / 2 + mTimeBarHeadTextSize / 2), mPaint);
        mPaint.setTextAlign(LEFT);
    }

    /**
     * For each visible row the clip starts right of the channel column, so event boxes never cover
     * the logos drawn earlier, and reaches one extra margin below the row.
     */
    private void drawEvents(Canvas canvas, Rect drawingRect) {
        int firstVisibleChannelPosition = getFirstVisibleChannelPosition();
        int lastVisibleChannelPosition = getLastVisibleChannelPosition();
        for (int channel = firstVisibleChannelPosition;
             channel <= lastVisibleChannelPosition; ++channel) {
            mClipRect.left = getScrollX() + mChannelLayoutWidth + mChannelLayoutMargin + channel_image_right_margin;
            mClipRect.right = getScrollX() + getWidth();
            mClipRect.top = (mChannelLayoutHeight + mChannelLayoutMargin) * channel + mTimeBarHeight;
            mClipRect.bottom = mClipRect.top + mChannelLayoutHeight + mChannelLayoutMargin + mChannelLayoutMargin;
            canvas.save();
            canvas.clipRect(mClipRect);
            // The loop skips events before the window, draws the visible run and stops at the
            // first invisible event after it; this early exit relies on each channel's visible
            // events sitting next to each other in the list, as they do when sorted by time.
            boolean isVisible = false;
            for (EPGEvent program : epgData.getEvents(channel)) {
                if (!isEventVisible(program.getStart(), program.getEnd())) {
                    if (isVisible) {
                        break;
                    }
                } else {
                    drawEvent(canvas, channel, program, drawingRect);
                    isVisible = true;
                }
            }
            canvas.restore();
        }
    }

    /**
     * With isUpdate both edges are replaced; otherwise they only widen, so an earlier start or a
     * later end extends them and anything inside is ignored.
     */
    private void setTimeEdge(long start, long end, boolean isUpdate) {
        if (isUpdate) {
            mMinStartTimeMillis = start;
            mMaxEndTimeMillis = end;
        } else {
            if (start < mMinStartTimeMillis) {
                mMinStartTimeMillis = start;
            }
            if (mMaxEndTimeMillis < end) {
                mMaxEndTimeMillis = end;
            }
        }
    }


    /**
     * Every event in the row of the selected event's channel gets the focused background and text
     * colour, not just the selected event; the selected event also gets a 5 px border with its
     * fill inset inside it.
     */
    private void drawEvent(Canvas canvas, int channel, EPGEvent event, Rect drawingRect) {
        setEventDrawingRectangle(channel, event.getStart(), event.getEnd(), drawingRect);
        int itemRectColor;
        if (selectedEvent != null && selectedEvent.getChannel() != null && channel == selectedEvent.getChannel().getChannelID()) {
            itemRectColor = mEventLayoutBackgroundFocused;
            mEventTextPaint.setColor(mEventLayoutFocusedTextColor);
        } else {
            itemRectColor = mEventLayoutBackgroundUnSelected;
            mEventTextPaint.setColor(mTimebarTextColor);
        }

        if (event.isSelected()) {
            mPaint.setColor(itemRectColor);
            strokePaint.setStrokeWidth(5);
            strokePaint.setColor(mEventSelectedBorderColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(drawingRect, strokePaint);

            mPaint.setStyle(FILL);
            canvas.drawRect(drawingRect.left + 4.2f, drawingRect.top + 3, drawingRect.right - 3.5f, drawingRect.bottom - 3, mPaint);
        } else {
            mPaint.setColor(itemRectColor);
            strokePaint.setColor(mEventBorderColor);
            strokePaint.setStrokeWidth(1);
            strokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(drawingRect, strokePaint);

            mPaint.setStyle(FILL);
            canvas.drawRect(drawingRect, mPaint);
        }
        // A copy of the box for the recording badge, taken before drawingRect.top is moved down to
        // the text baseline below.
        mRecordRect.top = drawingRect.top;
        mRecordRect.bottom = drawingRect.bottom;
        mRecordRect.left = drawingRect.left;
        mRecordRect.right = drawingRect.right;

        String title = event.getTitle();
        mEventTextPaint.getTextBounds(title, 0, title.length(), mMeasuringRect);
        // Baseline goes to the box's vertical middle plus half the measured title height, which
        // centres the glyphs. Example: a 100 px box with a 20 px tall title puts the baseline 60
        // px below the top.
        drawingRect.top += (drawingRect.bottom - drawingRect.top) / 2 + mMeasuringRect.height() / 2;
        int rectWidth = drawingRect.right - drawingRect.left;
        int padding = 16;
        // The title is cut with an ellipsis to the box width less 20 px and drawn 16 px in from
        // the left edge; for an event that began before the window that edge can lie under the
        // channel column, where the clip hides the text.
        rectWidth -= 20;
        String ellipsis = TextUtils.ellipsize(title, mEventTextPaint, rectWidth, TextUtils.TruncateAt.END).toString();
        canvas.drawText(ellipsis, drawingRect.left + padding, drawingRect.top, mEventTextPaint);

        String recordingLabel = event.getRecordingLabel();
        // A badge is drawn only for a non-empty recording label: filled for programmes not yet
        // past, outlined for past ones.
        if (recordingLabel != null && !recordingLabel.equalsIgnoreCase("")) {
            if (!event.isPastProgram()) {
                drawRec(canvas, mRecordRect, rec_text_color, mTimeBarLineColor);
            } else {
                drawRecPast(canvas, mRecordRect, rec_text_color);
            }

        }
    }

    /**
     * Both badge methods move the passed rect in place to a 60 px wide box 16 px right of and 10
     * px below the event's corner, and centre the text by font metrics: subtracting half of
     * descent plus ascent, where ascent is negative, from the box middle puts the glyphs' middle
     * on it.
     */
    private void drawRecPast(Canvas canvas, Rect drawingRect, int recordingTextColor) {
        drawingRect.left += 16;
        drawingRect.top += 10;
        drawingRect.bottom = drawingRect.top + mTimeBarHeadHeight;
        drawingRect.right = drawingRect.left + 60;
        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(mPastRecordBorderColor);
        canvas.drawRoundRect(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.bottom, 3, 3, strokePaint);
        mPaint.setColor(recordingTextColor);
        mPaint.setTextSize(mGoLiveTextSize);
        mPaint.setTextAlign(CENTER);
        mPaint.setTypeface(mTypeface);
        String currentPlayingStr = Constants.REC;
        int xPos = drawingRect.left + (drawingRect.width() / 2);
        int yPos = (int) (drawingRect.top + (drawingRect.height() / 2) - ((mPaint.descent() + mPaint.ascent()) / 2));
        canvas.drawText(currentPlayingStr, xPos, yPos, mPaint);
        mPaint.setTextAlign(LEFT);
    }
    /**
     * Same geometry as drawRecPast, but the box is filled with recordingBgColor instead of
     * outlined.
     */
    private void drawRec(Canvas canvas, Rect drawingRect, int recordingTextColor, int recordingBgColor) {
        drawingRect.left += 16;
        drawingRect.top += 10;
        drawingRect.bottom = drawingRect.top + mTimeBarHeadHeight;
        drawingRect.right = drawingRect.left + 60;

        mPaint.setColor(recordingBgColor);
        canvas.drawRoundRect(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.bottom, 3, 3, mPaint);
        mPaint.setColor(recordingTextColor);
        mPaint.setTextSize(mGoLiveTextSize);
        mPaint.setTextAlign(CENTER);
        mPaint.setTypeface(mTypeface);
        String currentPlayingStr = Constants.REC;
        int xPos = drawingRect.left + (drawingRect.width() / 2);
        int yPos = (int) (drawingRect.top + (drawingRect.height() / 2) - ((mPaint.descent() + mPaint.ascent()) / 2));
        canvas.drawText(currentPlayingStr, xPos, yPos, mPaint);
        mPaint.setTextAlign(LEFT);
    }

    /**
     * The right edge is pulled in by one margin so adjacent events show a gap; top comes from
     * getTopFrom, so boxes line up with the channel rows.
     */
    private void setEventDrawingRectangle(int channel, long start, long end, Rect drawingRect) {
        drawingRect.left = getXFrom(start);
        drawingRect.top = getTopFrom(channel);
        drawingRect.right = getXFrom(end) - mChannelLayoutMargin;
        drawingRect.bottom = drawingRect.top + mChannelLayoutHeight;
    }

    /**
     * Fills from just below the time bar down one full view height.
     */
    private void drawBackground(Canvas canvas, Rect drawingRect) {
        mMeasuringRect.left = getScrollX();
        mMeasuringRect.top = getScrollY() + mTimeBarHeight;
        mMeasuringRect.right = drawingRect.left + getWidth();
        mMeasuringRect.bottom = mMeasuringRect.top + getHeight();
        mPaint.setColor(mEventBackgroundColor);
        canvas.drawRect(mMeasuringRect, mPaint);
    }

    /**
     * Reuses mMeasuringRect, the same object calculateProgramsHitArea returns, so its value never
     * outlives a draw.
     */
    private void drawChannelListItems(Canvas canvas, Rect drawingRect) {
        mMeasuringRect.left = getScrollX() + channel_image_background_left_margin;
        mMeasuringRect.top = getScrollY() + mTimeBarHeight;
        mMeasuringRect.right = drawingRect.left + mChannelLayoutWidth + channel_image_background_right_margin;
        mMeasuringRect.bottom = mMeasuringRect.top + getHeight();
        mPaint.setColor(mTransparentColor);
        canvas.drawRect(mMeasuringRect, mPaint);

        final int first = getFirstVisibleChannelPosition();
        final int last = getLastVisibleChannelPosition();
        for (int i = first; i <= last; i++) {
            drawChannelItem(canvas, i, drawingRect);
        }

    }

    /**
     * The row centre is recorded before drawing so key navigation can scroll to it. Without a
     * cached bitmap the slot shows only its outline until the load arrives and redraw runs.
     */
    private void drawChannelItem(Canvas canvas, int channel, Rect drawingRect) {
        drawingRect.left = getScrollX() + channel_image_background_left_margin_border;
        drawingRect.top = getTopFrom(channel);
        drawingRect.right = drawingRect.left + mChannelLayoutWidth;
        drawingRect.bottom = drawingRect.top + mChannelLayoutHeight;
        channelMap.put(channel, drawingRect.centerY());
        strokePaint.setStrokeWidth(0.5f);
        strokePaint.setColor(mTimeBarLineColor);

        final String imageURL = epgData.getChannel(channel).getImageURL();
        if (mChannelImageCache.containsKey(imageURL)) {
            final Bitmap logo = mChannelImageCache.get(imageURL);
            // A null source rect scales the whole bitmap into the slot.
            canvas.drawBitmap(logo, null, drawingRect, null);
        } else {
            // At most one pending target per URL, so repeated frames do not start duplicate loads.
            // On arrival the bitmap is cached, the view redrawn and the target dropped; a failed
            // load drops the target too, so a later draw retries.
            if (!mChannelImageTargetCache.containsKey(imageURL)) {
                mChannelImageTargetCache.put(imageURL, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mChannelImageCache.put(imageURL, resource);
                        redraw();
                        mChannelImageTargetCache.remove(imageURL);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        mChannelImageTargetCache.remove(imageURL);
                    }
                });
                EPGUtil.loadImageInto(mContext, imageURL,
                        drawingRect.width(), drawingRect.height(), mChannelImageTargetCache.get(imageURL), default_poster);

            }
        }
        // The outline is drawn last, over the logo, with the 0.5 px stroke set above.
        canvas.drawRect(drawingRect, strokePaint);
    }

    private boolean shouldDrawTimeLine(long time) {
        return (time >= mTimeLowerBoundary) && (time < mTimeUpperBoundary);
    }

    /**
     * True when the start or the end lies inside the inclusive window, or the event spans it
     * entirely. Example with the window 10:00–12:00: 9:00–10:00 counts because its end equals the
     * lower boundary; 12:30–13:00 does not.
     */
    private boolean isEventVisible(long start, long end) {
        return (start >= mTimeLowerBoundary && start <= mTimeUpperBoundary) ||
                (end >= mTimeLowerBoundary && end <= mTimeUpperBoundary) ||
                (start <= mTimeLowerBoundary && end >= mTimeUpperBoundary);
    }

    /**
     * The base time of content x = 0: the current instant minus 259,200,000 ms. Because it follows
     * the clock, each resetBoundaries shifts every event's x left by the elapsed time divided by
     * mMillisPerPixel.
     */
    private long calculatedBaseLine() {
        return LocalDateTime.now().toDateTime().minusMillis(DAYS_BACK_MILLIS).getMillis();
    }

    /**
     * The row pitch is row height plus margin. Example with margin 4, row 100 and time bar 60:
     * scrollY 500 gives 436 / 104 = 4; near the top y is negative or small and the result is 0.
     */
    private int getFirstVisibleChannelPosition() {
        final int y = getScrollY() - mChannelLayoutMargin - mTimeBarHeight;
        final int occupiedSpacePerChannel = mChannelLayoutMargin + mChannelLayoutHeight;
        final int position = y / occupiedSpacePerChannel;
        return position < 0 ? 0 : position;
    }

    /**
     * Example with scrollY 500, view height 720, time bar 60, margin 4, row 100 and 20 channels:
     * 1,276 / 104 = 12, then 1,220 > 1,200 and 12 < 19 add one row, giving 13. The result never
     * exceeds the last channel index.
     */
    private int getLastVisibleChannelPosition() {
        final int y = getScrollY();
        final int channelCount = epgData.getChannelCount();
        int position = (y + getHeight() + mTimeBarHeight - mChannelLayoutMargin) / (mChannelLayoutMargin + mChannelLayoutHeight);
        if (position > channelCount - 1) {
            position = channelCount - 1;
        }
        return (y + getHeight()) > ((mChannelLayoutHeight) * position) && position < channelCount - 1
                ? position + 1
                : position;
    }

    /**
     * The range is six days less one two-hour viewport. Example at 4,455 ms per pixel: 511,200,000
     * / 4,455 = 114,747 px.
     */
    private void calculateMaxHorizontalScroll() {
        mMaxHorizontalScroll = (int) ((DAYS_FORWARD_MILLIS + DAYS_BACK_MILLIS - HOURS_IN_VIEWPORT_MILLIS) / mMillisPerPixel);
    }

    /**
     * Zero when all rows fit; otherwise how far the last row's bottom reaches past the view
     * height.
     */
    private void calculateMaxVerticalScroll() {
        final int channelCount = epgData.getChannelCount();
        int bottom = getTopFrom(channelCount - 1) + mChannelLayoutHeight;
        mMaxVerticalScroll = bottom < getHeight() ? 0 : bottom - getHeight();
    }

    /**
     * Content x of a time: margin, whole pixels elapsed since mTimeOffset, the channel column and
     * a second margin. Example with margin 4, column 300 and 4,455 ms per pixel: the current time
     * right after resetBoundaries maps to 4 + 58,181 + 300 + 4 = 58,489.
     */
    private int getXFrom(long time) {
        return mChannelLayoutMargin + (int) ((time - mTimeOffset) / mMillisPerPixel) + mChannelLayoutWidth + mChannelLayoutMargin;
    }

    /**
     * Example with margin 4, row 100 and time bar 60: channel 3 starts at 4 + 312 + 60 = 376.
     */
    private int getTopFrom(int channelPosition) {
        return mChannelLayoutMargin + (channelPosition) * (mChannelLayoutHeight + mChannelLayoutMargin) + mTimeBarHeight;
    }

    /**
     * Not the inverse of getXFrom: it ignores the column and margins, so the time at
     * getTimeFrom(scrollX) is drawn by getXFrom at scrollX plus the column and two margins.
     */
    private long getTimeFrom(int xPosition) {
        return (xPosition * mMillisPerPixel) + mTimeOffset;
    }

    /**
     * Two hours spread over the display width less the channel column and one margin, in whole
     * milliseconds. Example: 1,920 px wide, column 300 and margin 4 give 7,200,000 / 1,616 = 4,455
     * ms per pixel.
     */
    private long calculateMillisPerPixel() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels - mChannelLayoutWidth - mChannelLayoutMargin;
        return HOURS_IN_VIEWPORT_MILLIS / screenWidth;
    }

    /**
     * Content x of one hour before now. recalculateAndRedraw and goLive add a third of the view
     * width and read the time there to pick the focus event: with the example scale and a 1,920 px
     * view that adds (640 + 308) × 4,455 ms to now minus an hour, landing about ten minutes after
     * now.
     */
    private int getXPositionStart() {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(getCurrentTimeInMillis());
        return getXFrom(mCalendar.getTimeInMillis() - HOURS_IN_VIEWPORT_MILLIS / 2);
    }

    /**
     * Must run before getXFrom or getTimeFrom results are relied on, since both depend on
     * mMillisPerPixel and mTimeOffset; the window set here is replaced at the next onDraw.
     */
    private void resetBoundaries() {
        mMillisPerPixel = calculateMillisPerPixel();
        mTimeOffset = calculatedBaseLine();
        mTimeLowerBoundary = getTimeFrom(0);
        mTimeUpperBoundary = getTimeFrom(getWidth());
    }

    /**
     * Built in view coordinates, unlike the drawing rects: from below the time bar to the lower of
     * the rows' total height and the view height, and right of the channel column.
     */
    private Rect calculateProgramsHitArea() {
        mMeasuringRect.top = mTimeBarHeight;
        final int channelHeight = epgData.getChannelCount() * (mChannelLayoutHeight + mChannelLayoutMargin);
        mMeasuringRect.bottom = channelHeight < getHeight() ? channelHeight : getHeight();
        mMeasuringRect.left = mChannelLayoutWidth;
        mMeasuringRect.right = getWidth();
        return mMeasuringRect;
    }

    /**
     * Inverse of getTopFrom for a content y. Example with time bar 60, margin 4 and row 100: y 376
     * gives 320 / 104 = 3, and a y inside the time bar truncates toward zero and gives 0. Returns
     * -1 only when there is no data.
     */
    private int getChannelPosition(int y) {
        y -= mTimeBarHeight; // exclude time bar
        y += mChannelLayoutMargin;
        final int occupiedSpacePerChannel = mChannelLayoutMargin + mChannelLayoutHeight;
        final int position = y / occupiedSpacePerChannel;
        return epgData == null || epgData.getChannelCount() == 0 ? -1 : position;
    }

    /**
     * Keeps the calendar day of the given instant in the default zone and sets the clock to
     * hours:00:00.000. Example: any instant on a day with hours 20 gives 20:00 that day; the
     * lenient Calendar rolls 24 over to midnight of the next day.
     */
    public long primeTimeOfDay(long daysToWatchWitd, int hours) {
        final Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(daysToWatchWitd));
        mCalendar.set(Calendar.HOUR_OF_DAY, hours);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis();
    }

    /**
     * With a selection, looks in the selected channel for the first event ending at or after prime
     * time with no retries (depth 0), so it can return null; without one it uses channel 0 and
     * getProgramPosition's fallback to the last event.
     */
    public EPGEvent getPrimeTimeEvent(long daysToWatchWith, int hours) {
        long primeTime = primeTimeOfDay(daysToWatchWith, hours);
        EPGEvent mEPGEvent;
        if (null != selectedEvent) {
            mEPGEvent = getProgramAtTime(selectedEvent.getChannel().getChannelID(), primeTime, 0, SCROLL_DIRECTION_LEFT);
        } else {
            mEPGEvent = epgData.getEvent(0, getProgramPosition(0, primeTime));
        }
        return mEPGEvent;
    }

    /**
     * Linear scan for the first event with start <= time <= end, so at a shared boundary the
     * earlier event wins. With no match it returns the last index, which is -1 for an empty list,
     * and 0 when the channel has no list.
     */
    private int getProgramPosition(int channelPosition, long time) {
        if (epgData.getEvents(channelPosition) != null) {
            for (int currentProgramPosition = 0; currentProgramPosition < epgData.getEvents(channelPosition).size(); ++currentProgramPosition) {
                final EPGEvent event = epgData.getEvents(channelPosition).get(currentProgramPosition);
                if (event.getStart() <= time && event.getEnd() >= time) {
                    return currentProgramPosition;
                }
            }
        }
        if (epgData.getEvents(channelPosition) != null)
            return epgData.getEvents(channelPosition).size() - 1;
        return 0;
    }

    /**
     * The match test reduces to end >= time, so the result is the first event not over by that
     * time: the one covering it or a later one. When the selected event is current and the move is
     * vertical, the target channel's event at the focus time near now is returned instead, so
     * selectedEvent must be set before a match is reached.
     */
    private EPGEvent getProgramAtTime(int channelPosition, long time, int depth, int direction) {
        //if we don't have data, don't give a program
        List<EPGEvent> mEPGEventList = epgData.getEvents(channelPosition);
        if (mEPGEventList != null) {
            for (EPGEvent event : mEPGEventList) {
                if ((event.getStart() <= time && event.getEnd() >= time || event.getStart() > time && event.getEnd() >= time)) {
                    if (selectedEvent.isCurrent() && (direction == SCROLL_DIRECTION_DOWN || direction == SCROLL_DIRECTION_UP)) {
                        return epgData.getEvent(channelPosition, getProgramPosition(channelPosition, getTimeFrom(getXPositionStart() + getWidth() / 3)));
                    }
                    return event;
                }
            }
        }
        // With no match, depth counts the retries left: left and right shift the time by 30
        // minutes, down and up move to the next or previous channel position.
        if (mEPGEventList == null || depth <= 0) {
            return null;
        }
        depth--;
        if (direction == SCROLL_DIRECTION_RIGHT) {
            return getProgramAtTime(channelPosition, time + TIME_LABEL_SPACING_MILLIS, depth, direction);
        } else if (direction == SCROLL_DIRECTION_LEFT) {
            return getProgramAtTime(channelPosition, time - TIME_LABEL_SPACING_MILLIS, depth, direction);
        } else if (direction == SCROLL_DIRECTION_DOWN) {
            // A current event moving down skips the retry and takes the event at the focus time in
            // the next channel directly.
            if (selectedEvent.isCurrent()) {
                return epgData.getEvent(channelPosition + 1, getProgramPosition(channelPosition + 1, getTimeFrom(getXPositionStart() + getWidth() / 3)));
            } else {
                return getProgramAtTime(channelPosition + 1, time, depth, direction);
            }
        } else if (direction == SCROLL_DIRECTION_UP) {
            if (selectedEvent.isCurrent()) {
                // A current event moving up retries at the present time in the previous channel.
                return getProgramAtTime(channelPosition - 1, getCurrentTimeInMillis(), depth, direction);
            } else {
                return getProgramAtTime(channelPosition - 1, time, depth, direction);
            }
        }
        return null;
    }

    public void setEPGClickListener(EPGClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setEPGCallBack(KeyClickStateListener upReached) {
        keyClickStateListener = upReached;
    }

    /*Sets new data*/
    public void setEPGData(EPGDatas epgData) {
        // Merges into the data already held rather than replacing it; scale, scroll limits and
        // selection are not updated here, so recalculateAndRedraw or goLive must follow.
        this.epgData = mergeEPGData(this.epgData, epgData);
    }

    /**
     * A null target becomes an empty container backed by a LinkedHashMap, which keeps channels in
     * insertion order, and null incoming data returns the target unchanged. For each incoming
     * channel the matching or new channel absorbs the incoming events, then its whole list is
     * sorted by EPGEvent's natural order and rebuilt with previous and next links. Any exception
     * stops the merge and the partly merged container is returned.
     */
    private EPGDatas mergeEPGData(EPGDatas mergeTo, EPGDatas mergeData) {
        try {
            if (null == mergeTo) {
                LinkedHashMap<EPGChannels, List<EPGEvent>> map = Maps.newLinkedHashMap();
                mergeTo = new EPGDataImplCustom(map);
            }
            if (null == mergeData) {
                return mergeTo;
            }
            int channelCount = mergeData.getChannelCount();
            for (int i = 0; i < channelCount; i++) {
                EPGChannels ch = mergeData.getChannel(i);
                final EPGChannels mEPGChannel = mergeTo.getOrCreateChannel(ch);
                mEPGChannel.addToOldEvents(ch.getEvents());
                List<EPGEvent> mEPGEventList = Lists.newArrayList();
                // The events are copied out first because clearEvents empties the channel before
                // they are re-added.
                mEPGEventList.addAll(mEPGChannel.getEvents());
                Collections.sort(mEPGEventList);
                mEPGChannel.clearEvents();
                final int size = mEPGEventList.size();
                prevEvent = null;
                for (int j = 0; j < size; j++) {
                    final EPGEvent event = mEPGEventList.get(j);
                    // prevEvent is reset for each channel, so the link chain stays within the
                    // channel. Every event is re-added in sorted order.
                    if (prevEvent != null) {
                        event.setPreviousEvent(prevEvent);
                        prevEvent.setNextEvent(event);
                    }
                    prevEvent = event;
                    mEPGChannel.addEvent(event);
                }
            }
        } catch (Exception e) {
        }
        return mergeTo;
    }

    /*Get selected event*/
    public EPGEvent getSelectedEvent() {
        return this.selectedEvent;
    }

    /**
     * Rebuilds scale, base time and scroll limits, then focuses the given event or, with none, the
     * event at the focus time near now in channel 0, trying channel 1 when channel 0 yields
     * nothing. selectFirstProgram is passed on as selectEvent's center argument.
     */
    public void recalculateAndRedraw(EPGEvent selectedEvent, boolean selectFirstProgram) {
        if (epgData != null && epgData.hasData()) {
            /*NOW_LIVE RESET*/
            goLiveShouldClick = false;
            goLiveActive = false;
            resetBoundaries();
            calculateMaxVerticalScroll();
            calculateMaxHorizontalScroll();
            if (selectedEvent != null) {
                selectEvent(selectedEvent, selectFirstProgram);
            } else {
                EPGEvent mEPGEvent = epgData.getEvent(0, getProgramPosition(0, getTimeFrom
                        (getXPositionStart() + getWidth() / 3)));
                if (mEPGEvent != null)
                    selectEvent(mEPGEvent, selectFirstProgram);
                else {
                    mEPGEvent = epgData.getEvent(1, getProgramPosition(1, getTimeFrom
                            (getXPositionStart() + getWidth() / 3)));
                    if (mEPGEvent != null)
                        selectEvent(mEPGEvent, selectFirstProgram);
                }
            }


        }
    }


    /**
     * Like recalculateAndRedraw, but keeps the selected channel, always refocuses the event at the
     * focus time near now, and leaves the go-live flags alone.
     */
    public void goLive(boolean selectFirstProgram) {
        if (epgData != null && epgData.hasData()) {
            resetBoundaries();
            calculateMaxVerticalScroll();
            calculateMaxHorizontalScroll();
            if (this.selectedEvent != null) {
                int channel = this.selectedEvent.getChannel().getChannelID();

                EPGEvent mEPGEvent = epgData.getEvent(channel,
                        getProgramPosition(channel, getTimeFrom(getXPositionStart() + getWidth() / 3)));
                if (mEPGEvent != null)
                    selectEvent(mEPGEvent, selectFirstProgram);
            } else {
                EPGEvent mEPGEvent = epgData.getEvent(0, getProgramPosition(0, getTimeFrom
                        (getXPositionStart() + getWidth() / 3)));
                if (mEPGEvent != null)
                    selectEvent(mEPGEvent, selectFirstProgram);
                else {
                    mEPGEvent = epgData.getEvent(1, getProgramPosition(1, getTimeFrom
                            (getXPositionStart() + getWidth() / 3)));
                    if (mEPGEvent != null)
                        selectEvent(mEPGEvent, selectFirstProgram);
                }
            }

            // Puts one hour before now at scrollX. This startScroll replaces any scroll
            // selectEvent started, animating over 600 ms when selectFirstProgram is true and
            // jumping at the next draw otherwise.
            mScroller.startScroll(getScrollX(), getScrollY(), getXPositionStart() - getScrollX(), 0, selectFirstProgram ? 600 : 0);
        }
    }
    public void setEPGRequested(boolean isEPGRequested) {
        this.isEPGRequested = isEPGRequested;
    }

    /**
     * Marks a paging request as pending through isEPGRequested: left and right always mark it,
     * down only when the next channel yields no event near the visible middle of the selection.
     * The comma-separated original channel IDs gathered here cover the visible rows, starting from
     * the selected channel for down.
     */
    private void checkIfpagingRequired(EPGEvent selectedEvent, int scrollDirection) {
        String channels = "";
        if (scrollDirection == SCROLL_DIRECTION_DOWN) {
            EPGEvent nextEpgEventCue = null;
            if (this.selectedEvent.getChannel().getNextChannel() != null) {
                long currentTime = (Math.max(mTimeLowerBoundary, this.selectedEvent.getStart()) +
                        Math.min(mTimeUpperBoundary, this.selectedEvent.getEnd())) / 2;
                nextEpgEventCue = getProgramAtTime(
                        this.selectedEvent.getChannel().getNextChannel().getChannelID(), currentTime, 2, scrollDirection);

                if (nextEpgEventCue == null) {
                    for (int ch = selectedEvent.getChannel().getChannelID();
                         ch <= getLastVisibleChannelPosition(); ch++) {
                        if (epgData.getChannel(ch) != null)
                            channels += epgData.getChannel(ch).getChannelOriginalID() + ",";
                    }
                    isEPGRequested = true;
                }
            }
        } else if (scrollDirection == SCROLL_DIRECTION_LEFT) {
            for (int ch = getFirstVisibleChannelPosition(); ch <= getLastVisibleChannelPosition(); ch++) {
                if (epgData.getChannel(ch) != null)
                    channels += epgData.getChannel(ch).getChannelOriginalID() + ",";
            }
            isEPGRequested = true;
        } else if (scrollDirection == SCROLL_DIRECTION_RIGHT) {
            for (int ch = getFirstVisibleChannelPosition(); ch <= getLastVisibleChannelPosition(); ch++) {
                if (epgData.getChannel(ch) != null)
                    channels += epgData.getChannel(ch).getChannelOriginalID() + ",";
            }
            isEPGRequested = true;
        }
    }


    /**
     * invalidate repaints; requestLayout reruns onLayout, which places nothing.
     */
    public void redraw() {
        invalidate();
        requestLayout();
    }

    /**
     * Also drops the data and the selection, so onDraw paints nothing until setEPGData and a
     * recalculate run again.
     */
    public void clearEPGImageCache() {
        if (null != mChannelImageCache) {
            mChannelImageCache.clear();
        }
        if (null != mChannelImageTargetCache) {
            mChannelImageTargetCache.clear();
        }
        channelMap.clear();
        epgData = null;
        selectedEvent = null;
    }

    /**
     * Moves the selected flag from the old event to the new one, then scrolls it into view with
     * center forwarded to optimizeVisibility; a null event throws at getChannel, so callers must
     * pass a real event.
     */
    public void selectEvent(EPGEvent selectedEvent, boolean center) {
        if (this.selectedEvent != null)
            this.selectedEvent.selected = false;
        if (selectedEvent != null)
            selectedEvent.selected = true;
        this.selectedEvent = selectedEvent;
        /*To adjust the screen*/
        optimizeVisibility(selectedEvent, center, selectedEvent.getChannel().getChannelID());
        redraw();
    }

    /**
     * Index of the event covering the selected event's start in its channel, so 0 means it is
     * first in the list; with no selection it is also 0.
     */
    public int isFirstProgram() {
        int firstProgram = 0;
        if (selectedEvent == null || selectedEvent.getChannel() == null) {
            return 0;
        } else {
            firstProgram = getProgramPosition(selectedEvent.getChannel().getChannelID(), selectedEvent.getStart());
            return firstProgram;
        }
    }


    /**
     * Because dispatchKeyEvent returns false without calling the superclass, key events routed
     * through the view tree never reach here; this runs only when called directly. A branch that
     * returns true early skips the redraw and the superclass call.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        mTimeLowerBoundary = getTimeFrom(getScrollX());
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth());
        final int action = event.getKeyCode();

        if (this.selectedEvent != null) {
            if (action == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Probes 1 ms past the end, so the result is the next event not yet over then,
                // with up to two 30-minute retries.
                EPGEvent nextEpgEventCue = getProgramAtTime(
                        selectedEvent.getChannel().getChannelID(), this.selectedEvent.getEnd() + 1, 2, SCROLL_DIRECTION_RIGHT);
                /*If the event is null, request to load the next events*/
                if (nextEpgEventCue == null) {
                    if (!isEPGRequested) {
                        checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_RIGHT);
                    }
                    return true;
                }
                // The found event is linked as next before focus moves to it.
                this.selectedEvent.setNextEvent(nextEpgEventCue);
                /*If KeyRight pressed, It will go to the next program*/
                if (this.selectedEvent.getNextEvent() != null) {

                    this.selectedEvent.selected = false;
                    this.selectedEvent = this.selectedEvent.getNextEvent();
                    this.selectedEvent.selected = true;
                    optimizeVisibility(this.selectedEvent, true, this.selectedEvent.getChannel().getChannelID());
                    try {
                        if (null != mClickListener) {
                            mClickListener.onEventSelected(selectedEvent.getStart(), selectedEvent.getId());
                        }
                    } catch (Exception e) {
                    }

                } else if (!isEPGRequested) {
                    checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_RIGHT);
                }

            } else if (action == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Probes 1 ms before the start. If no earlier event ends within that millisecond,
                // the scan returns the selected event itself; the start difference checked below
                // is then zero, which leads to a paging request unless one is already pending.
                EPGEvent previousEpgEventCue = getProgramAtTime(
                        selectedEvent.getChannel().getChannelID(), this.selectedEvent.getStart() - 1, 2, SCROLL_DIRECTION_LEFT);
                if (previousEpgEventCue == null) {
                    if (!isEPGRequested) {
                        checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_LEFT);
                    }
                    return true;
                }
                this.selectedEvent.setPreviousEvent(previousEpgEventCue);
                if (this.selectedEvent.getPreviousEvent() != null) {
                    if (this.selectedEvent.getStart() - this.selectedEvent.getPreviousEvent().getStart() > 0 || isEPGRequested) {
                        this.selectedEvent.selected = false;
                        this.selectedEvent = this.selectedEvent.getPreviousEvent();
                        this.selectedEvent.selected = true;
                        optimizeVisibility(this.selectedEvent, true, this.selectedEvent.getChannel().getChannelID());

                        if (null != mClickListener) {
                            mClickListener.onEventSelected(selectedEvent.getStart(), selectedEvent.getId());
                        }
                    } else {
                        if (!isEPGRequested) {
                            checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_LEFT);
                        }
                    }
                }

            } else if (action == KeyEvent.KEYCODE_DPAD_UP) {
                EPGChannels channel = this.selectedEvent.getChannel();
                if (channel.getPreviousChannel() != null) {
                    // Middle of the part of the selected event inside the window. Example: window
                    // 10:00–12:00 and event 9:30–10:30 give (10:00 + 10:30) / 2 = 10:15.
                    long centerTime = (Math.max(mTimeLowerBoundary, this.selectedEvent.getStart())
                            + Math.min(mTimeUpperBoundary, this.selectedEvent.getEnd())) / 2;
                    EPGEvent upEvent = getProgramAtTime(
                            channel.getPreviousChannel().getChannelID(),
                            centerTime, 3, SCROLL_DIRECTION_UP);
                    if (upEvent != null) {
                        this.selectedEvent.selected = false;
                        this.selectedEvent = upEvent;
                        this.selectedEvent.selected = true;
                    }
                    int channelPosition = channel.getChannelID();
                    // Scrolls relative to the centre of the row being left, and only for channel
                    // positions from 2 up to the fifth from last.
                    if (channelMap.get(channelPosition) != null) {
                        if (channelPosition >= 2 && channelPosition < epgData.getChannelCount() - 4) {
                            scrollTo(getScrollX(), channelMap.get(channelPosition) - 270);
                        }
                    }
                    // Events of 6,480,000 ms or longer, and the one on now, also get a horizontal
                    // adjustment, with center false.
                    if (this.selectedEvent.getEnd() - this.selectedEvent.getStart() >= 6.48E06) {
                        optimizeVisibility(this.selectedEvent, false, channelPosition);
                    }
                    if (this.selectedEvent.isCurrent()) {
                        optimizeVisibility(this.selectedEvent, false, channelPosition);
                    }
                } else {
                    // At the top row focus leaves the grid: the flag is cleared, so a following
                    // centre key does not fire onEventClicked until a move sets it again, and the
                    // listener hears of it through upReached.
                    this.selectedEvent.selected = false;
                    redraw();
                    if (keyClickStateListener != null) {
                        keyClickStateListener.upReached(this.selectedEvent);
                    }
                }

            } else if (action == KeyEvent.KEYCODE_DPAD_DOWN) {
                EPGChannels channel = this.selectedEvent.getChannel();
                if (channel.getNextChannel() != null) {
                    long centerTime = (Math.max(mTimeLowerBoundary, this.selectedEvent.getStart())
                            + Math.min(mTimeUpperBoundary, this.selectedEvent.getEnd())) / 2;
                    EPGEvent downEvent = getProgramAtTime(
                            channel.getNextChannel().getChannelID(),
                            centerTime, 3, SCROLL_DIRECTION_DOWN);
                    if (downEvent != null) {
                        this.selectedEvent.selected = false;
                        this.selectedEvent = downEvent;
                        this.selectedEvent.selected = true;

                        final int channelPosition = channel.getChannelID();
                        if (channelMap.get(channelPosition) != null) {
                            // Scrolls only when the row being left has its centre below 280 px and
                            // is not the last channel.
                            if (channelMap.get(channelPosition) > 280 && channelPosition < epgData.getChannelCount() - 1) {
                                scrollTo(getScrollX(), channelMap.get(channelPosition) - 350);
                            }
                        }
                    }
                    if (this.selectedEvent.getEnd() - this.selectedEvent.getStart() >= 6.48E06) {
                        optimizeVisibility(this.selectedEvent, false, this.selectedEvent.getChannel().getChannelID());
                    }
                    if (this.selectedEvent.isCurrent())
                        optimizeVisibility(this.selectedEvent, false, this.selectedEvent.getChannel().getChannelID());
                } else {
                    // At the last row one request for more channels goes out; isPagingLoading and
                    // isEPGRequested stay set until cleared through their setters.
                    if (!isPagingLoading && isPagingNext) {
                        isPagingLoading = true;
                        isEPGRequested = true;
                        try {
                            /*Next Channel Requested*/
                            if (null != mClickListener) {
                                mClickListener.newDataRequested("", selectedEvent.getStart(), selectedEvent.getChannel(), isPagingNext);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (action == KeyEvent.KEYCODE_DPAD_CENTER || action == KeyEvent.KEYCODE_ENTER) {
                if (goLiveActive && goLiveShouldClick) {
                    return true;
                }
                /*Normal Event click here*/
                if (selectedEvent.selected) {
                    // Reached only while the selected flag is set; listener exceptions are
                    // swallowed so a failing callback does not end key handling.
                    try {
                        if (null != mClickListener) {
                            mClickListener.onEventClicked(
                                    selectedEvent.getChannel().getChannelID(),
                                    (int) selectedEvent.getId(),
                                    selectedEvent.getChannel().getChannel_id(),
                                    selectedEvent, epgData);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            redraw();
        }


        return super.onKeyUp(keyCode, event);
    }

    /**
     * Scrolls so that the given event is visible on screen.
     *
     * @param epgEvent
     * @param center
     */

    public void optimizeVisibility(EPGEvent epgEvent, boolean center, int channelPosition) {
        // left and right hold the top and bottom of the viewport in content y; the row top here
        // omits the leading margin that getTopFrom adds.
        final int left = getScrollY();
        final int right = left + getHeight();
        final int channel = epgEvent.getChannel().getChannelID();
        final int top = mTimeBarHeight + channel * (mChannelLayoutHeight + mChannelLayoutMargin);
        final int bottom = top + mChannelLayoutHeight;
        int dx = 0, dy = 0;

        // A row above the viewport is scrolled up an extra time bar height so it lands below the
        // bar; a row below is scrolled just enough to show its bottom.
        if (top < left) {
            dy = (top - left) - mTimeBarHeight;
        } else if (bottom > right) {
            dy = bottom - right;
        }

        // The first check uses the program area width for the right edge, so an event ending in
        // the rightmost column-width of the view is also brought in.
        mTimeLowerBoundary = getTimeFrom(getScrollX());
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getProgramAreaWidth());

        if (epgEvent.getEnd() > mTimeUpperBoundary) {
            // Example at 4,455 ms per pixel: an end 1,000,000 ms past the boundary gives
            // (1,000,000 + 200,000) / 4,455 = 269 px right, the long division truncating before
            // Math.round. Events longer than 6,480,000, 7,200,000 or 11,880,000 ms then scroll
            // 500, 700 or 1,000 px less.
            dx = Math.round(-1 * (mTimeUpperBoundary - epgEvent.getEnd() - mMargin) / mMillisPerPixel);
            if (epgEvent.getEnd() - epgEvent.getStart() > 1.188E07) {
                dx = dx - 1000;
            } else if (epgEvent.getEnd() - epgEvent.getStart() > 7.2E06) {
                dx = dx - 700;
            } else if (epgEvent.getEnd() - epgEvent.getStart() > 6.48E06) {
                dx = dx - 500;
            }
        }

        mTimeLowerBoundary = getTimeFrom(getScrollX());
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth());
        // A start before the window replaces any dx from above, computed from the selected event's
        // start less the margin; with the same numbers it gives -269 px.
        if (epgEvent.getStart() < mTimeLowerBoundary) {
            dx = Math.round((selectedEvent.getStart() - mTimeLowerBoundary - mMargin) / mMillisPerPixel);
        }


        if (dx != 0 || dy != 0) {
            // Zero duration: the jump is applied at the next onDraw.
            mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, 0);
        }
    }

    /**
     * Turns touch gestures into scrolls, row clicks and fling animations on the enclosing view.
     */
    private class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops a running fling; returning true lets the detector report the rest of
            // the gesture.
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            final int x = (int) e.getX();
            final int y = (int) e.getY();
            // Rows are found in content y, so the vertical scroll is added to the touch point.
            final int positionY = y + getScrollY();
            final int channelPosition = getChannelPosition(positionY);
            if (channelPosition == -1) {
                return true;
            }

            // The hit test uses view coordinates. The program time adds scrollX.
            if (mClickListener != null && calculateProgramsHitArea().contains(x, y)) {
                // Any x inside the program area maps to the event covering that time, or to the
                // row's last event when none does.
                int programPosition = getProgramPosition(channelPosition,
                        getTimeFrom(getScrollX() + x - calculateProgramsHitArea().left));
                if (programPosition != -1) {
                    mClickListener.onEventClicked(channelPosition, programPosition,
                            epgData.getChannel(channelPosition).getChannel_id(),
                            epgData.getEvent(channelPosition, programPosition), epgData);
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Clamps so each axis stays between 0 and its max limit. Example: at scrollX 100 a
            // drag of -150 becomes -100 and stops at 0.
            int dx = (int) distanceX;
            int dy = (int) distanceY;
            final int x = getScrollX();
            final int y = getScrollY();

            if (x + dx < 0) {
                dx = 0 - x;
            }

            if (y + dy < 0) {
                dy = 0 - y;
            }

            if (x + dx > mMaxHorizontalScroll) {
                dx = mMaxHorizontalScroll - x;
            }

            if (y + dy > mMaxVerticalScroll) {
                dy = mMaxVerticalScroll - y;
            }

            scrollBy(dx, dy);
            return true;
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocities are negated because content moves opposite to the finger; the Scroller
            // keeps the fling inside the same limits and onDraw steps it.
            mScroller.fling(getScrollX(), getScrollY(), -(int) velocityX, -(int) velocityY,
                    0, mMaxHorizontalScroll, 0, mMaxVerticalScroll);
            return true;
        }
    }

    private long getCurrentTimeInMillis() {
        return System.currentTimeMillis();

    }

    /**
     * Returning false without calling the superclass means key events dispatched to this view
     * reach neither onKeyUp nor any child.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Generic motion events, such as mouse wheel or joystick input, are reported as unhandled and
     * not processed.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return false;
    }

}
