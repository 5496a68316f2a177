/*
 * Draws and drives a scrollable TV programme guide. It has a channel column on the left, a time
 * bar at the top, and rows of programme blocks whose x positions come from times through
 * mTimeOffset and mMillisPerPixel. setEPGData merges new data into the held EPGData, and
 * recalculateAndRedraw then resets the time mapping, the scroll limits and the selection. onDraw
 * paints the channels, events, time bar, now-line and reset button in that order, and advances the
 * Scroller for animated moves. D-pad keys reach onKeyUp through dispatchKeyEvent, and long presses
 * reach handleLongClickEvents; both move selectedEvent between neighbouring programmes and
 * channels, scroll it into view with optimizeVisibility and fill the detail views set by the host.
 * Touch goes through a GestureDetector to scrolling, flinging and click callbacks.
 */
package com.evberen.tvapp.epg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evberen.androidtv.R;
import com.evberen.tvapp.epg.domain.EPGChannel;
import com.evberen.tvapp.epg.domain.EPGEvent;
import com.evberen.tvapp.epg.domain.EPGState;
import com.evberen.tvapp.epg.misc.EPGDataImpl;
import com.evberen.tvapp.epg.misc.EPGUtil;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.loader.LoadingScaly;
import com.evberen.yupptvsdk.model.TVGuideResponse;

import java.io.InterruptedIOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDateTime;

public class EPG extends ViewGroup {

    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    public final String TAG = this.getClass().getSimpleName();

    /**
     * Thirty minutes between time-bar labels; drawTimebar also rounds each label time down to a
     * multiple of this value.
     */
    public static final int TIME_LABEL_SPACING_MILLIS = 1800000; // ms

    /**
     * Three days back and three forward. Together they give the six-day span that
     * calculateMaxHorizontalScroll turns into pixels, and DAYS_BACK_MILLIS also places the content
     * origin through calculatedBaseLine.
     */
    public static final int DAYS_BACK_MILLIS = 259200000;
    public static final int DAYS_FORWARD_MILLIS = 259200000;

    /**
     * Two hours of programme time fill the program area; calculateMillisPerPixel divides this by
     * the area width to get the zoom level.
     */
    public static final int HOURS_IN_VIEWPORT_MILLIS = 7200000; // ms
    public static final int HOURS_IN_VIEWPORT_MILLIS_EPG = 46800000; // ms

    public long programLongClickedTime=0;
    /**
     * When the host sets this, the next Enter/centre key up skips onEventClicked; onKeyUp clears
     * it after that key either way.
     */
    public boolean LongPressToAddToFavClickedHandled=false;
    boolean isFirstTime=true;

    /**
     * On the playing channel, the first draw of a selected current event only sets this flag; that
     * event's white border is drawn from the second such draw onward.
     */
    boolean isFirstTimeDrawEvent=false;
    /**
     * Self-reference set by every constructor; drawEvents compares against epg.selectedEvent and
     * handleLongClickEvents checks it for null.
     */
    EPG epg;
    public Context mContext;

    private LoadingScaly loading;

    Canvas canvasTemp;
    Rect drawingRectTemp;

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Scratch rectangles reused on every draw to avoid allocation. mMeasuringRect is also returned
     * by the hit-area helpers and used for text bounds, so a returned rect is valid only until the
     * next call that writes it.
     */
    private final Rect mDrawingRect;
    private final Rect mClipRect;
    private final Rect mMeasuringRect;

    private final Paint mPaint;

    /**
     * Turns raw touch events into the down, tap, scroll and fling callbacks of OnGestureListener.
     */
    private final GestureDetector mGestureDetector;

    private final int mEPGBackground;

    private final int epg_channel_stroke;

    /**
     * Channel column sizes in pixels. The row pitch is mChannelLayoutHeight +
     * mChannelLayoutMargin, and the program area starts after margin + width + margin; see
     * getTopFrom and getXFrom.
     */
    private final int mChannelLayoutMargin;
    private final int mChannelLayoutPadding;
    private final int mChannelLayoutHeight;
    private final int mChannelLayoutWidth;
    private final int mEventStrokeWidth;
    private final int mChannelLayoutBackground;

    private final int mTimebarBackground;
    private final int mTimebarBackgroundColor;


    private final int mEventBorderColor;
    /**
     * Event fills chosen in drawEvent: the default colour, the future colour (start at or after
     * now), the airing-now colour, and the colour for the block of the program being played.
     */
    private final int mEventLayoutBackground;
    private final int mEventLayoutBackgroundCurrent;
    private final int mEventLayoutBackgroundCurrentTime;
    private final int mEventLayoutBackgroundSelected;
    private final int mEventLayoutTextColor;

    private final int epg_channel_number_text_color;
    private final int mEventLayoutTextColorSubtitle;
    private final int mEventLayoutTextSize;
    private final int mEventLayoutTextSizeSubtitle;

    private final int mTimeBarHeight;
    private final int mTimeBarTextSize;
    private final int mTimeBarLineWidth;
    private final int mTimeBarLineColor;
    private final int mChannelNumber;
    private final int mResetButtonSize;
    private final int mResetButtonMargin;
    private final int mTimeBarHeadHeight;
    private final int mTimeBarHeadWidth;
    private final int mTimeBarHeadTextSize;
    private final int epg_time_go_live_top_margin;
    private final int epg_time_line_top_header_margin;
    private final int epg_time_go_live_bottom_margin;
    private final int epg_program_gap_title_subtitle;
    private final int mLiveTextColor;
    private final int mLiveTextSize;
    private final Bitmap mResetButtonIcon;


    /**
     * Decoded channel logos keyed by image URL. The Glide targets in drawChannelItem fill it, and
     * clearEPGImageCache empties it.
     */
    private final Map<String, Bitmap> mChannelImageCache;
    /**
     * Glide targets keyed by logo URL. Holding the target here keeps a reference to it while its
     * load runs.
     */
    private final Map<String, SimpleTarget> mChannelImageTargetCache;
    private Typeface mTypeface;
    private final Paint mStrokePaintCurrent;
    /**
     * Opaque fill in the default event colour, drawn under each event block before the chosen
     * fill.
     */
    private final Paint tempPaint;
    /**
     * Runs the animated scrolls started by optimizeVisibility and by flings; onDraw moves it one
     * step per frame.
     */
    private final Scroller mScroller;
    private EpgKeyListener mKeyListener;
    /**
     * Time range covered by the current scroll position. onDraw, onKeyUp and optimizeVisibility
     * recompute it before use, because the visibility checks and the midpoint calculations read
     * it.
     */
    private long mTimeLowerBoundary;
    private long mTimeUpperBoundary;

    /**
     * Scroll limits in pixels, set by calculateMaxHorizontalScroll and calculateMaxVerticalScroll;
     * onScroll and onFling keep the scroll inside them.
     */
    private int mMaxVerticalScroll;
    private int mMaxHorizontalScroll;
    /**
     * Guide response whose channel count sets the last channel row that drawChannelListItems
     * draws; setTvGuildResponse must run before the first draw with data.
     */
    TVGuideResponse.Response mResponse;
    /**
     * Working variable of mergeEPGData that holds the previously linked event while one channel's
     * sorted list is walked.
     */
    EPGEvent prevEvent;
    private Paint strokePaint;
    private SimpleDateFormat programTimeFormatLong = new SimpleDateFormat("dd MMM, EEEE  HH:mm");
    private SimpleDateFormat programTimeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Epoch time at content x = 0; resetBoundaries sets it to now minus DAYS_BACK_MILLIS.
     */
    private long mTimeOffset;

    /**
     * Horizontal zoom in milliseconds per pixel, an integer from calculateMillisPerPixel. Example:
     * a 1920-pixel display with a 300-pixel column and a 20-pixel margin gives 7200000 / 1600 =
     * 4500 ms per pixel.
     */
    private long mMillisPerPixel;

    /**
     * 200000 ms of slack that optimizeVisibility leaves between a scrolled-to event edge and the
     * edge of the viewport.
     */
    private long mMargin = 200000l;

    /**
     * The long-press entry points set this so that onKeyUp skips its navigation block for the
     * following key up; onKeyUp then clears it.
     */
    public boolean onKeyUpCalledOnce = false;

    private long currentmilliseconds=0;

    private int keyWaitTime = 150;

    /**
     * Merged guide data. It is null until setEPGData and again after removeOldEPGData; drawing and
     * recalculation return early while it is null or empty.
     */
    private EPGData epgData = null;

    /**
     * The focused event. Navigation replaces it and toggles the events' selected flags, and it is
     * saved across state restores through EPGState.
     */
    public EPGEvent selectedEvent = null;

    /**
     * Static, so every EPG instance shares it; AsyncLoadProgramImage writes its bitmap here in
     * onPostExecute.
     */
    private static ImageView programImage;

    private AsyncTask loadProgramImage = null;

    /**
     * Last image URL requested by AsyncLoadProgramImage. Being static, it makes a repeated URL
     * return early in any instance.
     */
    static String programUrl = "";

    private RecyclerView daysRecyclerView;

    /**
     * Filled by setOrientation from the system display metrics; updateImageCropping scales images
     * to this width.
     */
    public static int screenWidth;

    public static int screenHeight;
    /**
     * Adapter positions to refocus in the day list and the category list when D-pad up leaves the
     * first channel row.
     */
    public int selectedPosition;
    public int selectedCatgoryPosition;

    private EPGClickListener mClickListener;

    /**
     * Direction codes. getProgramAtTime uses them to choose how it retries, and the key handlers
     * pass them to checkIfpagingRequired.
     */
    public static int SCROLL_DIRECTION_LEFT = 0;
    public static int SCROLL_DIRECTION_RIGHT = 1;
    public static int SCROLL_DIRECTION_DOWN = 2;
    public static int SCROLL_DIRECTION_UP = 3;

    private TextView currentEventTextView;
    private TextView currentEventTimeTextView;
    private AppCompatTextView mChannelName, mProgamLang, tvDummy;
    private AppCompatTextView mProgramDesc;
    private AppCompatImageView programImageView;
    private AppCompatImageView channelImageView;
    private int orientation;

    private RecyclerView categoryRecyclerView;
    /**
     * Original ID of the channel being played. drawChannelItem and drawEvent compare it with
     * getChannelOriginalID to tint that row and its events.
     */
    public int currentPlayingChannelID = 0;
    /**
     * Event ID of the program being played. drawEvents refreshes it from the current event on the
     * playing channel during each draw.
     */
    private int currentPlayingProgramID = 0;
    /**
     * Zero selects the initial-selection rules in recalculateAndRedraw and keeps event.selected
     * off in non-key selectEvent calls; any other value marks the new event selected at once.
     */
    private int categorySelectedPos =0;
    /**
     * Extra x offset added only to the title of a selected event in drawEvent.
     */
    public int eventLeftvalue =0;

    /**
     * Row position and list index of the playing program. drawChannelItem writes them while
     * drawing, and scrollToChannelAndProgram reads them.
     */
    public int currentPlayerItemChannelPosition = 0;
    public int currentPlayerItemProgramPosition = 0;
    /**
     * checkIfpagingRequired sets this when it finds no event on the next row; while it is true,
     * the arrow handlers stop calling checkIfpagingRequired. setEPGRequested resets it.
     */
    boolean isEPGRequested = false;
    boolean isEventVisible = true;
    long selectedEvevntStart = 0;

    /**
     * Scrolls the selection into view with animation when posted. It reads selectedEvent when it
     * runs, not when it is posted.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            optimizeVisibility(selectedEvent, true);
        }
    };

    /**
     * Scales the drawable to the screen width and then moves it up by 30% of its unscaled
     * intrinsic height. Example: a 1280×720 drawable on a 1920-pixel screen gets scale 1.5 and
     * moves up 216 pixels. The image must already have a drawable, and the matrix takes effect
     * only when the view's scale type is MATRIX.
     */
    private static void updateImageCropping(ImageView imageProgram) {
        Matrix matrix = new Matrix();
        float dw        = imageProgram.getDrawable().getIntrinsicWidth();
        float dh        = imageProgram.getDrawable().getIntrinsicHeight();
        float scale     = (float)screenWidth / dw;
        float dx        = 0;
        float dy        = (-1)*dh*0.3f;
        matrix.postScale(scale, scale);
        matrix.postTranslate(dx, dy);
        imageProgram.setImageMatrix(matrix);
    }

    /**
     * Wraps the parent's state in an EPGState that also carries the selected event; no other part
     * of the guide is saved here.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        EPGState epgState = new EPGState(superState);
        epgState.setCurrentEvent(selectedEvent);
        return epgState;
    }

    /**
     * A state that onSaveInstanceState did not produce goes to the parent unchanged. Otherwise the
     * parent gets its own part back, and the saved event becomes selectedEvent again.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof EPGState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        EPGState epgState = (EPGState) state;
        super.onRestoreInstanceState(epgState.getSuperState());
        selectedEvent = epgState.getCurrentEvent();
    }

    public EPG(Context context) {
        this(context, null);
        epg=this;
    }

    public EPGData getEpgData() {
        return epgData;
    }

    public EPG(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        epg=this;

    }

    /**
     * Every constructor ends up here. It computes an initial time mapping, which
     * recalculateAndRedraw redoes later, and it reads every size and colour from resources once,
     * so later resource changes need a new view. It also installs the key-listener wrapper.
     */
    public EPG(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        epg=this;

        // A ViewGroup skips onDraw by default; this turns drawing on, and the whole guide is drawn
        // in onDraw.
        setWillNotDraw(false);
        offset =  Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis());
        resetBoundaries();

        mDrawingRect = new Rect();
        mClipRect = new Rect();
        mMeasuringRect = new Rect();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A stroke width of 0 draws hairlines until drawChannelItem sets epg_channel_stroke.
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(0);

        mGestureDetector = new GestureDetector(context, new OnGestureListener());


        mChannelImageCache = Maps.newHashMap();
        mChannelImageTargetCache = Maps.newHashMap();

        //new Paint for current epg event border
        mStrokePaintCurrent = new Paint();
        mStrokePaintCurrent.setStyle(Paint.Style.STROKE);
        mStrokePaintCurrent.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.epg_event_stroke_width));
        mStrokePaintCurrent.setColor(getResources().getColor(R.color.whites));

        mScroller = new Scroller(context);
        // This is higher than the platform's default scroll friction, so flings slow down sooner
        // and travel a shorter distance.
        mScroller.setFriction(0.2f);

        mEPGBackground = getResources().getColor(R.color.us_epg_background);

        epg_channel_stroke = getResources().getDimensionPixelSize(R.dimen.epg_channel_stroke);
        mChannelLayoutMargin = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_margin);
        mChannelLayoutPadding = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_padding);
        mChannelLayoutHeight = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_height);
        mChannelLayoutWidth = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_width);
        mEventStrokeWidth = getResources().getDimensionPixelSize(R.dimen.epg_event_stroke_width);
        mChannelLayoutBackground = getResources().getColor(R.color.us_epg_channel_layout_background);

        mTimebarBackground = getResources().getColor(R.color.transparent_epg);
        mTimebarBackgroundColor = getResources().getColor(R.color.us_epg_time_bar_background_color);
        mEventBorderColor = getResources().getColor(R.color.transparent_epg);

        mEventLayoutBackground = getResources().getColor(R.color.us_epg_event_layout_background);
        mEventLayoutBackgroundCurrent = getResources().getColor(R.color.us_epg_event_layout_background_current);
        mEventLayoutBackgroundCurrentTime = getResources().getColor(R.color.us_epg_event_layout_background_current_time);
        mEventLayoutBackgroundSelected = getResources().getColor(R.color.us_epg_event_layout_background_selected);
        mEventLayoutTextColor = getResources().getColor(R.color.us_epg_event_layout_text);
        epg_channel_number_text_color = getResources().getColor(R.color.epg_channel_number_text_color);
        mEventLayoutTextColorSubtitle = getResources().getColor(R.color.event_subtitle_color);
        mEventLayoutTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_14);
        mEventLayoutTextSizeSubtitle = getResources().getDimensionPixelSize(R.dimen.text_size_12);

        mTimeBarHeight = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_height);
        mTimeBarTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_12);
        mTimeBarLineWidth = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_line_width);
        mTimeBarLineColor = getResources().getColor(R.color.us_epg_time_bar);
        mChannelNumber = getResources().getColor(R.color.whites);

        mResetButtonSize = getResources().getDimensionPixelSize(R.dimen.epg_reset_button_size);
        mResetButtonMargin = getResources().getDimensionPixelSize(R.dimen.epg_reset_button_margin);
        mTimeBarHeadHeight = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_head_height);
        mTimeBarHeadWidth = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_head_width);
        mTimeBarHeadTextSize = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_head_text_size);
        epg_time_go_live_top_margin = getResources().getDimensionPixelSize(R.dimen.epg_time_go_live_top_margin);
        epg_time_line_top_header_margin = getResources().getDimensionPixelSize(R.dimen.epg_time_line_top_header_margin);
        epg_time_go_live_bottom_margin = getResources().getDimensionPixelSize(R.dimen.epg_time_go_live_bottom_margin);
        epg_program_gap_title_subtitle = getResources().getDimensionPixelSize(R.dimen.epg_program_gap_title_subtitle);
        mLiveTextColor = getResources().getColor(R.color.tv_guide_tab_go_live_text_color);
        mLiveTextSize = getResources().getDimensionPixelSize(R.dimen.tvguide_nowlive_text_size);

        tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempPaint.setColor(mEventLayoutBackground);
        tempPaint.setStyle(Paint.Style.FILL);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = mResetButtonSize;
        options.outHeight = mResetButtonSize;

        mResetButtonIcon = BitmapFactory.decodeResource(getResources(), com.evberen.evberen_v2.R.drawable.ic_launcher, options);
        mHandler = new Handler();

        // The font asset path comes from a string resource; createFromAsset throws if the asset is
        // missing, which makes construction fail.
        mTypeface = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.lato_regular));

        // The overridden setOnKeyListener below wraps listeners rather than replacing them, so
        // this call leaves EpgKeyListener as the view's only key listener.
        mKeyListener = new EpgKeyListener();
        setOnKeyListener(mKeyListener);
    }

    private int getChannelAreaWidth() {
        return mChannelLayoutWidth + mChannelLayoutPadding + mChannelLayoutMargin;
    }

    /**
     * optimizeVisibility uses this width, not the full view width, for its right-edge test.
     */
    private int getProgramAreaWidth() {
        return getWidth() - getChannelAreaWidth();
    }

    /**
     * Nothing is laid out, because the guide has no child views and draws everything itself.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Returns without drawing while there is no data. The boundaries are recomputed from scrollX
     * first, because every draw helper tests events against the range visible in this frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (epgData == null || !epgData.hasData()) return;

        mTimeLowerBoundary = getTimeFrom(getScrollX());
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth());

        // Draw order is relevant, stuff in front should be draw last
        Rect drawingRect = mDrawingRect;
        drawingRect.left = getScrollX();
        drawingRect.top = getScrollY();
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.bottom = drawingRect.top + getHeight();

        drawChannelListItems(canvas, drawingRect);
        drawEvents(canvas, drawingRect);
        drawTimebarBackground(canvas, drawingRect);
        drawTimeLine(canvas, drawingRect);
        drawTimebar(canvas, drawingRect);
        drawResetButton(canvas, drawingRect);

        // computeScrollOffset advances a running animation. When the position changes, scrollTo
        // schedules another frame, so the animation continues until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
        }
    }

    /**
     * The time mapping and the scroll limits depend on the view size, so any size change reruns
     * recalculateAndRedraw with the current selection and no animation.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        recalculateAndRedraw(selectedEvent, false);
    }

    /**
     * All touch input goes to the gesture detector; because onDown returns true, the detector
     * receives the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return mGestureDetector.onTouchEvent(e);
    }

    /**
     * The button appears only when scrollX is more than a third of the view width away from the x
     * of one hour before now. Example: a width of 1920 gives a 640-pixel threshold.
     */
    private void drawResetButton(Canvas canvas, Rect drawingRect) {
        long time = (long)(getWidth()/3);
        if (Math.abs(getXPositionStart() - getScrollX()) > time) {
            Rect resetBtnArea = calculateResetButtonHitArea();
            mPaint.setColor(mTimeBarLineColor);
            canvas.drawCircle(resetBtnArea.right - (mResetButtonSize*5), resetBtnArea.bottom - (mResetButtonSize*2), Math.min(resetBtnArea.width(), resetBtnArea.height()) / 2, mPaint);
            // The hit rect shrinks by the margin on each side so the icon sits inside the circle.
            // This changes mMeasuringRect itself.
            resetBtnArea.left += mResetButtonMargin;
            resetBtnArea.right -= mResetButtonMargin;
            resetBtnArea.top += mResetButtonMargin;
            resetBtnArea.bottom -= mResetButtonMargin;
            canvas.drawBitmap(mResetButtonIcon, null, resetBtnArea, mPaint);
        }
    }


    boolean keyReleased;
    /**
     * Only D-pad and Enter/center keys are handled; every other key goes to the default dispatch. While the
     * loader is visible, those keys are swallowed too. setLoading must have been called first,
     * since loading is read unguarded.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode()==KeyEvent.KEYCODE_ENTER || event.getKeyCode()==KeyEvent.KEYCODE_DPAD_CENTER){

            if (loading.getVisibility() == View.VISIBLE){
                return true;
            }

            // Key downs, including repeats, end here with true and do not move anything; the move
            // happens on the matching up, through onKeyUp.
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                keyReleased = false;
            }else if(event.getAction() == KeyEvent.ACTION_UP){
                // D-pad up on the first row (channel ID 0) leaves the grid. The highlight is
                // removed, and focus goes to the day list, or to the category list when the day
                // list already has focus.
                if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP && selectedEvent!=null && selectedEvent.getChannel().getChannelID()==0) {
                    selectedEvent.selected=false;
                    redraw();

                    if (!daysRecyclerView.hasFocus()){
                        try {
                            daysRecyclerView.setFocusable(true);
                            daysRecyclerView.smoothScrollToPosition(selectedPosition);
                            // Focus is requested after 200 ms so the smooth scroll can bring the
                            // item on screen; until then findViewHolderForAdapterPosition can
                            // return null, and the inner catch absorbs that case.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        daysRecyclerView.findViewHolderForAdapterPosition(selectedPosition).itemView.requestFocus();
                                    } catch (Exception e) {
                                    }
                                }
                            }, 200);
                            return true;

                        }catch (Exception e){
                            YuppLog.e(TAG,e.getMessage());
                        }
                    }else {
                        try {
                            categoryRecyclerView.setFocusable(true);
                            categoryRecyclerView.smoothScrollToPosition(selectedCatgoryPosition);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        categoryRecyclerView.findViewHolderForAdapterPosition(selectedCatgoryPosition).itemView.requestFocus();
                                    } catch (Exception e) {
                                    }
                                }
                            }, 200);
                            return true;

                        }catch (Exception e){
                            YuppLog.e(TAG,e.getMessage());
                        }
                    }
                }
                // Reached only when the up event did not move focus out of the grid.
                keyReleased = true;
            }

            // A released key is handled at once by onKeyUp. The else branch lets an up through
            // only when more than keyWaitTime ms have passed since currentmilliseconds.
            if(keyReleased){
                return onKeyUp(event.getKeyCode(),event);
            }else{
                if((System.currentTimeMillis()-currentmilliseconds>keyWaitTime)&&event.getAction() == KeyEvent.ACTION_UP){
                    return onKeyUp(event.getKeyCode(),event);
                }
            }
            return true;
        }else {
            return super.dispatchKeyEvent(event);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        return super.onKeyDown(keyCode, event);
    }

    private void drawTimebarBottomStroke(Canvas canvas, Rect drawingRect) {
        drawingRect.left = getScrollX();
        drawingRect.top = getScrollY()+(mTimeBarHeight);
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.bottom = (drawingRect.top+mChannelLayoutMargin);
        mPaint.setColor(mEPGBackground);
    }

    /**
     * Full-width strip at the top of the visible area. It is drawn after the events so that rows
     * scrolled under it are covered.
     */
    private void drawTimebarBackground(Canvas canvas, Rect drawingRect) {
        drawingRect.left = getScrollX();
        drawingRect.top = getScrollY();
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.bottom = drawingRect.top + mTimeBarHeight;

        mPaint.setColor(mTimebarBackgroundColor);
        canvas.drawRect(drawingRect, mPaint);
    }

    /**
     * Draws the time labels, clipped to the part of the time bar right of the channel column, so
     * labels scrolled left vanish under the column.
     */
    private void drawTimebar(Canvas canvas, Rect drawingRect){
        drawingRect.left = getScrollX() + mChannelLayoutWidth + mChannelLayoutMargin;
        drawingRect.top = getScrollY() + getResources().getDimensionPixelSize(R.dimen.epg_time_line_top_background);
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.bottom = drawingRect.top + mTimeBarHeight - getResources().getDimensionPixelSize(R.dimen.epg_time_bar_bottom);

        mClipRect.left = getScrollX() + mChannelLayoutWidth + mChannelLayoutMargin;
        mClipRect.top = getScrollY();
        mClipRect.right = getScrollX() + getWidth();
        mClipRect.bottom = mClipRect.top + mTimeBarHeight;

        canvas.save();
        canvas.clipRect(mClipRect);

        mPaint.setColor(mTimebarBackground);
        canvas.drawRect(drawingRect, mPaint);

        mPaint.setColor(mEventLayoutTextColor);
        mPaint.setTextSize(mTimeBarTextSize);

        for (int i = 0; i < 4 ; i++) {
            // Each label time is the lower boundary plus i half-hours plus 15 minutes, rounded
            // down to a half-hour multiple, which rounds the boundary to its nearest half hour.
            // Example: a boundary of 10:10 gives labels at 10:00, 10:30, 11:00 and 11:30, and
            // 10:20 gives 10:30 to 12:00.
            long linelabelMIllis = (mTimeLowerBoundary + i * TIME_LABEL_SPACING_MILLIS + TIME_LABEL_SPACING_MILLIS/2);
            linelabelMIllis = (linelabelMIllis / TIME_LABEL_SPACING_MILLIS) * TIME_LABEL_SPACING_MILLIS;
            canvas.drawText("|  "+EPGUtil.getShortTime(linelabelMIllis),
                    getXFrom(linelabelMIllis),
                    drawingRect.top + ((drawingRect.bottom - drawingRect.top) / 2 + (mTimeBarTextSize / 2)), mPaint);
        }

        // The clip is removed before the LIVE badge is drawn, so the badge is not cut by the
        // time-bar clip.
        canvas.restore();

        // The LIVE badge background in drawTimeLineHead uses the colour set here.
        mPaint.setColor(mTimeBarLineColor);

        drawTimeLineHead(canvas, drawingRect, System.currentTimeMillis());
        drawTimebarDayIndicator(canvas, drawingRect);
        drawTimebarBottomStroke(canvas, drawingRect);

    }


    /**
     * Covers the corner above the channel column with the time-bar fill.
     */
    private void drawTimebarDayIndicator(Canvas canvas, Rect drawingRect) {
        drawingRect.left = getScrollX();
        drawingRect.top = getScrollY() + getResources().getDimensionPixelSize(R.dimen.epg_time_line_top_background);
        drawingRect.right = drawingRect.left + mChannelLayoutWidth + (mChannelLayoutMargin*2);
        drawingRect.bottom = drawingRect.top + mTimeBarHeight;
        mPaint.setColor(mTimebarBackground);
        canvas.drawRect(drawingRect, mPaint);

        mPaint.setColor(mEventLayoutTextColor);
        mPaint.setTextSize(mTimeBarTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        if(selectedEvent!=null) {
            canvas.drawText("",
                    drawingRect.left + ((drawingRect.right-drawingRect.left) / 2),
                    drawingRect.top + ((drawingRect.bottom - drawingRect.top) / 2 + (mTimeBarTextSize / 2)), mPaint);
        }

        mPaint.setTextAlign(Paint.Align.LEFT);
    }


    /**
     * Places the LIVE badge from the x of the current time and several dimension resources, so it
     * follows the now-line as the guide scrolls horizontally.
     */
    private void drawTimeLineHead(Canvas canvas, Rect drawingRect, long currentTime){

        drawingRect.left = getXFrom(currentTime) - (mTimeBarHeadWidth/2) + epg_time_go_live_top_margin
                + getResources().getDimensionPixelOffset(R.dimen.live_left);
        drawingRect.bottom = getScrollY() + (mTimeBarHeight) - epg_time_go_live_bottom_margin
                + getResources().getDimensionPixelOffset(R.dimen.live_bottom);

        drawingRect.top = drawingRect.bottom - mTimeBarHeadHeight - (mTimeBarHeadTextSize/2) -epg_time_line_top_header_margin
                + getResources().getDimensionPixelOffset(R.dimen.live_top)
                + getResources().getDimensionPixelSize(R.dimen.epg_time_line_top_background);
        drawingRect.right = drawingRect.left + getResources().getDimensionPixelOffset(R.dimen.live_right);

        canvas.drawRoundRect(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.bottom, 3.f, 3.f, mPaint);

        mPaint.setColor(mLiveTextColor);
        mPaint.setTextSize(mLiveTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("LIVE",
                drawingRect.left + ((drawingRect.right-drawingRect.left) / 2),
                drawingRect.top + ((drawingRect.bottom - drawingRect.top) / 2 + (mTimeBarHeadTextSize / 2)), mPaint);

        // Alignment goes back to LEFT because mPaint is shared and the other helpers draw
        // left-aligned text.
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * The vertical now-line is drawn only when now falls inside the visible time range; it starts
     * just under the time bar and runs one view height down.
     */
    private void drawTimeLine(Canvas canvas, Rect drawingRect) {
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(System.currentTimeMillis());

        long now = rightNow.getTimeInMillis();

        if (shouldDrawTimeLine(now)) {
            drawingRect.left = getXFrom(now);
            drawingRect.top = getScrollY() + getResources().getDimensionPixelSize(R.dimen.epg_time_line_top);
            drawingRect.right = drawingRect.left + mTimeBarLineWidth;
            drawingRect.bottom = drawingRect.top + getHeight();

            mPaint.setColor(mTimeBarLineColor);
            canvas.drawRect(drawingRect, mPaint);


            drawingRect.left = getXFrom(now)+6;
            drawingRect.top = getScrollY() + 5;
            drawingRect.right = drawingRect.left - 10;
            drawingRect.bottom = drawingRect.top + 15;
            mPaint.setColor(mTimeBarLineColor);
        }
    }

    /**
     * Draws only the rows between the first and last visible channel. Each row is clipped to its
     * own band right of the channel column, so blocks never cover the logos.
     */
    private void drawEvents(Canvas canvas, Rect drawingRect) {
        int firstChannelPosition = getFirstVisibleChannelPosition();
        int lastChannelPosition = getLastVisibleChannelPosition();
        for (int channelPosition = firstChannelPosition; channelPosition <= lastChannelPosition; channelPosition++) {
            mClipRect.left = getScrollX() + mChannelLayoutWidth + mChannelLayoutMargin;
            mClipRect.right = getScrollX() + getWidth();

            // Band top = row × pitch + time bar height, and its bottom adds one row height and two
            // margins. Example: row 2 with height 120, margin 10 and time bar 100 gives 360 to
            // 500.
            mClipRect.top = (mChannelLayoutHeight + (mChannelLayoutMargin)) * channelPosition;
            mClipRect.top += mTimeBarHeight;
            mClipRect.bottom = mClipRect.top + mChannelLayoutHeight +mChannelLayoutMargin+mChannelLayoutMargin;

            canvas.save();
            canvas.clipRect(mClipRect);

            List<EPGEvent> events = epgData.getEvents(channelPosition);
            boolean drawling = false;

            // First pass for each row. It records the ID of the playing channel's current event
            // and clears the selected flag on every other event except selectedEvent, so stale
            // highlights disappear on redraw.
            for (EPGEvent event : events){
                if (event.getChannel().getChannelOriginalID()==currentPlayingChannelID && event.isCurrent()){
                    currentPlayingProgramID = (int)event.getId();
                }else {
                    if (event != epg.selectedEvent) {
                        event.selected = false;
                    }
                }
            }

            // Events are in start order after mergeEPGData, so the first invisible event after a
            // visible one means the rest lie past the right edge, and the loop stops.
            for (EPGEvent event : events) {
                if (isEventVisible(event.getStart(), event.getEnd())) {
                    drawEvent(canvas, channelPosition, event, drawingRect);
                    drawling = true;
                }else if (drawling) {
                    break;
                }

            }

            canvas.restore();
        }
    }


    /**
     * Picks a fill from three tests: whether the event is on the playing channel, whether it is
     * selected, and whether it airs now, in the future or in the past. A selected event first gets
     * a white rounded border. The block is then inset and filled twice, first with the opaque
     * default colour and then with the chosen colour, before the title and time range are drawn.
     */
    private void drawEvent(Canvas canvas, int channelPosition, EPGEvent event, Rect drawingRect) {
        setEventDrawingRectangle(channelPosition, event.getStart(), event.getEnd(), drawingRect);
        if(event.getChannel().getChannelOriginalID()==currentPlayingChannelID){
            if(event.isCurrent()){
                if(event.isSelected()) {
                    if (isFirstTimeDrawEvent==false){
                        isFirstTimeDrawEvent = true;
                    }else{
                        mPaint.setStrokeWidth(mEventStrokeWidth);
                        mPaint.setColor(getResources().getColor(R.color.whites));
                        mPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawRoundRect(drawingRect.left,drawingRect.top,drawingRect.right,drawingRect.bottom,16,16, mPaint);
                    }
                }
                // On the playing channel, a current event gets the playing-program fill when its
                // ID matches currentPlayingProgramID, and the airing-now fill otherwise.
                if(event.getId()==currentPlayingProgramID){
                    mPaint.setColor(mEventLayoutBackgroundSelected);
                }else{
                    mPaint.setColor(mEventLayoutBackgroundCurrentTime);
                }
                mPaint.setStyle(Paint.Style.FILL);
            }else {
                if(event.isSelected()) {
                    mPaint.setStrokeWidth(mEventStrokeWidth);
                    mPaint.setColor(getResources().getColor(R.color.whites));
                    mPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawRoundRect(drawingRect.left,drawingRect.top,drawingRect.right,drawingRect.bottom,16,16, mPaint);
                    if(event.isCurrent()) {
                        mPaint.setColor(mEventLayoutBackgroundCurrentTime);
                    }else if(event.getStart()>=System.currentTimeMillis()) {
                        mPaint.setColor(mEventLayoutBackgroundCurrent);
                    }else if(event.getId()==currentPlayingProgramID && event.isCurrent()){
                        mPaint.setColor(mEventLayoutBackgroundSelected);
                    }
                    else{
                        mPaint.setColor(mEventLayoutBackground);
                    }
                    mPaint.setStyle(Paint.Style.FILL);
                }else{
                    if(event.getId()==currentPlayingProgramID && event.isCurrent()){
                        mPaint.setColor(mEventLayoutBackgroundSelected);
                    }else{
                        mPaint.setColor(mEventLayoutBackground);
                    }
                    mPaint.setStyle(Paint.Style.FILL);
                }
            }
        }else{
            if(event.isSelected()) {
                mPaint.setStrokeWidth(mEventStrokeWidth);
                mPaint.setColor(getResources().getColor(R.color.whites));
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(drawingRect.left,drawingRect.top,drawingRect.right,drawingRect.bottom,16,16, mPaint);
                if(event.isCurrent()) {
                    mPaint.setColor(mEventLayoutBackgroundCurrentTime);
                }else if(event.getStart()>=System.currentTimeMillis()) {
                    mPaint.setColor(mEventLayoutBackgroundCurrent);
                }else if(event.getId()==currentPlayingProgramID && event.isCurrent()){
                    mPaint.setColor(mEventLayoutBackgroundSelected);
                }
                else{
                    mPaint.setColor(mEventLayoutBackground);
                }
                mPaint.setStyle(Paint.Style.FILL);
            }else{
                if(event.isCurrent()) {
                    mPaint.setColor(mEventLayoutBackgroundCurrentTime);
                    mPaint.setStyle(Paint.Style.FILL);
                }else if(event.getStart()>=System.currentTimeMillis()) {
                    if(event.getId()==currentPlayingProgramID && event.isCurrent()){
                        mPaint.setColor(mEventLayoutBackgroundSelected);
                    }
                    else{
                        mPaint.setColor(mEventLayoutBackgroundCurrent);
                    }
                    mPaint.setStyle(Paint.Style.FILL);
                }else{
                    if(event.getId()==currentPlayingProgramID && event.isCurrent()){
                        mPaint.setColor(mEventLayoutBackgroundSelected);
                    }else{
                        mPaint.setColor(mEventLayoutBackground);
                    }
                    mPaint.setStyle(Paint.Style.FILL);
                }
            }
        }


        // Insetting by the time-bar line width on every side leaves the white border visible
        // around the fill.
        drawingRect.left = drawingRect.left +getResources().getDimensionPixelSize(R.dimen.epg_time_bar_line_width);
        drawingRect.right = drawingRect.right -getResources().getDimensionPixelSize(R.dimen.epg_time_bar_line_width);
        drawingRect.top = drawingRect.top +getResources().getDimensionPixelSize(R.dimen.epg_time_bar_line_width);
        drawingRect.bottom = drawingRect.bottom -getResources().getDimensionPixelSize(R.dimen.epg_time_bar_line_width);
        // The default fill goes down first, so a chosen colour with transparency blends with that
        // colour instead of with what lies behind the block.
        canvas.drawRoundRect(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.bottom, 13,13, tempPaint);
        canvas.drawRoundRect(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.bottom, 13,13, mPaint);


        mPaint.setColor(mEventLayoutTextColor);
        mPaint.setTextSize(mEventLayoutTextSize);
        mPaint.setTypeface(mTypeface);
        mPaint.setStyle(Paint.Style.FILL);
        drawingRect.left += mChannelLayoutPadding+16;
        drawingRect.right -= mChannelLayoutPadding;

        mPaint.getTextBounds(event.getTitle(), 0, event.getTitle().length(), mMeasuringRect);
        // top moves to the vertical middle plus half the title's height. The title is drawn one
        // gap above that line and the time range one gap below it, so the two lines straddle the
        // middle.
        drawingRect.top += (drawingRect.bottom - drawingRect.top) / 2 + mMeasuringRect.height() / 2;

        String eventTitle = event.getTitle();
        String eventDescription = EPGUtil.getShortTime(event.getStart())+" - "+EPGUtil.getShortTime(event.getEnd());
        // breakText returns how many characters fit in the block's text width, so long titles are
        // cut rather than wrapped.
        int maxEventTitleLength = mPaint.breakText(eventTitle, true, drawingRect.right - drawingRect.left, null);
        eventTitle = eventTitle.substring(0, maxEventTitleLength);
        if(event.isSelected()){
            canvas.drawText(eventTitle, drawingRect.left + eventLeftvalue, drawingRect.top - epg_program_gap_title_subtitle, mPaint);
        }else {
            canvas.drawText(eventTitle, drawingRect.left, drawingRect.top - epg_program_gap_title_subtitle, mPaint);
        }

        // The time range uses the title colour for the selected event or the playing program, and
        // the dimmer subtitle colour otherwise.
        if(event.isSelected()){
            mPaint.setColor(mEventLayoutTextColor);
        }else{
            if(event.getId()==currentPlayingProgramID){
                mPaint.setColor(mEventLayoutTextColor);
            }else{
                mPaint.setColor(mEventLayoutTextColorSubtitle);
            }
        }

        mPaint.setTextSize(mEventLayoutTextSizeSubtitle);
        maxEventTitleLength = mPaint.breakText(eventDescription, true, drawingRect.right - drawingRect.left, null);
        eventDescription = eventDescription.substring(0, maxEventTitleLength);
        canvas.drawText(eventDescription, drawingRect.left, drawingRect.top + epg_program_gap_title_subtitle, mPaint);

    }

    /**
     * Maps the start and end times to x and the row to y. The right edge is pulled in by one
     * margin to leave a gap between adjoining programs.
     */
    private void setEventDrawingRectangle(int channelPosition, long start, long end, Rect drawingRect){
        drawingRect.left = getXFrom(start);
        drawingRect.top = getTopFrom(channelPosition);
        drawingRect.right = getXFrom(end) - mChannelLayoutMargin;
        drawingRect.bottom = drawingRect.top + mChannelLayoutHeight;
    }

    /**
     * Maps a row position to the centre y of that row's channel cell in content pixels, filled
     * while drawing. Key navigation and scrollToChannelAndProgram scroll to these values, so a row
     * has an entry only after it has been drawn.
     */
    HashMap<Object, Integer> channelMap = new HashMap<>();
    int offset = 0;

    /**
     * Draws a rounded backing strip, then every channel cell from the first visible row to the
     * last channel of mResponse. Rows below the screen are drawn too, which fills channelMap for
     * all of them.
     */
    private void drawChannelListItems(Canvas canvas, Rect drawingRect) {
        mMeasuringRect.left = getScrollX();
        mMeasuringRect.top = getScrollY() + mTimeBarHeight;
        mMeasuringRect.right = drawingRect.left + mChannelLayoutWidth;
        mMeasuringRect.bottom = mMeasuringRect.top +  getHeight();

        mPaint.setColor(mEventBorderColor);
        canvas.drawRoundRect(mMeasuringRect.left, mMeasuringRect.top, mMeasuringRect.right, mMeasuringRect.bottom, 16, 16, mPaint);

       int firstChannelPosition = getFirstVisibleChannelPosition();
        YuppLog.e("mResponse",mResponse.getChannels().size()+"  ");
       int lastChannelPosition = mResponse.getChannels().size()-1;
       for (int position = firstChannelPosition; position <= lastChannelPosition; position++) {
            drawChannelItem(canvas, position, drawingRect);
        }
    }

    private void drawChannelItem(Canvas canvas, int channelPosition, Rect drawingRect) {
        drawingRect.left = getScrollX();
        drawingRect.top = getTopFrom(channelPosition);
        drawingRect.right = drawingRect.left + mChannelLayoutWidth;
        drawingRect.bottom = drawingRect.top + mChannelLayoutHeight;
        // Records the cell centre that key-driven vertical scrolling uses.
        channelMap.put(channelPosition, drawingRect.centerY());
        strokePaint.setStrokeWidth(epg_channel_stroke);
        strokePaint.setColor(mEventBorderColor);
        mPaint.setColor(mChannelLayoutBackground);
        canvas.drawRoundRect(drawingRect.left,drawingRect.top,drawingRect.right,drawingRect.bottom,16,16, strokePaint);
        canvas.drawRoundRect(drawingRect.left,drawingRect.top,drawingRect.right,drawingRect.bottom,16,16, mPaint);

        String logoChannelUrl = epgData.getChannel(channelPosition).getImageURL();
        String channelNumber = String.valueOf(epgData.getChannel(channelPosition).getChannelOriginalID( ));
        String channelText = String.valueOf(epgData.getChannel(channelPosition).getName());

        // As a side effect of drawing, this records the row and list index of the playing program
        // for scrollToChannelAndProgram and tints that cell grey.
        if (epgData.getChannel(channelPosition).getChannelOriginalID()==currentPlayingChannelID){
            currentPlayerItemChannelPosition = channelPosition;
            List<EPGEvent> events = epgData.getChannel(channelPosition).getEvents();
            for (int pos=0;pos<events.size();pos++){
                if (events.get(pos).getId()==currentPlayingProgramID){
                    currentPlayerItemProgramPosition=pos;
                    mPaint.setColor(Color.rgb(68,68,68));
                    canvas.drawRoundRect(drawingRect.left,drawingRect.top,drawingRect.right,drawingRect.bottom,16,16, strokePaint);
                    canvas.drawRoundRect(drawingRect.left,drawingRect.top,drawingRect.right,drawingRect.bottom,16,16, mPaint);
                    break;
                }
            }
        }

        // The selection's row is tinted only while the guide has focus. The event's selected flag
        // is set here, during drawing, and drawEvents later in the same frame outlines it.
        if (selectedEvent != null && selectedEvent.getChannel()!=null) {
            if ((epgData.getChannel(channelPosition).getChannelID() == selectedEvent.getChannel().getChannelID()) && hasFocus()) {
                mPaint.setColor(Color.rgb(68, 68, 68));
                canvas.drawRoundRect(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.bottom, 16, 16, strokePaint);
                canvas.drawRoundRect(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.bottom, 16, 16, mPaint);
                selectedEvent.selected = true;
            }
        }

        if (mChannelImageCache.containsKey(logoChannelUrl)) {
            Bitmap b = mChannelImageCache.get(logoChannelUrl);
            // getDrawingRectForChannelImage shrinks drawingRect in place, and the channel number
            // and name are then placed around the centre of that logo box.
            drawingRect = getDrawingRectForChannelImage(drawingRect, b);
            canvas.drawBitmap(b, null, drawingRect, null);
            mPaint.setColor(epg_channel_number_text_color);
            mPaint.setTextSize(mTimeBarTextSize);
            drawingRect.centerX();
            canvas.drawText(channelNumber, (drawingRect.left + drawingRect.right) / 2 +getResources().getDimensionPixelSize(R.dimen.epg_channel_title_margin_left),( ( drawingRect.top +  drawingRect.bottom ) / 2) + getResources().getDimensionPixelSize(R.dimen.epg_channel_number_margin_top), mPaint);
            mPaint.setColor(mChannelNumber);
            // cut the string, if too long
            if(channelText.length()>8) {
                channelText = channelText.substring(0,8)+"...";
            }
            // breakText trims the name further, to what fits in the logo width plus the
            // margin_default_20 dimension.
            channelText = channelText.substring(0, mPaint.breakText(channelText, true, (drawingRect.right - drawingRect.left)+getResources().getDimension(R.dimen.margin_default_20), null));
            canvas.drawText(channelText, (drawingRect.left + drawingRect.right) / 2  +getResources().getDimensionPixelSize(R.dimen.epg_channel_title_margin_left), ((drawingRect.top + drawingRect.bottom) / 2 )-getResources().getDimensionPixelSize(R.dimen.epg_channel_name_margin_top), mPaint);
        } else {
            // Logos are requested at the larger side of the cell in both dimensions.
            int maxSize = Math.max(mChannelLayoutHeight, mChannelLayoutWidth);

            // One target per URL keeps a single load in flight per logo. The target is removed
            // once its bitmap is cached or the load fails, so after clearEPGImageCache the next
            // draw starts a new load.
            if (!mChannelImageTargetCache.containsKey(logoChannelUrl)) {
                mChannelImageTargetCache.put(logoChannelUrl, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The bitmap is cached before redraw, so the next frame takes the cached
                        // branch and draws the logo with its text.
                        mChannelImageCache.put(logoChannelUrl, bitmap);
                        redraw();
                        mChannelImageTargetCache.remove(logoChannelUrl);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        mChannelImageTargetCache.remove(logoChannelUrl);
                    }
                });

                EPGUtil.loadImageInto(getmContext(), logoChannelUrl, maxSize, maxSize, mChannelImageTargetCache.get(logoChannelUrl));
            }
        }
    }

    private void drawRoundedRect(Canvas canvas, float l, float t, float r, float b) {
        float rValue = getHeight() / 2;
        canvas.drawCircle(rValue, rValue, rValue, mPaint);
        canvas.drawCircle(r - rValue, rValue, rValue, mPaint);
        canvas.drawRect(l + rValue , t , r - rValue , b , mPaint);
    }

    /**
     * Insets the cell by the padding and narrows the box on the image's shorter axis by a quarter
     * of the spare space on each side, then applies four fine-tuning dimensions. The passed rect
     * is changed and returned. Example: a 200×100 box and a 400×100 logo give a ratio of 0.25 and
     * spare height 100 − 50 = 50, so the top and bottom each move in by 12.
     */
    private Rect getDrawingRectForChannelImage(Rect originalRect, Bitmap b) {
        originalRect.left += mChannelLayoutPadding;
        originalRect.top += mChannelLayoutPadding;
        originalRect.right -= mChannelLayoutPadding;
        originalRect.bottom -= mChannelLayoutPadding;

        int imagewidth = b.getWidth();
        int imageHeight = b.getHeight();

        float whRatio = (float) imageHeight / (float) imagewidth;

        int rectWidth = originalRect.right - originalRect.left;
        int rectHeight = originalRect.bottom - originalRect.top;

        if (imagewidth > imageHeight) {
            int newHeight = (int) (rectHeight - rectWidth * whRatio) ;

            originalRect.top += newHeight / 4;
            originalRect.bottom -= newHeight / 4;
        } else if (imagewidth <= imageHeight) {
            int newWidth = (int) (rectWidth - rectHeight / whRatio);

            originalRect.left += newWidth / 4;
            originalRect.right -= newWidth / 4;
        }
        originalRect.left -= getResources().getDimensionPixelSize(R.dimen.epg_channel_image_left);
        originalRect.right -= getResources().getDimensionPixelSize(R.dimen.epg_channel_image_right);
        originalRect.top += getResources().getDimensionPixelSize(R.dimen.epg_channel_image_top);
        originalRect.bottom -= getResources().getDimensionPixelSize(R.dimen.epg_channel_image_bottom);

        return originalRect;
    }


    /**
     * Half-open range: a time equal to the upper boundary is treated as off screen.
     */
    private boolean shouldDrawTimeLine(long time) {
        return time >= mTimeLowerBoundary && time < mTimeUpperBoundary;
    }

    /**
     * An event is visible when its start or end lies in the range (bounds included) or when it
     * spans the whole range. An event ending exactly at the left edge therefore still counts.
     */
    private boolean isEventVisible(long start, long end) {
        return (start >= mTimeLowerBoundary && start <= mTimeUpperBoundary) ||
                (end >= mTimeLowerBoundary && end <= mTimeUpperBoundary) ||
                (start <= mTimeLowerBoundary && end >= mTimeUpperBoundary);
    }

    private boolean isEventisFullVisibleLeft(long start, long end) {
        return start >= mTimeLowerBoundary;
    }

    private boolean isEventisFullVisibleRight(long start, long end) {
        return end <= mTimeUpperBoundary;
    }

    /**
     * Local now minus three days as epoch milliseconds. Because resetBoundaries takes it afresh
     * each time, the x of a fixed time shifts left as the clock advances between recalculations.
     */
    private long calculatedBaseLine() {
        return LocalDateTime.now().toDateTime().minusMillis(DAYS_BACK_MILLIS).getMillis();
    }

    /**
     * Computes (scrollY − margin − time bar) / pitch and clamps it at 0. Example: with time bar
     * 100, height 120, margin 10 and scrollY 500, (500 − 10 − 100) / 130 = 3.
     */
    public int getFirstVisibleChannelPosition() {
        int firstVisibleChannelPosition = (getScrollY() - mChannelLayoutMargin - (mTimeBarHeight)) / (mChannelLayoutHeight + mChannelLayoutMargin );
        if (firstVisibleChannelPosition < 0) {
            firstVisibleChannelPosition = 0;
        }
        return firstVisibleChannelPosition;
    }

    /**
     * Computes (scrollY + height + time bar − margin) / pitch, capped at the last channel. One
     * more row is added when scrollY + height exceeds index × row height and the cap allows it.
     * Example: scrollY 0, height 1000, bar 100, row 120, margin 10 give 1090 / 130 = 8, then 9.
     */
    private int getLastVisibleChannelPosition() {
        int scrollY = getScrollY();
        int max = epgData.getChannelCount() - 1;
        int lastVisibleChannelPosition = (scrollY + getHeight()+ (mTimeBarHeight) - mChannelLayoutMargin) / (mChannelLayoutMargin + mChannelLayoutHeight);
        if (lastVisibleChannelPosition > max) {
            lastVisibleChannelPosition = max;
        }
        if (scrollY + getHeight() > lastVisibleChannelPosition * mChannelLayoutHeight && lastVisibleChannelPosition < max) {
            lastVisibleChannelPosition += 1;
        }
        return lastVisibleChannelPosition;
    }

    /**
     * The six-day span minus the two-hour viewport, in pixels. Example: at 4500 ms per pixel,
     * (518400000 − 7200000) / 4500 = 113600.
     */
    private void calculateMaxHorizontalScroll() {
        mMaxHorizontalScroll = (int) ((DAYS_BACK_MILLIS + DAYS_FORWARD_MILLIS - HOURS_IN_VIEWPORT_MILLIS) / mMillisPerPixel);
    }

    /**
     * The view can scroll until the bottom of the last row meets the bottom of the view; when
     * every row fits, it cannot scroll vertically.
     */
    private void calculateMaxVerticalScroll() {
        int bottom = getTopFrom(epgData.getChannelCount()-1) + mChannelLayoutHeight;
        mMaxVerticalScroll = bottom < getHeight() ? 0 : bottom - getHeight();
    }

    /**
     * Content x of a time: the pixels since mTimeOffset plus the channel column (margin + width +
     * margin). Example: three hours after mTimeOffset at 4500 ms per pixel, with width 300 and
     * margin 20, gives 10800000 / 4500 = 2400, plus 340 = 2740.
     */
    public int getXFrom(long time) {
        return (int) ((time - mTimeOffset) / mMillisPerPixel) + mChannelLayoutMargin + mChannelLayoutWidth + mChannelLayoutMargin;
    }

    /**
     * Top of a row: the time bar and one margin, then one pitch per row before it. Example: row 3
     * with height 120, margin 10 and bar 100 gives 390 + 10 + 100 = 500.
     */
    private int getTopFrom(int channelPosition) {
        return (mChannelLayoutHeight + mChannelLayoutMargin) * channelPosition + mChannelLayoutMargin + (mTimeBarHeight);
    }

    /**
     * Reads x as pixels since mTimeOffset; the channel-column width that getXFrom adds is not
     * subtracted here.
     */
    private long getTimeFrom(int x) {
        return mTimeOffset + (long) x * mMillisPerPixel;
    }

    /**
     * Uses the whole display width minus the channel column. Integer division floors the result,
     * so two hours fill slightly more than that width.
     */
    private long calculateMillisPerPixel() {
        int programAreaWidth = getResources().getDisplayMetrics().widthPixels - mChannelLayoutWidth - mChannelLayoutMargin;
        return HOURS_IN_VIEWPORT_MILLIS / programAreaWidth;
    }

    /**
     * x of one hour before now; drawResetButton, goLive and the non-zero category case of
     * recalculateAndRedraw measure from it.
     */
    private int getXPositionStart() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        return getXFrom(now.getTimeInMillis()-(1000 * 60 * 30 *2));
    }

    /**
     * x of one hour after now; recalculateAndRedraw uses it for the initial selection when
     * categorySelectedPos is 0.
     */
    private int getXPositionStartInitial() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        return getXFrom(now.getTimeInMillis()+(1000 * 60 * 30 *2));
    }

    /**
     * The zoom and the origin must be set before the boundaries are derived from them. The
     * boundaries here assume scroll 0, and onDraw replaces them with values based on the scroll
     * position.
     */
    private void resetBoundaries() {
        mMillisPerPixel = calculateMillisPerPixel();
        mTimeOffset = calculatedBaseLine();

        mTimeLowerBoundary = getTimeFrom(0);
        mTimeUpperBoundary = getTimeFrom(getWidth());
    }


    /**
     * The channel and program hit areas are in view coordinates, not scrolled ones, unlike the
     * reset-button area. Their height is the total row height capped at the view height, starting
     * below the time bar.
     */
    private Rect calculateChannelsHitArea() {
        mMeasuringRect.top = (mTimeBarHeight);

        int channelsHeight = (epgData.getChannelCount() * (mChannelLayoutHeight + mChannelLayoutMargin));
        mMeasuringRect.bottom = channelsHeight >= getHeight() ? getHeight() : channelsHeight;

        mMeasuringRect.left = 0;
        mMeasuringRect.right = mChannelLayoutWidth;

        return mMeasuringRect;
    }

    private Rect calculateProgramsHitArea() {
        mMeasuringRect.top = (mTimeBarHeight);

        int channelsHeight = (epgData.getChannelCount() * (mChannelLayoutHeight + mChannelLayoutMargin));
        mMeasuringRect.bottom = channelsHeight >= getHeight() ? getHeight() : channelsHeight;

        mMeasuringRect.left = mChannelLayoutWidth;
        mMeasuringRect.right = getWidth();

        return mMeasuringRect;
    }

    /**
     * Bottom-right square inside one margin, in content coordinates, so onSingleTapUp tests it
     * with the scrolled tap position.
     */
    private Rect calculateResetButtonHitArea() {
        mMeasuringRect.left = getScrollX() + getWidth() - mResetButtonSize - mResetButtonMargin;
        mMeasuringRect.top = getScrollY() + getHeight() - mResetButtonSize - mResetButtonMargin;

        mMeasuringRect.right = mMeasuringRect.left + mResetButtonSize;
        mMeasuringRect.bottom = mMeasuringRect.top + mResetButtonSize;

        return mMeasuringRect;
    }

    /**
     * Row under a content y. The time bar is removed and one margin added before dividing by the
     * pitch, so a tap in the gap above a row counts as that row. Example: y 400, bar 100, pitch
     * 130 gives 310 / 130 = 2. It returns −1 only when there are no channels and does not cap at
     * the last row.
     */
    private int getChannelPosition(int y) {
        y = y - (mTimeBarHeight);
        int channelPosition = (y + mChannelLayoutMargin) / (mChannelLayoutHeight + mChannelLayoutMargin);

        return epgData.getChannelCount() == 0 ? -1 : channelPosition;
    }

    /**
     * 19:00:00.000 in local time on the same calendar day as the given time.
     */
    public long primeTimeOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * With a selection, this searches the selection's row, using its channel ID as the row
     * position, at 19:00 with no retries. Without one, it takes row 0's event at 19:00, or that
     * row's last event when none covers 19:00.
     */
    public EPGEvent getPrimeTimeEvent(long time) {
        long primeTime = primeTimeOfDay(time);
        if (selectedEvent != null) {
            return getProgramAtTime(selectedEvent.getChannel().getChannelID(), primeTime, 0, SCROLL_DIRECTION_LEFT);
        }
        return epgData.getEvent(0, getProgramPosition(0, primeTime));
    }

    private class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A touch stops any running fling or animated scroll. Returning true is needed for the
         * detector to report the rest of the gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }

            return true;
        }

        /**
         * Tests the reset button first, with content coordinates, then the channel column and then
         * the program area, with view coordinates. Nothing is reported without data, a row or a
         * click listener.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();

            int offsetX = x + getScrollX();
            int offsetY = y + getScrollY();

            int channelPosition;
            int programPosition;

            if (epgData != null) {
                channelPosition = getChannelPosition(offsetY);
                if (channelPosition != -1 && mClickListener != null) {
                    if (calculateResetButtonHitArea().contains(offsetX, offsetY)) {
                        mClickListener.onResetButtonClicked();
                    } else if (calculateChannelsHitArea().contains(x, y)) {
                        mClickListener.onChannelClicked(channelPosition, epgData.getChannel(channelPosition));
                    } else if (calculateProgramsHitArea().contains(x, y)) {
                        // The tap time is found from scrollX plus the tap's x minus the channel
                        // width. getProgramPosition falls back to the row's last event, so −1
                        // occurs only for an empty row.
                        programPosition = getProgramPosition(channelPosition,
                                getTimeFrom(getScrollX() + x - calculateProgramsHitArea().left));
                        if (programPosition != -1) {
                            mClickListener.onEventClicked(channelPosition, programPosition, epgData.getEvent(channelPosition, programPosition));
                        }
                    }
                }
            }

            return true;
        }

        /**
         * Distances are truncated to whole pixels and clamped so both axes stay between 0 and
         * their maximum. Example: scrollX 10 with distanceX −25 becomes −10.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            distanceX = (int) distanceX;
            distanceY = (int) distanceY;

            int currentX = getScrollX();
            int currentY = getScrollY();

            if (currentX + distanceX < 0) {
                distanceX = 0 - currentX;
            }
            if (currentY + distanceY < 0) {
                distanceY = 0 - currentY;
            }
            if (currentX + distanceX > mMaxHorizontalScroll) {
                distanceX = mMaxHorizontalScroll - currentX;
            }
            if (currentY + distanceY > mMaxVerticalScroll) {
                distanceY = mMaxVerticalScroll - currentY;
            }

            scrollBy((int) distanceX, (int) distanceY);

            return true;
        }

        /**
         * Bounded by the same limits as manual scrolling; onDraw then advances the fling frame by
         * frame through computeScrollOffset.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mScroller.fling(getScrollX(), getScrollY(), -(int) velocityX, -(int) (velocityY + mTimeBarHeight), 0, mMaxHorizontalScroll, 0, mMaxVerticalScroll);
            return true;
        }

    }

    /**
     * Wrapper that stays installed as the view's key listener. On key down, a host listener set
     * through setOnKeyListener runs first and can consume the event; otherwise the wrapper returns
     * false so default key handling continues.
     */
    private class EpgKeyListener implements View.OnKeyListener {

        private View.OnKeyListener mOnKeyListener;

        public EpgKeyListener(){
            mOnKeyListener = null;
        }

        public void setOnKeyListener(View.OnKeyListener keyListener){
            mOnKeyListener = keyListener;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent){

            if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                if(mOnKeyListener != null){
                    if(mOnKeyListener.onKey(view, keyCode, keyEvent)){
                        return true;
                    }
                }

                epgKeyProcessor(view, keyCode, keyEvent);
            }

            return false;
        }

        private void epgKeyProcessor(View view,int keyCode, KeyEvent keyEvent){
            int action = keyEvent.getAction();
        }
    }

    /**
     * Worker-thread loader that decodes an event's channel image and shows it in the static
     * programImage view, cropped by updateImageCropping.
     */
    private static class AsyncLoadProgramImage extends AsyncTask<EPGEvent, Void, Bitmap> {

        EPGEvent epgEvent;
        private final EPG epg;


        public AsyncLoadProgramImage(EPG epg, EPGEvent ePGEvent) {
            this.epg = epg;
            this.epgEvent=ePGEvent;
        }

        @Override
        protected Bitmap doInBackground(EPGEvent... _epgEvent) {

            try {
                String url = epgEvent.getChannel().getImageURL();
                URL newurl;
                if (url != null) {
                    newurl = new URL(url);
                } else {
                    newurl = new URL("https://www.sound-star.nl/wp-content/uploads/2016/05/Dj-in-the-mix_Ultra-HD.jpg");
                }

                // A URL equal, ignoring case, to the last one requested returns no bitmap, so the
                // image already shown stays in place.
                if (programUrl.equalsIgnoreCase(url)) {
                    return null;
                }
                programUrl = url;

                return BitmapFactory.decodeStream(newurl.openConnection().getInputStream());
            } catch (InterruptedIOException e) {

            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmapImageEvent) {

            if (bitmapImageEvent != null) {
                try {
                    programImage.setImageBitmap(bitmapImageEvent);
                    updateImageCropping(programImage);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setEPGClickListener(EPGClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Non-null data is merged into what is already held, so repeated calls add channels and
     * events; null drops everything. Nothing is redrawn here, so a recalculation or redraw must
     * follow.
     */
    public void setEPGData(EPGData epgData) {
        if (epgData!=null) {
            this.epgData = mergeEPGData(this.epgData, epgData);
        }else {
            this.epgData = null;
        }
    }

    /**
     * Clears the data so that the next setEPGData starts a fresh merge instead of adding to the
     * old events.
     */
    public void removeOldEPGData(){
        epgData = null;
    }

    /**
     * New channels are matched to existing ones with getOrCreateChannel. Each channel's combined
     * events are sorted, cleared and re-added with previous/next links rebuilt. prevEvent is
     * reset for each channel, so links stay within the channel. An exception stops the merge
     * where it is, and the partly merged result is still returned.
     */
    private EPGData mergeEPGData(final EPGData oldData, final EPGData newData) {
        // The old object is updated in place and returned, so existing references to it see the
        // merged data.
        EPGData result = oldData;
        try {
            if (result == null) {
                LinkedHashMap<EPGChannel, List<EPGEvent>> channelEventsMap = Maps.newLinkedHashMap();
                result = new EPGDataImpl(channelEventsMap);
            }
            if (newData != null) {
                for (int i = 0; i < newData.getChannelCount(); i++) {
                    EPGChannel newChannel = newData.getChannel(i);
                    EPGChannel chnl = result.getOrCreateChannel(newChannel);
                    chnl.addToOldEvents(newChannel.getEvents());
                    List<EPGEvent> empSortingList = Lists.newArrayList();
                    empSortingList.addAll(chnl.getEvents());
                    Collections.sort(empSortingList);
                    chnl.clearEvents();
                    prevEvent = null;

                    for (int j = 0; j < empSortingList.size(); j++) {
                        EPGEvent empEvent = empSortingList.get(j);
                        if (prevEvent != null) {
                            empEvent.setPreviousEvent(prevEvent);
                            prevEvent.setNextEvent(empEvent);
                        }
                        prevEvent = empEvent;
                        chnl.addEvent(empEvent);
                    }
                }
            }

        } catch (Exception e) {

        }
        return result;
    }

    public EPGEvent getSelectedEvent() {
        return selectedEvent;
    }

    public void setSelectedEvent(EPGEvent event) {
        selectedEvent = event;
    }

    /**
     * Resets the time mapping and the scroll limits, then selects the given event. Without an
     * event, it picks the event on row 0, or row 1, at one hour after now plus a third of the
     * width when categorySelectedPos is 0, and at one hour before now plus a third otherwise. With
     * category 0 it then schedules scrollToChannelAndProgram to jump to the playing program.
     */
    public void recalculateAndRedraw(EPGEvent selectedEvent, boolean animated) {
        if (epgData == null || !epgData.hasData()) return;

        resetBoundaries();

        calculateMaxVerticalScroll();
        calculateMaxHorizontalScroll();

        if (selectedEvent != null) {
            selectEvent(selectedEvent, animated, false);
        } else {
            if (categorySelectedPos==0){
                // The lookup is repeated for the call, and row 1 is tried only when row 0 yields
                // no event.
                if (epgData.getEvent(0, getProgramPosition(0, getTimeFrom(getXPositionStartInitial()+(getWidth()/3))))!=null) {
                    selectEvent(epgData.getEvent(0, getProgramPosition(0, getTimeFrom(getXPositionStartInitial()+(getWidth()/3)))), animated, false);
                }else if (epgData.getEvent(1, getProgramPosition(1, getTimeFrom(getXPositionStartInitial()+(getWidth()/3))))!=null) {
                    selectEvent(epgData.getEvent(1, getProgramPosition(1, getTimeFrom(getXPositionStartInitial()+(getWidth()/3)))), animated, false);
                }
            }else {
                if (epgData.getEvent(0, getProgramPosition(0, getTimeFrom(getXPositionStart()+(getWidth()/3))))!=null) {
                    selectEvent(epgData.getEvent(0, getProgramPosition(0, getTimeFrom(getXPositionStart()+(getWidth()/3)))), animated, false);
                }else if (epgData.getEvent(1, getProgramPosition(1, getTimeFrom(getXPositionStart()+(getWidth()/3))))!=null) {
                    selectEvent(epgData.getEvent(1, getProgramPosition(1, getTimeFrom(getXPositionStart()+(getWidth()/3)))), animated, false);
                }
            }
        }


        if (categorySelectedPos==0){
            scrollToChannelAndProgram();
        }

    }

    /**
     * Does the same recalculation as recalculateAndRedraw, but always aims at one hour before now
     * plus a third of the width. It uses the selection's row, by channel ID, when there is a
     * selection, and otherwise row 0 or row 1.
     */
    public void goLive(boolean animated) {
        if (epgData == null || !epgData.hasData()) return;

        resetBoundaries();

        calculateMaxVerticalScroll();
        calculateMaxHorizontalScroll();

        if (selectedEvent != null) {
            if (epgData.getEvent(selectedEvent.getChannel().getChannelID(), getProgramPosition(selectedEvent.getChannel().getChannelID(), getTimeFrom(getXPositionStart()+(getWidth()/3))))!=null){
                selectEvent(epgData.getEvent(selectedEvent.getChannel().getChannelID(), getProgramPosition(selectedEvent.getChannel().getChannelID(), getTimeFrom(getXPositionStart()+(getWidth()/3)))), animated, false);
            }
        } else {
            if (epgData.getEvent(0, getProgramPosition(0, getTimeFrom(getXPositionStart()+(getWidth()/3))))!=null) {
                selectEvent(epgData.getEvent(0, getProgramPosition(0, getTimeFrom(getXPositionStart()+(getWidth()/3)))), animated, false);
            }else if (epgData.getEvent(1, getProgramPosition(1, getTimeFrom(getXPositionStart()+(getWidth()/3))))!=null) {
                selectEvent(epgData.getEvent(1, getProgramPosition(1, getTimeFrom(getXPositionStart()+(getWidth()/3)))), animated, false);
            }
        }
    }

    public void setEPGRequested(boolean epgRequested){
        isEPGRequested=epgRequested;
    }

    /**
     * Only the DOWN direction does anything. When the next channel has no event at the midpoint of
     * the visible part of the selection, even after two more rows are tried, isEPGRequested is
     * set. Example: a selection from 10:00 to 12:00 with the view covering 11:00 to 13:00 gives a
     * midpoint of 11:30.
     */
    private void checkIfpagingRequired(EPGEvent selectedEvent , int direction) {
        if (direction == SCROLL_DIRECTION_DOWN) {

            if (this.selectedEvent.getChannel().getNextChannel() != null) {
                long currentEventPlayTime = (Math.max(mTimeLowerBoundary, this.selectedEvent.getStart()) + Math.min(mTimeUpperBoundary, this.selectedEvent.getEnd())) / 2;
                EPGEvent nextEventList = getProgramAtTime(this.selectedEvent.getChannel().getNextChannel().getChannelID(), currentEventPlayTime, 2, direction);
                if (nextEventList == null) {
                    YuppLog.e("EPG", "SELECTED epgEvent" + selectedEvent.getChannel().getChannelID());
                    YuppLog.e("EPG", "SELECTED lastVisible Channel" + getLastVisibleChannelPosition());
                    String channelList = "";
                    for (int i = selectedEvent.getChannel().getChannelID(); i <= getLastVisibleChannelPosition(); i++) {
                        if (epgData.getChannel(i) != null) {
                            channelList = channelList + epgData.getChannel(i).getChannelOriginalID() + ",";
                        }
                    }
                    isEPGRequested = true;
                }
            }
        }

    }

    /**
     * invalidate schedules onDraw, and requestLayout also asks for a new measure and layout pass.
     */
    public void redraw() {
        invalidate();
        requestLayout();
    }

    /**
     * Only the decoded bitmaps are dropped; each logo is loaded again the next time its cell is
     * drawn.
     */
    public void clearEPGImageCache() {
        mChannelImageCache.clear();
    }

    Handler mHandler;
    /**
     * Fills the host's detail views with the title, time range, channel name (also written into
     * tvDummy), description and language. It loads the program and channel images with Glide and
     * falls back to default drawables on error. Every one of these views must be set before the
     * first selection.
     */
    private void loadProgramDetails(EPGEvent epgEvent) {

        if (loadProgramImage != null && loadProgramImage.getStatus() != AsyncTask.Status.FINISHED) {
            loadProgramImage.cancel(true);
        }
        currentEventTextView.setText(epgEvent.getTitle());
        currentEventTimeTextView.setText(EPGUtil.getShortTime(epgEvent.getStart())+" - "+EPGUtil.getShortTime(epgEvent.getEnd()));
        Glide.with(getmContext())
                .load(epgEvent.getProgramUrl())
                .error(ResourcesCompat.getDrawable(getResources(), R.drawable.tvguideprog_defaultstate, getmContext().getTheme()))
                .into(programImageView);
        mChannelName.setText(epgEvent.getChannel().getName());
        tvDummy.setText(epgEvent.getChannel().getName());
        // The selected state lets the name scroll as a marquee when the TextView is set to
        // ellipsize that way.
        mChannelName.setSelected(true);
        mProgramDesc.setText(epgEvent.getProgDesc());
        mProgamLang.setText(epgEvent.getLangcode());

        Glide.with(getmContext())
                .load(epgEvent.getImageUrl())
                .error(ResourcesCompat.getDrawable(getResources(), R.drawable.tvguidechannel_defaultstate, getmContext().getTheme()))
                .into(channelImageView);
    }

    /**
     * Index of the first event with start ≤ time ≤ end. Both ends are inclusive, so at a shared
     * boundary the earlier of two adjoining events wins. When no event covers the time, it returns
     * the last index, which is −1 for an empty row, and 0 when there is no data.
     */
    public int getProgramPosition(int channelPosition, long time) {
        List<EPGEvent> events = null;
        if (epgData!=null) {
            events = epgData.getEvents(channelPosition);
        }
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                EPGEvent event = events.get(i);
                if (event.getStart() <= time && event.getEnd() >= time) {
                    return i;
                }
            }
        }
        if (epgData!=null&&epgData.getEvents(channelPosition)!=null) {
            return epgData.getEvents(channelPosition).size() - 1;
        }else {
            return 0;
        }
    }

    /**
     * First event of the row, or null when the row has no events or there is no data.
     */
    private EPGEvent getStartingProgram(int channelPosition) {
        List<EPGEvent> events = null;
        if (epgData!=null) {
            events = epgData.getEvents(channelPosition);
        }
        return events != null && events.size() > 0 ? events.get(0) : null;
    }

    /**
     * Finds the event covering time on a row. Otherwise it retries up to maxRecursion times: RIGHT
     * and LEFT shift the time by 30 minutes, and DOWN and UP move one row, with UP from a current
     * selection searching at now. Example: a selection ending at 10:00 with the next event at
     * 10:50 fails at 10:00 and 10:30 and succeeds at 11:00. DOWN and UP read selectedEvent, which
     * must be set, and channel IDs are passed in as row positions.
     */
    private EPGEvent getProgramAtTime(int channelPosition, long time, int maxRecursion, int direction) {

        List<EPGEvent> events = null;
        if (epgData!=null) {
            events = epgData.getEvents(channelPosition);
        }
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                EPGEvent event = events.get(i);
                if (event.getStart() <= time && event.getEnd() >= time) {
                    return event;
                }
            }
            if (maxRecursion > 0) {
                maxRecursion--;
                if (direction == SCROLL_DIRECTION_RIGHT) {
                    return getProgramAtTime(channelPosition, time + (1000 * 60 * 30), maxRecursion, direction);
                } else if (direction == SCROLL_DIRECTION_LEFT) {
                    return getProgramAtTime(channelPosition, time - (1000 * 60 * 30), maxRecursion, direction);
                } else if (direction == SCROLL_DIRECTION_DOWN) {
                    if (selectedEvent.isCurrent()){
                        return epgData.getEvent(channelPosition+1, getProgramPosition(channelPosition+1, getTimeFrom(getXPositionStart()+(getWidth()/3))));
                    }else {
                        return getProgramAtTime(channelPosition + 1, time, maxRecursion, direction);
                    }
                } else if (direction == SCROLL_DIRECTION_UP && selectedEvent.isCurrent()) {
                    return getProgramAtTime(channelPosition - 1, System.currentTimeMillis(), maxRecursion, direction);
                } else {
                    return getProgramAtTime(channelPosition - 1, time, maxRecursion, direction);
                }
            }
        }

        return null;
    }

    /**
     * key true means a D-pad move: the old selection is unmarked and the new one marked. Otherwise
     * the old one stays marked and the new one is marked only when categorySelectedPos is not 0. A
     * non-null event then becomes selectedEvent, is scrolled into view and has its details loaded;
     * the view redraws either way.
     */
    public void selectEvent(EPGEvent event, boolean animated, boolean key) {
        if (selectedEvent != null) {
            if (key) {
                selectedEvent.selected = false;
            } else {
                selectedEvent.selected = true;
            }
        }
        if (event != null) {
            if (categorySelectedPos != 0) {
                event.selected = true;
            }else{
                if (key){
                    event.selected = true;
                }else {
                    event.selected = false;
                }
            }
            selectedEvent = event;

            optimizeVisibility(event, animated);
            loadProgramDetails(event);
        }
        redraw();

    }

    /**
     * The image goes into a static field, so the last call from any instance wins. It is cropped
     * at once only when it already has a drawable.
     */
    public void setProgramImageView(ImageView image) {
        programImage = image;
        if (image != null && image.getDrawable()!=null)
            updateImageCropping(programImage);
    }

    /**
     * Only the references to these host views are stored; they are filled on the next
     * loadProgramDetails.
     */
    public void setCurrentEventTextView(TextView textView) {
        this.currentEventTextView = textView;
    }

    public void setCurrentEventTimeTextView(TextView currentEventTimeTextView) {
        this.currentEventTimeTextView = currentEventTimeTextView;
    }

    public void setCurrentChannelName(AppCompatTextView currentEventTimeTextView) {
        this.mChannelName = currentEventTimeTextView;
    }
    public void setTvDummy(AppCompatTextView tvDummy) {
        this.tvDummy = tvDummy;
    }

    public void setProgramLang(AppCompatTextView currentEventTimeTextView) {
        this.mProgamLang = currentEventTimeTextView;
    }

    public void setProgramDesc(AppCompatTextView currentEventTimeTextView) {
        this.mProgramDesc = currentEventTimeTextView;
    }

    public void setCurrentProgramImage(AppCompatImageView currentEventTimeTextView) {
        this.programImageView = currentEventTimeTextView;
    }

    public void setCurrentChannelImage(AppCompatImageView currentEventTimeTextView) {
        this.channelImageView = currentEventTimeTextView;
    }

    /**
     * The orientation value is stored, and the screen size is read from the system display metrics
     * into static fields shared by all instances.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Returns null when the row is out of range or no click listener is set; otherwise it returns
     * the row's event at the time, or its last event.
     */
    private EPGEvent gotoProgram(int channelPosition, long time) {
        if (channelPosition > -1 && channelPosition < epgData.getChannelCount() && mClickListener != null) {
            int programPosition = getProgramPosition(channelPosition, time);

            if (programPosition != -1) {
                return epgData.getEvent(channelPosition, programPosition);
            }
        }

        return null;
    }

    /**
     * The boundaries come from the current scroll first, because the midpoints and lookups below
     * depend on them. Back recalculates with no event, so the default selection rules apply.
     * Otherwise, unless a long press has just handled the key, arrows move the selection and
     * Enter/centre reports a click, and then the details reload. onKeyUpCalledOnce is cleared at
     * the end, so only one up is skipped.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        mTimeLowerBoundary = getTimeFrom(getScrollX());
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth());

        if (event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            recalculateAndRedraw(null, true);
        }else if (selectedEvent != null) {

            if(onKeyUpCalledOnce == false){

                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
                    YuppLog.e(TAG, "#onKeyUp#selectedEvent.getChannelID() :: " + selectedEvent.getChannel().getChannelID());
                    // With no event within an hour after the current one ends, it returns here
                    // without moving the selection or reloading the details, after asking for
                    // paging if none is pending.
                    if (getProgramAtTime(selectedEvent.getChannel().getChannelID(), selectedEvent.getEnd() + 1, 2, SCROLL_DIRECTION_RIGHT) == null) {
                        if (!isEPGRequested) {
                            checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_RIGHT);
                        }
                        return true;
                    }


                    // The found event is linked as the next event and then selected, so the
                    // selection can cross gaps of up to an hour.
                    this.selectedEvent.setNextEvent(getProgramAtTime(this.selectedEvent.getChannel().getChannelID(), this.selectedEvent.getEnd() + 1, 2, SCROLL_DIRECTION_RIGHT));


                    if (this.selectedEvent.getNextEvent() != null) {
                        long currentEvent_end = this.selectedEvent.getEnd();
                        long nextEvent_end = this.selectedEvent.getNextEvent().getEnd();
                        this.selectedEvent.selected = false;
                        this.selectedEvent = this.selectedEvent.getNextEvent();
                        this.selectedEvent.selected = true;

                        optimizeVisibility(this.selectedEvent, true);

                        if (mClickListener != null) {
                            mClickListener.onEventSelected(this.selectedEvent.getStart());
                        }
                    } else {
                        if (!isEPGRequested) {
                            checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_RIGHT);
                        }
                    }

                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (getProgramAtTime(this.selectedEvent.getChannel().getChannelID(), this.selectedEvent.getStart() - 1, 2, SCROLL_DIRECTION_LEFT) == null) {
                        if (!isEPGRequested) {
                            checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_LEFT);
                        }
                        return true;
                    }

                    selectedEvent.setPreviousEvent(getProgramAtTime(selectedEvent.getChannel().getChannelID(), selectedEvent.getStart() - 1, 2, SCROLL_DIRECTION_LEFT));

                    if (this.selectedEvent.getPreviousEvent() != null) {
                        // A previous event that starts at or after the current start would not
                        // move the selection left, so it is handled like reaching the edge of the
                        // data.
                        if ((selectedEvent.getStart() - selectedEvent.getPreviousEvent().getStart()) <= 0 && !isEPGRequested) {
                            if (!isEPGRequested) {
                                checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_LEFT);
                            }
                        } else {
                            selectedEvent.selected = false;

                            selectedEvent = selectedEvent.getPreviousEvent();
                            selectedEvevntStart = selectedEvent.getStart();

                            selectedEvent.selected = true;
                            optimizeVisibility(selectedEvent, true);
                            if (mClickListener != null) {
                                mClickListener.onEventSelected(selectedEvent.getStart());
                            }
                        }
                    }

                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // From an event airing now, the target is the previous row's event at the
                    // current time; otherwise it is the event at the midpoint of the visible part
                    // of the selection, with up to three further rows tried upward. When nothing
                    // is found, the previous row's first event is used.
                    if (this.selectedEvent.getChannel().getPreviousChannel() != null){
                        EPGEvent nextEventList = null;

                        if (this.selectedEvent.isCurrent()){
                            Calendar now = Calendar.getInstance();
                            now.setTimeInMillis(System.currentTimeMillis());
                            long currentTime = now.getTimeInMillis();
                            nextEventList = getProgramAtTime(this.selectedEvent.getChannel().getPreviousChannel().getChannelID(), currentTime, 3, SCROLL_DIRECTION_UP);

                        }else {
                            long currentEventPlayTime = (Math.max(mTimeLowerBoundary, this.selectedEvent.getStart()) + Math.min(mTimeUpperBoundary, this.selectedEvent.getEnd())) / 2;
                            nextEventList = getProgramAtTime(this.selectedEvent.getChannel().getPreviousChannel().getChannelID(), currentEventPlayTime, 3, SCROLL_DIRECTION_UP);
                        }
                        YuppLog.e(TAG, "SELECTED Visible position" + getFirstVisibleChannelPosition());
                        long currentEventPlayTime = (Math.max(mTimeLowerBoundary, this.selectedEvent.getStart()) + Math.min(mTimeUpperBoundary, this.selectedEvent.getEnd())) / 2;
                        if (nextEventList == null) {
                            EPGEvent startingProgram = getStartingProgram(this.selectedEvent.getChannel().getPreviousChannel().getChannelID());
                            if (startingProgram!=null) {
                                this.selectedEvent.selected = false;
                                this.selectedEvent = startingProgram;
                                this.selectedEvent.selected = true;
                            }
                        }
                        if (nextEventList != null) {
                            this.selectedEvent.selected = false;
                            this.selectedEvent = nextEventList;
                            this.selectedEvent.selected = true;
                        }
                        if (nextEventList != null) {
                            this.selectedEvent.selected = false;
                            this.selectedEvent = nextEventList;
                            this.selectedEvent.selected = true;
                        }
                        YuppLog.e("EPG", "SELECTED Visible position" + getFirstVisibleChannelPosition());
                        // Row 0 scrolls to exactly its recorded centre, and rows 1 up to the
                        // fourth-last scroll to their centre minus 210 pixels. Rows near the
                        // bottom keep the current vertical scroll.
                        if ((channelMap.get(this.selectedEvent.getChannel().getChannelID()) != null) && this.selectedEvent.getChannel().getChannelID() == 0 && this.selectedEvent.getChannel().getChannelID() < epgData.getChannelCount() - 4) {
                            YuppLog.e("EPG", "SELECTED DY" + (channelMap.get(this.selectedEvent.getChannel().getChannelID()) - 210));
                            scrollTo(getScrollX(), channelMap.get(this.selectedEvent.getChannel().getChannelID()));
                        } else if ((channelMap.get(this.selectedEvent.getChannel().getChannelID()) != null) && this.selectedEvent.getChannel().getChannelID() > 0 && this.selectedEvent.getChannel().getChannelID() < epgData.getChannelCount() - 4) {
                            YuppLog.e("EPG", "SELECTED DY" + (channelMap.get(this.selectedEvent.getChannel().getChannelID()) - 210));
                            scrollTo(getScrollX(), channelMap.get(this.selectedEvent.getChannel().getChannelID()) - 210);
                        }

                        // Events of 6480000 ms (108 minutes) or more first get a zero-duration
                        // scroll into view; the animated calls below then start from there.
                        if (this.selectedEvent.getEnd() - this.selectedEvent.getStart() >= 6480000) {
                            optimizeVisibility(this.selectedEvent, false);
                        }

                        if (this.selectedEvent.isCurrent()) {
                            optimizeVisibility(this.selectedEvent, true);
                        }
                        optimizeVisibility(this.selectedEvent, true);

                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                    if (this.selectedEvent.getChannel().getNextChannel() != null) {

                        EPGEvent nextEventList = null;

                        if (this.selectedEvent.isCurrent()){
                            Calendar now = Calendar.getInstance();
                            now.setTimeInMillis(System.currentTimeMillis());
                            long currentTime = now.getTimeInMillis();
                            nextEventList = getProgramAtTime(this.selectedEvent.getChannel().getNextChannel().getChannelID(), currentTime, 3, SCROLL_DIRECTION_DOWN);
                        }else {
                            long currentEventPlayTime = (Math.max(mTimeLowerBoundary, this.selectedEvent.getStart()) + Math.min(mTimeUpperBoundary, this.selectedEvent.getEnd())) / 2;
                            nextEventList = getProgramAtTime(this.selectedEvent.getChannel().getNextChannel().getChannelID(), currentEventPlayTime, 3, SCROLL_DIRECTION_DOWN);
                        }

                        if (nextEventList != null) {

                            this.selectedEvent.selected = false;
                            this.selectedEvent = nextEventList;
                            this.selectedEvent.selected = true;
                            // Down scrolls vertically only when the row's recorded centre is
                            // greater than 280 and the row is not the last; it then scrolls to the
                            // centre minus 210.
                            if ((channelMap.get(this.selectedEvent.getChannel().getChannelID()) != null) && (channelMap.get(this.selectedEvent.getChannel().getChannelID()) > 280) && this.selectedEvent.getChannel().getChannelID() < epgData.getChannelCount() - 1) {
                                scrollTo(getScrollX(), channelMap.get(this.selectedEvent.getChannel().getChannelID()) - 210);
                                YuppLog.e("EPG", "SELECTED DY" + (channelMap.get(this.selectedEvent.getChannel().getChannelID()) - 210));
                            }

                        }

                        if (this.selectedEvent.getEnd() - this.selectedEvent.getStart() >= 6480000) {
                            optimizeVisibility(this.selectedEvent, false);
                        }

                        if (!isEPGRequested) {
                            checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_DOWN);
                        }

                        if (this.selectedEvent.isCurrent()) {
                            optimizeVisibility(this.selectedEvent, true);
                        }
                        optimizeVisibility(this.selectedEvent, true);
                    } else {
                        // On the last row, Down scrolls to that row's recorded centre minus 380
                        // pixels, read from channelMap.
                        scrollTo(getScrollX(), channelMap.get(this.selectedEvent.getChannel().getChannelID()) - 380);
                    }

                } else if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_R1 || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    gotoNextDay(this.selectedEvent);
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_L1 || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
                    gotoPreviousDay(this.selectedEvent);
                } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Reports the selection's channel ID and event ID; the long-press flag
                    // suppresses exactly one such report.
                    if (!LongPressToAddToFavClickedHandled)
                        mClickListener.onEventClicked(this.selectedEvent.getChannel().getChannelID(), this.selectedEvent.getId(), this.selectedEvent);
                    LongPressToAddToFavClickedHandled = false;
                }
            }
            // Details are refreshed and the view redrawn after each key handled with a selection,
            // including when the selection did not change, except where an early return occurred
            // above.
            loadProgramDetails(selectedEvent);
            redraw();
        }

        onKeyUpCalledOnce = false;

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Does the same moves as the arrow keys in onKeyUp for long presses, with some differences.
     * Right and Left fall back to the event's existing next or previous link when the lookup
     * fails, and Up, and Down when a next channel exists, return true before the details reload.
     * It returns false without a selection or data.
     */
    public Boolean handleLongClickEvents(int keyCode, KeyEvent event) {
        if (epg == null || epgData == null) {
            return false;
        }
        mTimeLowerBoundary = getTimeFrom(getScrollX());
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth());
        if (selectedEvent != null) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // scroll to the next programm
                if (getProgramAtTime(selectedEvent.getChannel().getChannelID(), selectedEvent.getEnd() + 1, 2, SCROLL_DIRECTION_RIGHT) != null) {
                    this.selectedEvent.setNextEvent(getProgramAtTime(this.selectedEvent.getChannel().getChannelID(), this.selectedEvent.getEnd() + 1, 2, SCROLL_DIRECTION_RIGHT));
                }else if (!isEPGRequested) {
                    checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_RIGHT);
                }

                if (this.selectedEvent.getNextEvent() != null) {
                    long currentEvent_end = this.selectedEvent.getEnd();
                    long nextEvent_end = this.selectedEvent.getNextEvent().getEnd();

                    this.selectedEvent.selected = false;
                    this.selectedEvent = this.selectedEvent.getNextEvent();
                    this.selectedEvent.selected = true;

                    optimizeVisibility(this.selectedEvent, true);

                    if (mClickListener != null) {
                        mClickListener.onEventSelected(this.selectedEvent.getStart());
                    }
                } else {
                    if (!isEPGRequested) {
                        checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_RIGHT);
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

                if (getProgramAtTime(this.selectedEvent.getChannel().getChannelID(), this.selectedEvent.getStart() - 1, 2, SCROLL_DIRECTION_LEFT) != null) {
                    this.selectedEvent.setPreviousEvent(getProgramAtTime(this.selectedEvent.getChannel().getChannelID(), this.selectedEvent.getStart() - 1, 2, SCROLL_DIRECTION_LEFT));
                }else if (!isEPGRequested) {
                    checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_LEFT);
                }


                if (this.selectedEvent.getPreviousEvent() != null) {
                    if ((selectedEvent.getStart() - selectedEvent.getPreviousEvent().getStart()) <= 0 && !isEPGRequested) {
                        if (!isEPGRequested) {
                            checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_LEFT);
                        }
                    } else {
                        selectedEvent.selected = false;

                        selectedEvent = selectedEvent.getPreviousEvent();

                        selectedEvevntStart = selectedEvent.getStart();

                        selectedEvent.selected = true;
                        optimizeVisibility(selectedEvent, true);
                        if (mClickListener != null) {
                            mClickListener.onEventSelected(selectedEvent.getStart());
                        }
                    }
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (this.selectedEvent.getChannel().getPreviousChannel() != null) {
                    EPGEvent nextEventList = null;

                    if (this.selectedEvent.isCurrent()){
                        Calendar now = Calendar.getInstance();
                        now.setTimeInMillis(System.currentTimeMillis());
                        long currentTime = now.getTimeInMillis();
                        nextEventList = getProgramAtTime(this.selectedEvent.getChannel().getPreviousChannel().getChannelID(), currentTime, 3, SCROLL_DIRECTION_UP);
                    }else {
                        long currentEventPlayTime = (Math.max(mTimeLowerBoundary, this.selectedEvent.getStart()) + Math.min(mTimeUpperBoundary, this.selectedEvent.getEnd())) / 2;
                        nextEventList = getProgramAtTime(this.selectedEvent.getChannel().getPreviousChannel().getChannelID(), currentEventPlayTime, 3, SCROLL_DIRECTION_UP);
                    }

                    if (nextEventList != null) {
                        this.selectedEvent.selected = false;
                        this.selectedEvent = nextEventList;
                        this.selectedEvent.selected = true;
                    }
                    if ((channelMap.get(this.selectedEvent.getChannel().getChannelID()) != null) && this.selectedEvent.getChannel().getChannelID() == 0 && this.selectedEvent.getChannel().getChannelID() < epgData.getChannelCount() - 4) {
                        YuppLog.e("EPG", "SELECTED DY" + (channelMap.get(this.selectedEvent.getChannel().getChannelID()) - 210));
                        scrollTo(getScrollX(), channelMap.get(this.selectedEvent.getChannel().getChannelID()));
                    } else if ((channelMap.get(this.selectedEvent.getChannel().getChannelID()) != null) && this.selectedEvent.getChannel().getChannelID() > 0 && this.selectedEvent.getChannel().getChannelID() < epgData.getChannelCount() - 4) {
                        YuppLog.e("EPG", "SELECTED DY" + (channelMap.get(this.selectedEvent.getChannel().getChannelID()) - 210));
                        scrollTo(getScrollX(), channelMap.get(this.selectedEvent.getChannel().getChannelID()) - 210);
                    }
                    if (this.selectedEvent.getEnd() - this.selectedEvent.getStart() >= 6480000) {
                        optimizeVisibility(this.selectedEvent, false);
                    }

                    if (this.selectedEvent.isCurrent()) {
                        optimizeVisibility(this.selectedEvent, true);
                    }
                    optimizeVisibility(this.selectedEvent, true);
                }
                return true;

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                if (this.selectedEvent.getChannel().getNextChannel() != null) {

                    EPGEvent nextEventList = null;

                    if (this.selectedEvent.isCurrent()){
                        Calendar now = Calendar.getInstance();
                        now.setTimeInMillis(System.currentTimeMillis());
                        long currentTime = now.getTimeInMillis();
                        nextEventList = getProgramAtTime(this.selectedEvent.getChannel().getNextChannel().getChannelID(), currentTime, 3, SCROLL_DIRECTION_DOWN);
                    }else {
                        long currentEventPlayTime = (Math.max(mTimeLowerBoundary, this.selectedEvent.getStart()) + Math.min(mTimeUpperBoundary, this.selectedEvent.getEnd())) / 2;
                        nextEventList = getProgramAtTime(this.selectedEvent.getChannel().getNextChannel().getChannelID(), currentEventPlayTime, 3, SCROLL_DIRECTION_DOWN);
                    }

                    if (nextEventList != null) {

                        this.selectedEvent.selected = false;
                        this.selectedEvent = nextEventList;
                        this.selectedEvent.selected = true;
                        if ((channelMap.get(this.selectedEvent.getChannel().getChannelID()) != null) && (channelMap.get(this.selectedEvent.getChannel().getChannelID()) > 280) && this.selectedEvent.getChannel().getChannelID() < epgData.getChannelCount() - 1) {
                            scrollTo(getScrollX(), channelMap.get(this.selectedEvent.getChannel().getChannelID()) - 210);
                            YuppLog.e("EPG", "SELECTED DY" + (channelMap.get(this.selectedEvent.getChannel().getChannelID()) - 210));
                        }
                    }

                    if (this.selectedEvent.getEnd() - this.selectedEvent.getStart() >= 6480000) {
                        optimizeVisibility(this.selectedEvent, false);
                    }
                    if (!isEPGRequested) {
                        checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_DOWN);
                    }
                    if (this.selectedEvent.isCurrent()) {
                        optimizeVisibility(this.selectedEvent, true);
                    }
                    optimizeVisibility(this.selectedEvent, true);
                    return true;
                } else {
                    scrollTo(getScrollX(), channelMap.get(this.selectedEvent.getChannel().getChannelID()) - 380);
                }
            }
            loadProgramDetails(selectedEvent);
            redraw();
        }
        return false;
    }

    private void gotoNextDay(EPGEvent currentEvent) {
    }

    private void gotoPreviousDay(EPGEvent currentEvent) {
    }

    private void selectEvent() {


    }

    /**
     * Returning false drops every generic motion event, such as joystick or mouse-wheel input,
     * instead of passing it to the view's listeners.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return false;
    }


    /**
     * Losing focus clears the selection's highlight, and the catch covers having no selection. The
     * view redraws either way, and drawChannelItem sets the flag again only while the guide has
     * focus.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
       if (!gainFocus){
            try {
                selectedEvent.selected = false;
            } catch (Exception e){

            }

        }
        redraw();

    }

    /**
     * Computes the vertical and horizontal distances that bring the event's row and time span into
     * view, and starts one scroll of 600 ms when key is true, or 0 ms otherwise. The row comes
     * from the event's channel ID used as a row position.
     */
    public void optimizeVisibility(EPGEvent currentEvent, boolean key) {
        int verBorder = getScrollY() + getHeight();
        int channelPosition = currentEvent.getChannel().getChannelID();
        YuppLog.e(TAG, "444 " + channelPosition);
        int verticalDist = 0;
        // Row top computed without the extra margin that getTopFrom adds.
        int top = mTimeBarHeight + (channelPosition * (mChannelLayoutHeight + mChannelLayoutMargin));
        int bottom = top + mChannelLayoutHeight;



        // A row above the view scrolls up to its top and one more time-bar height, so it lands
        // below the bar. A row below the view scrolls down just enough to show its bottom.
        if (top < getScrollY()) {
            verticalDist = (top - getScrollY()) - mTimeBarHeight;
        } else if (bottom > verBorder) {
            verticalDist = (bottom - verBorder);
        }

        mTimeLowerBoundary = getTimeFrom(getScrollX());
        // For the right-edge test, the upper bound ends one program-area width after scrollX,
        // which is narrower than the full view.
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getProgramAreaWidth());
        int horDist = 0;

        // Example: an end 120000 ms past the bound at 4500 ms per pixel gives (120000 + 200000) /
        // 4500 = 71 pixels. Events longer than 198, 120 or 108 minutes then lose 1000, 700 or 500
        // pixels of that distance.
        if (currentEvent.getEnd() > mTimeUpperBoundary) {

            // longer events get pulled further left so that more of them stays in view
            horDist = Math.round((mTimeUpperBoundary - currentEvent.getEnd() - mMargin) * -1 / mMillisPerPixel);
            if ((currentEvent.getEnd() -currentEvent.getStart()>11880000)){
                horDist = horDist-1000;
            } else if ((currentEvent.getEnd() -currentEvent.getStart()>7200000) ){
                horDist = horDist-700;
            }else if ((currentEvent.getEnd()-currentEvent.getStart()>6480000)){
                horDist = horDist-500;
            }
        }
        // The bounds return to the full view width for the left-edge test. A start before the left
        // edge replaces any right-edge distance. Example: a start 300000 ms early gives (−300000 −
        // 200000) / 4500 = −111 pixels.
        mTimeLowerBoundary = getTimeFrom(getScrollX());
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth());
        if (currentEvent.getStart() < mTimeLowerBoundary) {
            horDist = Math.round((selectedEvent.getStart() - mTimeLowerBoundary - mMargin) / mMillisPerPixel);
        }

        // No scroll starts when both distances are 0; a new startScroll replaces any animation
        // that is running.
        if (horDist != 0 || verticalDist != 0) {
            mScroller.startScroll(getScrollX(), getScrollY(), horDist, verticalDist, key ? 600 : 0);
        }
    }

    /**
     * Entry points for the host's long-press handling. They set onKeyUpCalledOnce so that the
     * following key up does not move the selection a second time.
     */
    public Boolean onLongClickEvent(int keyCode, KeyEvent event) {
        onKeyUpCalledOnce = true;
        return handleLongClickEvents(keyCode, event);
    }

    public Boolean onLongClickEventInCatchUpPlayer(int keyCode, KeyEvent event) {
        onKeyUpCalledOnce = true;
        return handleLongClickEvents(keyCode, event);
    }


    /**
     * Keeps EpgKeyListener installed: any other listener becomes its delegate, null removes the
     * delegate, and passing the wrapper itself only reinstalls it.
     */
    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {

        if(mKeyListener != onKeyListener){
            mKeyListener.setOnKeyListener(onKeyListener);
        }

        super.setOnKeyListener(mKeyListener);
    }

    /**
     * Channel ID of the selection, used as a row position, or 0 when there is no selection or
     * channel.
     */
    public int getChannelPosition(){
        int channelID = 0;
        if(getSelectedEvent() !=null) {
                if (getSelectedEvent().getChannel() != null) {
                    channelID = getSelectedEvent().getChannel().getChannelID();
                }
        }
        return channelID;
    }
    public void setLoading(LoadingScaly loading) {
        this.loading = loading;
    }

    public void setDaysRecyclerView(RecyclerView recyclerView){
        daysRecyclerView = recyclerView;
    }

    public void setCatgoriesRecyclerView(RecyclerView recyclerView){
        categoryRecyclerView = recyclerView;
    }

    public void setSelectedPosition_(int position){
        selectedPosition = position;
    }

    public void setCatgorySelectedPosition_(int position){
        selectedCatgoryPosition = position;
    }

    public void setCurrentPlayingChannelID(int channelID) {
        currentPlayingChannelID = channelID;
    }
    /**
     * With a selection, the guide recalculates at once so the new playing program is tinted;
     * without one, the ID waits for the next recalculation.
     */
    public void setCurrentPlayingProgramID(int programID) {
        currentPlayingProgramID = programID;
        if (selectedEvent!=null){
            recalculateAndRedraw(selectedEvent, false);
        }
    }
    public void setCategorySelectedPos(int categorySelectedPos) {
        this.categorySelectedPos = categorySelectedPos;
    }

    /**
     * The 10 ms delay lets a draw fill channelMap and the playing-program positions; while
     * channelMap is empty nothing happens. When both positions are 0, it uses row 0's event at
     * now. The playing event is selected and scrolled to, with x two channel widths before its
     * start and y taken from channelMap (minus 210 except on row 0), then redrawn and shown in the
     * detail views.
     */
    public void scrollToChannelAndProgram(){

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YuppLog.e("currentPlayerItemChannelPosition","scrollToChannelAndProgram  "+currentPlayerItemChannelPosition+"  "+currentPlayerItemProgramPosition);
                if ((channelMap != null) && channelMap.size()!=0) {
                    if (currentPlayerItemChannelPosition ==0 && currentPlayerItemProgramPosition ==0){
                        currentPlayerItemProgramPosition = getProgramPosition(currentPlayerItemChannelPosition, System.currentTimeMillis());
                    }
                    selectedEvent = epgData.getEvent(currentPlayerItemChannelPosition, currentPlayerItemProgramPosition);
                    if (selectedEvent!=null) {
                        selectedEvent.selected = true;
                        YuppLog.e("selectedEvent",""+selectedEvent.getTitle());
                        if (currentPlayerItemChannelPosition == 0) {
                            // Row 0 also gets an unanimated optimizeVisibility so its event is
                            // brought fully into view.
                            scrollTo(getXFrom(selectedEvent.getStart()) - mChannelLayoutWidth * 2, channelMap.get(currentPlayerItemChannelPosition));
                            optimizeVisibility(selectedEvent, false);
                        }else{
                            scrollTo(getXFrom(selectedEvent.getStart()) - mChannelLayoutWidth * 2, channelMap.get(currentPlayerItemChannelPosition)-210);
                        }
                        redraw();
                        YuppLog.e("mResponse",selectedEvent.getTitle()+"  ");
                        loadProgramDetails(selectedEvent);
                    }
                }
            }
        }, 10);

    }

    /**
     * Draws the white current-event outline around an event's block, with the right edge pulled in
     * by margin_default_4, and reports the selection's start to the click listener. A missing
     * listener or selection is caught and ignored.
     */
    public void highlightSelectedEvent(Canvas canvas, EPGEvent epgEvent, int channelPosition){
            Rect mHighlightRect = mMeasuringRect;
            mHighlightRect.left = getXFrom(epgEvent.getStart());
            mHighlightRect.right = getXFrom(epgEvent.getEnd());
            mHighlightRect.top = getTopFrom(channelPosition);
            mHighlightRect.bottom = mHighlightRect.top + mChannelLayoutHeight;
            mHighlightRect.right -= getResources().getDimensionPixelSize(R.dimen.margin_default_4);

        try {
            canvas.drawRoundRect(mHighlightRect.left,mHighlightRect.top,mHighlightRect.right,mHighlightRect.bottom,16,16, mStrokePaintCurrent);
            mClickListener.onEventSelected(selectedEvent.getStart());
        }catch (Exception e){

        }
    }

    /**
     * Paints over an event's block with a plain fill, which covers any outline. An event airing
     * now gets the playing-program fill, a selected future event gets the future fill, and every
     * other event gets the default fill.
     */
    public void removeSelectedStatus(Canvas canvas, EPGEvent epgEvent, int channelPosition){
        Rect mRemoveSelectionRect = mMeasuringRect;
        mRemoveSelectionRect.left = getXFrom(epgEvent.getStart());
        mRemoveSelectionRect.right = getXFrom(epgEvent.getEnd());
        mRemoveSelectionRect.top = getTopFrom(channelPosition);
        mRemoveSelectionRect.bottom = mRemoveSelectionRect.top + mChannelLayoutHeight;
        mRemoveSelectionRect.right -= getResources().getDimensionPixelSize(R.dimen.margin_default_4);

        if((epgEvent.isCurrent())){
           mPaint.setColor(mEventLayoutBackgroundSelected);
           mPaint.setStyle(Paint.Style.FILL);
       }else if(epgEvent.isSelected()){
            if((epgEvent.isCurrent())){
                mPaint.setColor(mEventLayoutBackgroundCurrentTime);
                mPaint.setStyle(Paint.Style.FILL);
            }else if(epgEvent.getStart()>=System.currentTimeMillis()) {
                mPaint.setColor(mEventLayoutBackgroundCurrent);
                mPaint.setStyle(Paint.Style.FILL);
            }else{
                mPaint.setColor(mEventLayoutBackground);
                mPaint.setStyle(Paint.Style.FILL);
            }
        }else {
            mPaint.setColor(mEventLayoutBackground);
            mPaint.setStyle(Paint.Style.FILL);
        }

        try {
            canvas.drawRoundRect(mRemoveSelectionRect.left,mRemoveSelectionRect.top,mRemoveSelectionRect.right,mRemoveSelectionRect.bottom,13,13, mPaint);
        }catch (Exception e){

        }
    }

    /**
     * Stores the response whose channel count bounds drawChannelListItems. The count is logged
     * here, so the response and its channel list must not be null.
     */
    public void setTvGuildResponse(TVGuideResponse.Response responsemResponse) {
        this.mResponse = responsemResponse;
        YuppLog.e("mResponse",mResponse.getChannels().size()+"  ");
    }

}
