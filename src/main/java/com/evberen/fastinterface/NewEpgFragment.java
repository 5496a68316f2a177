/*
 * Drives a TV-guide screen for a remote control: it wires an EPG grid view to a horizontal day
 * strip, a genre strip and a top icon menu, and moves D-pad focus between them. Once SDK
 * initialisation succeeds, the "All" guide is fetched. Its tabs fill mDates, its genres fill the
 * category strip, a stored day offset chooses selectedPosition, and EPGService loads programme
 * data into the grid. Choosing a day, a genre or a grid event then redraws the grid, requests
 * another day's data, opens playback or shows an info dialog. Two Handlers repeat a redraw and a
 * live-position jump between onStart and onStop. A broadcast receiver, registered in onResume and
 * removed in onPause, reloads data on sync broadcasts.
 */
package com.evberen.fastinterface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.epg.EPG;
import com.evberen.tvapp.epg.EPGClickListener;
import com.evberen.tvapp.epg.EPGData;
import com.evberen.tvapp.epg.EPGService;
import com.evberen.tvapp.epg.Loader;
import com.evberen.tvapp.epg.domain.EPGChannel;
import com.evberen.tvapp.epg.domain.EPGEvent;
import com.evberen.tvapp.epg.misc.EPGDataListener;
import com.evberen.tvapp.epg.misc.MockDataService;
import com.evberen.tvapp.epg.util.Utility;
import com.evberen.tvapp.ui.activity.PlayerActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.util.BlurTransformation;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DateUtils;
import com.evberen.tvapp.util.IRecyclerView;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PlayerUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.loader.LoadingScaly;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.User.EPGDay;
import com.evberen.yupptvsdk.model.TVGuideResponse;
import com.evberen.yupptvsdk.model.WrapperDetailResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class NewEpgFragment extends BaseFragment {
    private final String TAG = "NewEpgFragment";
    private static final String DATE_PICKER_DIALOG_TAG = "com.evberen.com.evberen.tvapp.DATE_PICKER_DIALOG_TAG";
    private static final String STATE_SELECTED_POSITION = "com.evberen.com.evberen.tvapp.STATE_SELECTED_POSITION";
    private static final String STATE_SYNC_ACTIVE = "com.evberen.com.evberen.tvapp.STATE_SYNC_ACTIVE";
    /**
     * Guide days copied from the latest TV-guide response's tabs, in response order. An index into
     * this list is both a day-strip adapter position and a value of selectedPosition or
     * currentDatePosition. Each successful guide response clears and refills it.
     */
    ArrayList<EPGDay> mDates = new ArrayList<EPGDay>();


    /**
     * Rebuilt by bindEpgDates after every successful guide response. itemListener, the Enter key
     * and grid event selection all notify it so the strip recolours the selected day.
     */
    private DaysRecyclerViewAdapter mDaysAdapter;
    /**
     * Index into mDates of the chosen day. setupListnear resets it to 0. After that it is set from
     * the stored day offset on each guide response, by a day click or Enter, and by grid event
     * selection or data requests. Each change is mirrored into epg through setSelectedPosition_.
     */
    int selectedPosition = 0;
    /**
     * Index of the chosen genre in the category strip. Only Enter on a category item changes it; a
     * touch click reloads the genre without moving it. Bind colouring, focus return from other
     * rows and analytics all read it.
     */
    int catgorySelectedPos = 0;

    /**
     * The programme grid view, found in setupListnear. Most listeners and callbacks below
     * dereference it, so they rely on the view having been created first.
     */
    public EPG epg;
    private ImageView mEpgDayChangeImage;
    private ImageView mEpgGoLiveImage;
    private FragmentHost mFragmentHost;


    /**
     * Set to false when a broadcast carries the sync extra equal to 1, and to true for any other
     * broadcast of that action.
     */
    private boolean isSyncActive;
    /**
     * A new receiver is created and registered on every onResume, and is unregistered in onPause.
     */
    private SyncContentReceiver syncContentReceiver;
    private IRecyclerView daysRecyclerView;
    private IRecyclerView categoryRecyclerView;
    private LinearSnapHelper linearSnapHelper;




    /**
     * Both Handlers are created in setupListnear, which runs from onViewCreated. That happens
     * before onStart first posts to them.
     */
    private Handler periodicTaskHandler;
    private Handler periodicTaskHandlerRedLine;


    /**
     * Horizontal, non-reversed LinearLayoutManager. At construction it records the screen width,
     * an item width passed in by the caller, and an offset. Because it calls requireActivity, it
     * can only be built while the fragment is attached.
     */
    public class CenterItemLayoutManager extends LinearLayoutManager {

        private final int screenWidth;
        private final int offset;
        private final int itemWidth;

        CenterItemLayoutManager(Context context, int orientation, int itemWidth) {
            super(context,orientation,false);
            this.itemWidth = itemWidth;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            // Dividing a pixel dimension by display density turns it back into density-independent
            // units. For example, a 24-pixel dimension at density 2.0 gives an offset of 12.
            offset = (int) (NewEpgFragment.this.getResources().getDimension(R.dimen.margin_default_12)/NewEpgFragment.this.getResources().getDisplayMetrics().density);
        }

    }

    /**
     * Renders mDates as one Button per day. Each button's view id is set to its adapter position,
     * and the click listener and focus listener use that id to find the day again.
     */
    private class DaysRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final int day_selected;
        final int day_focused;
        final int day_normal;
        private final int selectedTextSize;
        private final int defaultTextSize;
        /**
         * When true, binding the selected day also requests focus for it. bindEpgDates,
         * itemListener and the Enter handler all set it to false, so rebinding the strip does not
         * take focus away from the grid.
         */
        private boolean isFocusable = true;

        DaysRecyclerViewAdapter() {
            Resources resources = NewEpgFragment.this.getResources();
            day_selected = resources.getColor(R.color.us_day_selected);
            day_focused = resources.getColor(R.color.us_white_smoke_2);
            day_normal = resources.getColor(R.color.us_white_smoke_1);

            // Both sizes use the same pixel-to-density conversion as the layout manager's offset.
            // For example, 34 pixels at density 2.0 gives 17.
            selectedTextSize = (int) (NewEpgFragment.this.getResources().getDimension(R.dimen.text_size_17)/NewEpgFragment.this.getResources().getDisplayMetrics().density);
            defaultTextSize = (int) (NewEpgFragment.this.getResources().getDimension(R.dimen.text_size_14)/NewEpgFragment.this.getResources().getDisplayMetrics().density);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // DayViewHolder casts the inflated root to Button, so us_item_epg_day must have a
            // Button as its root view.
            View view = LayoutInflater.from(NewEpgFragment.this.getActivity()).inflate(R.layout.us_item_epg_day, parent, false);
            return new DayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DayViewHolder) {
                DayViewHolder itemHolder = (DayViewHolder) holder;
                // The item count comes from the response's tab list, not from mDates, so the index
                // is checked before reading a day. A position with no entry keeps whatever label
                // the recycled button already had.
                if(mDates.size()>position) {
                    EPGDay mDataItem = mDates.get(position);
                    YuppLog.e(TAG, "Dates:: + " + mDataItem.getName());
                    itemHolder.mDateButton.setText(mDataItem.getName());
                }
                // The id encodes the position. itemListener reads it as the new selectedPosition,
                // and the focus listener compares it with selectedPosition to choose a colour.
                itemHolder.mDateButton.setId(position);
                if(selectedPosition == position) {
                    itemHolder.mDateButton.setTextColor(day_selected);
                } else {
                    itemHolder.mDateButton.setTextColor(day_normal);
                }

                itemHolder.mDateButton.setOnClickListener(itemListener);
                itemHolder.itemView.setFocusable(true);
                // Only a bind that happens while item focusability is on can pull focus onto the
                // selected day.
                if (isFocusable && selectedPosition == position) itemHolder.mDateButton.requestFocus();
                // Acts only on ACTION_UP. Every ACTION_DOWN falls through to the final return
                // false, so the system still sees the key press.
                holder.itemView.setOnKeyListener((v, keyCode, keyEvent) -> {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        // Down hands focus to the grid and marks the grid's selected event as
                        // highlighted before redrawing. This expects epg.selectedEvent to be
                        // non-null at that point.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            epg.setFocusable(true);
                            epg.requestFocus();
                            epg.selectedEvent.selected = true;
                            epg.redraw();
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            categoryRecyclerView.smoothScrollToPosition(catgorySelectedPos);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Objects.requireNonNull(categoryRecyclerView.findViewHolderForAdapterPosition(catgorySelectedPos)).itemView.requestFocus();
                                }
                            }, 200);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            {
                                // Right moves focus to the next day only when that view is
                                // currently laid out. For the last day, findViewByPosition returns
                                // null and focus stays put, but the key is still consumed.
                                if (position != mDates.size() + 1 && position < mDates.size()) {
                                    if(Objects.requireNonNull(daysRecyclerView.getLayoutManager()).findViewByPosition(position+1) != null) {
                                        Objects.requireNonNull(daysRecyclerView.getLayoutManager().findViewByPosition(position + 1)).requestFocus();
                                    }
                                }
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Left moves focus to the previous day if it is laid out. At position
                            // 0 nothing moves, but the key is still consumed.
                            if (position != 0) {
                                if(Objects.requireNonNull(daysRecyclerView.getLayoutManager()).findViewByPosition(position-1) != null) {
                                    Objects.requireNonNull(daysRecyclerView.getLayoutManager().findViewByPosition(position - 1)).requestFocus();
                                }
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                            {
                                selectedPosition = position;
                                epg.setSelectedPosition_(selectedPosition);
                                // Scrolls the strip to the chosen day. The steps after it stop the
                                // strip from grabbing focus on rebind and make the grid focusable.
                                Objects.requireNonNull(daysRecyclerView.getLayoutManager()).scrollToPosition(selectedPosition);
                                daysRecyclerView.setFocusable(false);
                                mDaysAdapter.setItemFocusability(false);
                                mDaysAdapter.notifyDataSetChanged();
                                epg.setFocusable(true);



                                // Recorded for the loaded callback in AsyncLoadEPGData, which
                                // redraws around this day's prime-time event.
                                currentDatePosition = selectedPosition;
                                // For today (day offset 0) there are three cases. With no selected
                                // grid event, the grid is redrawn from its default. If the
                                // selected event is airing now, the grid is recentred on it.
                                // Otherwise today's data is requested again.
                                if (mDates.get(selectedPosition).getDayOffset() == 0) {
                                    if (epg.selectedEvent != null) {
                                        if (!epg.selectedEvent.isCurrent()) {
                                            loading.setVisibility(View.VISIBLE);
                                            EPGDataListener epgDataListener = new EPGDataListener(epg);

                                            YuppLog.e(TAG, "Date name :: " + mDates.get(selectedPosition).getName());
                                            YuppLog.e(TAG, "Date name :: " + mDates.get(selectedPosition).getStartEpoch());
                                            YuppLog.e(TAG, "Date name :: " + mDates.get(selectedPosition).getEndEpoch());
                                            // Requests the chosen day's data from its start epoch
                                            // to its end epoch, with the start epoch also given as
                                            // the anchor time. The new EPGDataListener wraps the
                                            // same grid.
                                            mEpgService.requestNewEPG(mDates.get(selectedPosition).getStartEpoch(), mDates.get(selectedPosition).getEndEpoch(), epgDataListener, mDates.get(selectedPosition).getStartEpoch(), epg, true);
                                            if (epg != null) {
                                                if (epg.getEpgData() != null) {
                                                    // Only when the chosen index is exactly 10, the grid
                                                    // data as it stands after the request call is
                                                    // scanned. In every channel, an event that is airing
                                                    // now on the currently playing channel becomes the
                                                    // selected event and the playing programme.
                                                    if (selectedPosition == 10) {
                                                        for (int channelIndex = 0; channelIndex < epg.getEpgData().getChannelCount(); channelIndex++) {
                                                            List<EPGEvent> events = epg.getEpgData().getEvents(channelIndex);
                                                            for (EPGEvent event : events) {
                                                                if (event.getChannel().getChannelOriginalID() == epg.currentPlayingChannelID) {
                                                                    if (event.isCurrent()) {

                                                                        epg.selectedEvent = event;
                                                                        epg.setCurrentPlayingProgramID((int) event.getId());
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            epg.recalculateAndRedraw(epg.selectedEvent, true);
                                        }
                                    } else {
                                        epg.recalculateAndRedraw(null, true);
                                    }
                                } else {
                                    // Any day other than today always shows the spinner and
                                    // requests that day's data, with no redraw shortcut.
                                    loading.setVisibility(View.VISIBLE);

                                    EPGDataListener epgDataListener = new EPGDataListener(epg);
                                    YuppLog.e(TAG, "Date name :: " + mDates.get(selectedPosition).getName());
                                    YuppLog.e(TAG, "Date name :: " + mDates.get(selectedPosition).getStartEpoch());
                                    YuppLog.e(TAG, "Date name :: " + mDates.get(selectedPosition).getEndEpoch());
                                    mEpgService.requestNewEPG(mDates.get(selectedPosition).getStartEpoch(), mDates.get(selectedPosition).getEndEpoch(), epgDataListener, mDates.get(selectedPosition).getStartEpoch(), epg, true);
                                }
                                // Focus returns to the grid whichever branch ran.
                                epg.requestFocus();
                                return true;
                            }
                        }
                    }
                    // Reached for keys this listener does not handle and for every ACTION_DOWN,
                    // letting default handling continue.
                    return false;
                });
            }
        }

        @Override
        public int getItemCount() {
            // Counts the tabs of mResponse. mDates is filled from the same list in onSuccess, so
            // after a successful response both have the same size.
            return Objects.requireNonNull(mResponse.getTabs()).size();
        }

        /**
         * Only sets the flag. Callers follow it with notifyDataSetChanged so the bind logic sees
         * the new value.
         */
        void setItemFocusability(boolean isFocusable) {
            this.isFocusable = isFocusable;
        }

        class DayViewHolder extends RecyclerView.ViewHolder {
            private Button mDateButton;

            DayViewHolder(@NonNull View itemView) {
                super(itemView);
                mDateButton = (Button) itemView;
                // A focused day is drawn with day_focused. On losing focus, it goes back to
                // day_selected if its id matches selectedPosition, and to day_normal otherwise.
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus) {
                            ((TextView) v).setTextColor(day_focused);
                        } else {
                            if(selectedPosition == v.getId()) {
                                ((TextView) v).setTextColor(day_selected);
                            } else {
                                ((TextView) v).setTextColor(day_normal);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles a click on a day button. It takes the day from the button's id, selects it in the
     * strip and the grid, and then shows data for that day.
     */
    private final View.OnClickListener itemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Works because onBindViewHolder sets each button's id to its adapter position.
            selectedPosition = view.getId();
            epg.setSelectedPosition_(selectedPosition);

            YuppLog.d(TAG, "selectedPosition" + selectedPosition);
            Objects.requireNonNull(daysRecyclerView.getLayoutManager()).scrollToPosition(selectedPosition);
            daysRecyclerView.setFocusable(false);
            mDaysAdapter.setItemFocusability(false);
            mDaysAdapter.notifyDataSetChanged();
            epg.setFocusable(true);



            currentDatePosition = selectedPosition;
            // Today is redrawn from the grid's default position. For any other day, the grid is
            // recentred on that day's prime-time event if it has one for the day's start epoch.
            // Otherwise the spinner is shown and the day's data is requested.
            if (mDates.get(selectedPosition).getDayOffset() == 0) {
                epg.recalculateAndRedraw(null, true);
            } else {
                if (epg.getPrimeTimeEvent(mDates.get(selectedPosition).getStartEpoch()) != null) {
                    epg.recalculateAndRedraw(epg.getPrimeTimeEvent(mDates.get(selectedPosition).getStartEpoch()), true);
                } else {
                    loading.setVisibility(View.VISIBLE);

                    EPGDataListener epgDataListener = new EPGDataListener(epg);
                    mEpgService.requestNewEPG(mDates.get(selectedPosition).getStartEpoch(), mDates.get(selectedPosition).getEndEpoch(), epgDataListener, mDates.get(selectedPosition).getStartEpoch(), epg, true);
                }
            }
        }
    };

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public NewEpgFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentHost; any other activity makes this cast throw
        // ClassCastException.
        mFragmentHost = (FragmentHost) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.epg_main, container, false);

        return v;
    }




    @Override
    public void onStart() {
        super.onStart();
        // The first grid redraw runs 50 seconds after start. TaskRunnable then reposts itself
        // every 30 seconds until onStop clears the queue.
        periodicTaskHandler.postDelayed(new TaskRunnable(), 50000);

        // After a live programme was clicked, the first jump to the live position comes after 1
        // second; otherwise it comes after 15 minutes. Either way, RedLineTaskRunnable then
        // repeats every 15 minutes.
        if(isLiveProgram) {
            periodicTaskHandlerRedLine.postDelayed(new RedLineTaskRunnable(), 1000);
        } else {
            periodicTaskHandlerRedLine.postDelayed(new RedLineTaskRunnable(), 900000); // 15 min in ms
        }
    }

    /**
     * Fits the drawable's width to the screen width and lifts the image so its upper part is
     * shown. It changes the view's current image matrix in place.
     */
    private void updateImageCropping(ImageView inputIv) {
        // 1: Getting the current image matrix
        Matrix inputMatrix = inputIv.getImageMatrix();
        // 2: Scale the image to the screen width and shift it up
        float intrinsicHt = inputIv.getDrawable().getIntrinsicHeight();
        float intrinsicWt = inputIv.getDrawable().getIntrinsicWidth();
        // For example, a 1000-pixel-wide drawable on a 1920-pixel screen gives a scale of 1.92 on
        // both axes.
        float currentScale = getResources().getDisplayMetrics().widthPixels / intrinsicWt;
        inputMatrix.postScale(currentScale, currentScale);
        // The translation is applied after the scale, so it is in screen pixels and is not scaled.
        // A 600-pixel intrinsic height shifts the image up by 180 pixels.
        inputMatrix.postTranslate(0, -1.0f * intrinsicHt * 0.3f); // shows the top part of the image
        inputIv.setImageMatrix(inputMatrix);

    }

    private void updateTime() {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing null removes every pending runnable and message from each Handler, so neither
        // repeating task runs while the fragment is stopped. onStart posts fresh ones.
        periodicTaskHandler.removeCallbacksAndMessages(null);
        periodicTaskHandlerRedLine.removeCallbacksAndMessages(null);

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The filter matches only the sync-status action with the default category that
        // SyncContentReceiver defines.
        IntentFilter intentFilter = new IntentFilter(SyncContentReceiver.SYNC_RESPONSE_STATUS);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

        syncContentReceiver = new SyncContentReceiver();
        // Registered on the activity; onPause unregisters it, so each resume-pause cycle pairs one
        // registration with one removal.
        requireActivity().registerReceiver(syncContentReceiver, intentFilter);

        // The guide is shown on resume only when EPG_VISIBLE is true and pref_key_lang_back_press
        // is false. Otherwise it stays in whatever visibility it had.
        if(PreferenceUtils.instance(requireContext()).getBooleanPreference("EPG_VISIBLE") && !PreferenceUtils.instance(requireContext()).getBooleanPreference("pref_key_lang_back_press")) {
            visibleFragment(true);
        }
    }

    @Override
    public void onDestroy() {
        if(epg != null) {
            // Releases the grid's cached images before the fragment is destroyed.
            epg.clearEPGImageCache();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is created in every onResume, so after the first resume this check always
        // passes and removes the instance registered most recently.
        if (syncContentReceiver != null) {
            requireActivity().unregisterReceiver(syncContentReceiver);
        }
    }

    /**
     * Receives sync-status broadcasts while the fragment is resumed. Only broadcasts flagged as
     * sync events trigger a data reload.
     */
    public class SyncContentReceiver extends BroadcastReceiver {
        public static final String SYNC_RESPONSE_STATUS = "com.evberen.com.evberen.tvapp.intent.action.SYNC_RESPONSE_STATUS";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The extra counts as a sync event only when it equals 1. A missing extra reads as
                // 0, which is not a sync event.
                boolean isSyncEvent = intent.getIntExtra("com.epg.sync.EXTRA_KEY_SYNC", 0) == 1;
                if (isSyncEvent) {
                    // The reload runs 300 ms later on the main thread, through AsyncLoadEPGData
                    // with the fragment's grid and isNew false.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            new AsyncLoadEPGData(epg, false).execute();
                        }
                    }, 300);
                }
                // Stores the inverse of the event flag, so a sync event clears it and any other
                // broadcast sets it.
                NewEpgFragment.this.isSyncActive = !isSyncEvent;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setUpMetaDataUI must run first, because setupListnear attaches a key listener to
        // favouriteButton, which only setUpMetaDataUI looks up.
        setUpMetaDataUI(view);
        setupListnear(view);
    }

    /**
     * Can be called before or after the view exists. Before, the object is only stored, and
     * setupListnear applies its channel and programme IDs when it builds the grid. After, they are
     * pushed to the grid at once.
     */
    public void setChannelObject(Object mChannelObject) {
        this.mChannelObject = mChannelObject;

        if (PlayerUtils.getChannelID(mChannelObject) != null) {
            if (epg != null) {
                YuppLog.e("currentPlayingChannelID", PlayerUtils.getChannelID(this.mChannelObject) + "     --");
                epg.setCurrentPlayingChannelID(PlayerUtils.getChannelID(mChannelObject));
                epg.setCurrentPlayingProgramID(PlayerUtils.getPlayItemId(mChannelObject));
            }
        }
    }

    /**
     * Acts only on false, by making the grid unfocusable in both key and touch mode. Passing true
     * leaves focusability unchanged.
     */
    public void setEpfFocusable(boolean isFocusable) {
        if (!isFocusable) {
            if (epg != null) {
                epg.setFocusable(false);
                epg.setFocusableInTouchMode(false);
            }
        }
    }

    /**
     * Does nothing until setupListnear has looked up mRelativeLayout. setupListnear calls this
     * with false before epg is found, which is why only the hide branch checks epg for null.
     */
    public void visibleFragment(boolean visible) {
        if(mRelativeLayout != null) {
            if (visible) {
                mRelativeLayout.setVisibility(View.VISIBLE);
                epg.requestFocus();
                epg.setFocusable(true);
            } else {
                if (epg != null) {
                    epg.setFocusable(false);
                    epg.setFocusableInTouchMode(false);
                }
                mRelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws the grid and reschedules itself 30 seconds later. The repost happens even after a
     * failed redraw, so the loop only stops when onStop clears the Handler.
     */
    private class TaskRunnable implements Runnable {

        @Override
        public void run() {
            try {
                epg.redraw();
            } catch (Throwable e) {
                // A failed redraw is skipped; the next run tries again
            }
            periodicTaskHandler.postDelayed(this, 30000);
        }
    }
    /**
     * Every 15 minutes, jumps the grid to the live position, but only while the selected day has
     * offset 0. The repost is outside both try blocks, so any failure still keeps the loop alive.
     */
    private class RedLineTaskRunnable implements Runnable {

        @Override
        public void run() {
            try {
                try {
                    // Refreshes dayoffSet from the selected day. If this lookup throws, dayoffSet
                    // keeps its previous value, which may have been set by an event click.
                    if(mDates != null && mDates.size()> 0 && mDates.get(selectedPosition) != null) {
                        dayoffSet = mDates.get(selectedPosition).getDayOffset();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dayoffSet == 0) {
                    if(epg != null) {
                        epg.goLive(true);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            periodicTaskHandlerRedLine.postDelayed(this, 900000);
        }
    }

    /**
     * Built in AsyncLoadEPGData.doInBackground and handed to the mock data service in
     * onPostExecute.
     */
    EPGDataListener epgDataListener;

    /**
     * End epoch of the first mDates entry with day offset 0. If no such day exists, it keeps its
     * previous value, which starts at 0.
     */
    long endepoch;

    LinearLayout datesLayout;
    private SimpleDateFormat currentTimeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Loading indicator. While it is visible, dispatchKeyEvent swallows grid navigation keys, and
     * the loaded callbacks and failure handlers hide it.
     */
    LoadingScaly loading;
    private int devEnterCounter = 0;
    private boolean devMode = false;
    private ArrayList<Integer> menuImages;
    private MenuItemRecyclerAdapter menuRecyclerAdapter;
    private CategoryRecyclerViewAdapter categoriesAdapter;
    MockDataService mockDataService;
    EPGService mEpgService;


    private ConstraintLayout metaDataContainer;
    private LinearLayout channelDataContainer;
    private AppCompatImageView channelLogo;
    private AppCompatTextView channelName;
    private TextView currentEventTextView;
    private Object mChannelObject;
    private TextView currentEventTimeTextView;
    private AppCompatTextView tvDummy;
    private AppCompatButton favouriteButton;
    private ConstraintLayout programDataContainer;
    private AppCompatImageView programLogo;
    private AppCompatTextView programName;
    private LinearLayout programDetails;
    private AppCompatTextView programLang;
    private AppCompatTextView programTime;
    private AppCompatTextView programDesc;
    /**
     * Latest TV-guide response. The day adapter's item count is read from its tab list.
     */
    TVGuideResponse.Response mResponse;
    private String[] menuTextItems;
    private RecyclerView menuRecyclerView;
    /**
     * Day index recorded on day selection, and read when mock data finishes loading.
     */
    int currentDatePosition = 0;
    /**
     * Day offset shared by the live-jump task and the playback path. The playback path turns it
     * into the catch-up day passed to the player.
     */
    int dayoffSet = 0;

    /**
     * Day offset the guide opens on after a response: 0 when pref_key_islive is set, otherwise the
     * stored pref_key_date_pos.
     */
    int catchupselectedDate = 0;
    /**
     * Whether the last clicked event that went to the details request was airing now. onStart uses
     * it to choose a 1-second or 15-minute first live jump.
     */
    private boolean isLiveProgram = false;

    /**
     * Time of the last key event forwarded to the grid. Together with keyWaitTime, it throttles
     * held-down keys.
     */
    private long currentmilliseconds = 0;
    private boolean keyReleased = false;
    private int keyWaitTime = 150;


    /**
     * Returns true, and so consumes the event, except where a forwarded ACTION_DOWN returns
     * epg.onKeyUp's result. Only D-pad arrows, Enter and centre reach the grid, and only while the
     * grid has focus; every other key is swallowed.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {


        YuppLog.e(TAG, "KeyEvent..." + event);
        YuppLog.e(TAG, "555..." + epg.getChannelPosition() + "  ");
        if (epg.isFocused()) {
            YuppLog.e(TAG, "111");
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ||
                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
            {
                // While the loading indicator is visible, navigation keys are swallowed so the
                // grid does not move over data that is still loading.
                if (loading.getVisibility() == View.VISIBLE) {
                    return true;
                }
                // keyReleased is set from this event's own action. So the branch below that checks
                // keyReleased is reached only by ACTION_UP events, which it consumes, while every
                // ACTION_DOWN goes through the throttle.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyReleased = false;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    keyReleased = true;
                }
                if (keyReleased) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        return epg.onKeyUp(event.getKeyCode(),event);
                    }
                    return true;
                } else {
                    // Key held down: pass repeats on at most every keyWaitTime ms

                    if (System.currentTimeMillis() - currentmilliseconds > keyWaitTime) {
                        currentmilliseconds = System.currentTimeMillis();
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            return epg.onKeyUp(event.getKeyCode(), event);
                        }
                    }
                    return true;
                }
            }
        }

        return true;

    }

    /**
     * Looks up the metadata views that bindCategoriesData later hands to the grid. It also sets up
     * the genre strip with a centring scroll strategy and loads a blurred background image.
     */
    private void setUpMetaDataUI(View view) {
        menuRecyclerView = view.findViewById(R.id.metaDataMenuRecyclerView);
        menuTextItems = getResources().getStringArray(R.array.epg_menu_items);
        metaDataContainer = view.findViewById(R.id.metaDataContainer);
        channelDataContainer = view.findViewById(R.id.channel_data_container);
        channelLogo = view.findViewById(R.id.channelLogo);
        channelName = view.findViewById(R.id.channelName);
        tvDummy = view.findViewById(R.id.tvDummy);
        favouriteButton = view.findViewById(R.id.fav_btn);
        programDataContainer = view.findViewById(R.id.program_data_container);
        programLogo = view.findViewById(R.id.programLogo);
        programName = view.findViewById(R.id.programName);
        programDetails = view.findViewById(R.id.programDetails);
        programLang = view.findViewById(R.id.programLang);
        programTime = view.findViewById(R.id.programTime);
        programDesc = view.findViewById(R.id.programDescription);
        categoryRecyclerView = view.findViewById(R.id.categoriesRecyclerView);
        // The item width uses the same pixel-to-density conversion as the other sizes. The manager
        // is built once per view creation.
        CenterItemLayoutManager centerItemLayoutManager = new CenterItemLayoutManager(getActivity(), RecyclerView.HORIZONTAL,
                (int) (NewEpgFragment.this.getResources().getDimension(R.dimen.epg_item_date_layout_width)/NewEpgFragment.this.getResources().getDisplayMetrics().density));
        categoryRecyclerView.setLayoutManager(centerItemLayoutManager);
        categoryRecyclerView.setHasFixedSize(true);
        categoryRecyclerView.setScaleType(IRecyclerView.SCALE_NONE);
        categoryRecyclerView.setScrollStrategy(IRecyclerView.SCROLL_STRATEGY_CENTER);

        // Glide loads epg_layer_1 as a bitmap, applies BlurTransformation and puts the result into
        // this view.
        ivblur = view.findViewById(R.id.ivblur);

        // INVISIBLE keeps the button's space in the layout, and it keeps the key listener attached
        // in setupListnear.
        favouriteButton.setVisibility(View.INVISIBLE);

        ((RequestBuilder) ((RequestBuilder) Glide.with(getActivity()).asBitmap().load(R.drawable.epg_layer_1)).transform(new BlurTransformation(getActivity()))).into(ivblur);
    }

    ImageView ivblur;

    /**
     * Builds a fresh day adapter for the current mDates and scrolls to selectedPosition.
     * Focusability is switched off before the rebind so the new items do not pull focus away from
     * the grid.
     */
    private void bindEpgDates() {
        mDaysAdapter = new DaysRecyclerViewAdapter();
        daysRecyclerView.setAdapter(mDaysAdapter);
        daysRecyclerView.setFocusable(false);
        mDaysAdapter.setItemFocusability(false);

        YuppLog.d(TAG, "selectedPosition" + selectedPosition);
        Objects.requireNonNull(daysRecyclerView.getLayoutManager()).scrollToPosition(selectedPosition);
        mDaysAdapter.notifyDataSetChanged();
    }

    /**
     * The layout manager is always set, but the adapter and icons are only created while the
     * fragment is attached. Positions index both menuImages and menuTextItems, and the item count
     * comes from menuTextItems. So epg_menu_items must have no more entries than the four icons
     * added here, or binding a later position throws.
     */
    private void bindTopMenuData() {
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        if (getActivity() != null && isAdded()) {
            menuRecyclerAdapter = new MenuItemRecyclerAdapter();
            menuRecyclerView.setAdapter(menuRecyclerAdapter);
            menuRecyclerView.setHasFixedSize(true);
            menuImages = new ArrayList<>();
            menuImages.add(R.drawable.voice_icon_icon);
            menuImages.add(R.drawable.menu_search_icon);
            menuImages.add(R.drawable.menu_language_icon);
            menuImages.add(R.drawable.menu_profile_icon);
        }
    }


    /**
     * Binds the genre strip for a new response. It then gives the grid the text and image views it
     * fills for the focused event, along with the strip and the chosen genre position.
     */
    private void bindCategoriesData(List<TVGuideResponse.TVGuideGenres> lstCategories) {
        // The adapter copies the genre list, so later changes to the response list do not reach
        // the strip.
        categoriesAdapter = new CategoryRecyclerViewAdapter(lstCategories);
        categoryRecyclerView.setAdapter(categoriesAdapter);
        categoryRecyclerView.setVisibility(View.VISIBLE);
        categoryRecyclerView.smoothScrollToPosition(catgorySelectedPos);
        categoriesAdapter.notifyDataSetChanged();

        epg.setCurrentEventTextView(programName);
        epg.setCurrentEventTimeTextView(programTime);
        epg.setCurrentProgramImage(programLogo);
        epg.setCurrentChannelImage(channelLogo);
        epg.setCurrentChannelName(channelName);
        epg.setTvDummy(tvDummy);
        epg.setProgramDesc(programDesc);
        epg.setProgramLang(programLang);


        epg.setCatgorySelectedPosition_(catgorySelectedPos);
        epg.setCatgoriesRecyclerView(categoryRecyclerView);
    }

    RelativeLayout mRelativeLayout;
    RelativeLayout epgMainLayout;

    /**
     * Wires the rest of the screen. It finds the layouts, the indicator and the day strip,
     * configures the grid, and creates the periodic Handlers. It installs the grid's event
     * listener and starts SDK initialisation, whose success triggers the first guide fetch. It
     * also attaches the favourite button's key listener.
     */
    private void setupListnear(View view) {

        mRelativeLayout = view.findViewById(R.id.epg_main_layout);
        epgMainLayout = view.findViewById(com.evberen.ott.R.id.main);
        loading = view.findViewById(androidx.media3.cast.R.id.progressBar);
        // The indicator stays visible until a loaded callback or a failure handler hides it.
        loading.setVisibility(View.VISIBLE);
        datesLayout = view.findViewById(R.id.datesLayout);
        // The guide starts hidden. onResume shows it when the preferences allow, or an outside
        // caller can through visibleFragment(true).
        visibleFragment(false);

        daysRecyclerView = view.findViewById(R.id.days_recycler_view);
        CenterItemLayoutManager mCenterItemLayoutManager = new CenterItemLayoutManager(getActivity(), RecyclerView.HORIZONTAL,
                (int) (NewEpgFragment.this.getResources().getDimension(R.dimen.epg_item_date_layout_width)/NewEpgFragment.this.getResources().getDisplayMetrics().density));
        daysRecyclerView.setLayoutManager(mCenterItemLayoutManager);
        daysRecyclerView.setHasFixedSize(true);
        daysRecyclerView.setScaleType(IRecyclerView.SCALE_NONE);
        // Unlike the genre strip, the day strip uses no scroll strategy. Positioning is done only
        // through explicit scrollToPosition calls.
        daysRecyclerView.setScrollStrategy(IRecyclerView.SCROLL_STRATEGY_NONE);
        daysRecyclerView.setOnItemListener(new IRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(IRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(IRecyclerView parent, View itemView, int position, int direction) {

            }

            @Override
            public void onItemClick(IRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onReviseFocusFollow(IRecyclerView parent, View itemView, int position) {

            }
        });
        mEpgDayChangeImage = view.findViewById(com.evberen.ott.R.id.epg_day_change_image);
        mEpgGoLiveImage = view.findViewById(com.evberen.ott.R.id.epg_go_live_image);
        epg = view.findViewById(R.id.epg);
        // The grid is given the application context, which outlives this activity.
        epg.setmContext(getActivity().getApplicationContext());
        currentEventTextView = view.findViewById(R.id.current_event);
        currentEventTimeTextView = view.findViewById(R.id.current_event_time);

        epg.setDaysRecyclerView(daysRecyclerView);
        epg.setLoading(loading);
        // Applies the channel and programme IDs from a setChannelObject call that happened before
        // the view existed.
        if (PlayerUtils.getChannelID(mChannelObject) != null) {
            YuppLog.e("currentPlayingChannelID", PlayerUtils.getChannelID(mChannelObject) + "     --");
            epg.setCurrentPlayingChannelID(PlayerUtils.getChannelID(mChannelObject));
            epg.setCurrentPlayingProgramID(PlayerUtils.getPlayItemId(mChannelObject));
        }

        periodicTaskHandler = new Handler();
        periodicTaskHandlerRedLine = new Handler();

        epg.setEPGClickListener(new EPGClickListener() {
            // Blocks a second click while one is being handled, including while a details request
            // is in flight. Every path that finishes, including the details request's success and
            // failure callbacks, clears it again.
            private boolean eventAlreadyClicked = false;

            @Override
            public void onEventSelected(long epochTime) {
                // Any event selection pushes the next live jump to a full 15 minutes from now.
                periodicTaskHandlerRedLine.removeCallbacksAndMessages(null);
                periodicTaskHandlerRedLine.postDelayed(new RedLineTaskRunnable(), 900000);
                // Finds the first day whose start-to-end range, inclusive at both ends, contains
                // the epoch. For example, with days covering 0–999 and 1000–1999, epoch 1000 picks
                // index 1. If no day matches, the strip stays unchanged.
                for (int x = 0; x < mDates.size(); x++) {
                    if (epochTime >= mDates.get(x).getStartEpoch() && epochTime <= mDates.get(x).getEndEpoch()) {
                        YuppLog.d("Event", "onEventSelected: " + x);
                        // The update is skipped when the matching day at index x is already
                        // the selected one.
                        if (selectedPosition != x) {
                            YuppLog.d("Event", "onEventSelected: Day Epoch Dates" + mDates.get(x).getStartEpoch());
                            selectedPosition = x;
                            epg.setSelectedPosition_(selectedPosition);

                            // Rebinding recolours the strip for the new selected day. The scroll
                            // that follows keeps that day in view.
                            mDaysAdapter.notifyDataSetChanged();
                            Objects.requireNonNull(daysRecyclerView.getLayoutManager()).scrollToPosition(selectedPosition);
                            YuppLog.e(TAG, "#onEventSelected");
                        }
                        break;
                    }
                }



            }

            @Override
            public void onChannelClicked(int channelPosition, EPGChannel channel) {

            }

            @Override
            public void onEventClicked(int channelPosition, long programPosition, EPGEvent event) {
                if (!eventAlreadyClicked) {
                    eventAlreadyClicked = true;

                    if (event.getStart() >= System.currentTimeMillis()) {

                        Long sTime = event.getStart();
                        // Start time formatted as 24-hour text for the dialog message.
                        String sTimeToDisplay = DateUtils.millisecondsTo24HourFormat(sTime,null);

                        HashMap<String, String> dialogData = new HashMap<>();
                        dialogData.put("dialog_key_message", "Coming up at " + sTimeToDisplay + " : " + event.getTitle());
                        dialogData.put("dialog_key_image_url", event.getProgramUrl());

                        // The premium flag sent to analytics comes from the guide response at the
                        // clicked channel's position. If the service has no responses, null is
                        // sent instead.
                        if (mEpgService != null && mEpgService.mEpgGuideResponses != null && mEpgService.mEpgGuideResponses.size() > 0) {
                            CTAnalyticsUtils.getInstance().fastFutureEPGClick(event, mEpgService.mEpgGuideResponses.get(channelPosition).isPremium());
                        } else {
                            CTAnalyticsUtils.getInstance().fastFutureEPGClick(event, null);
                        }

                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_TV_GUIDE_UPCOMING_PROGRAM, dialogData, null);
                        eventAlreadyClicked = false;
                    } else if (event.getChannel().getVodDays() == 1 && !event.isCurrent()) {
                        HashMap<String, String> dialogData = new HashMap<>();
                        // An event id of -1 gets the message without a title.
                        if (event.getId() == -1) {

                            dialogData.put("dialog_key_message", "CatchUp not available");
                        } else {
                            dialogData.put("dialog_key_message", "CatchUp not available : " + event.getTitle());
                        }
                        dialogData.put("dialog_key_image_url", event.getProgramUrl());
                        if (mEpgService != null && mEpgService.mEpgGuideResponses != null && mEpgService.mEpgGuideResponses.size() > 0) {
                            CTAnalyticsUtils.getInstance().fastFutureEPGClick(event, mEpgService.mEpgGuideResponses.get(channelPosition).isPremium());
                        } else {
                            CTAnalyticsUtils.getInstance().fastFutureEPGClick(event, null);
                        }
                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_TV_GUIDE_UPCOMING_PROGRAM, dialogData, null);
                        eventAlreadyClicked = false;

                    } else {
                        // Recorded before the details request, for onStart's choice of the first
                        // live-jump delay.
                        isLiveProgram = event.isCurrent();
                        // Requests details of type "epg" for the event id given as a string.
                        // Results other than an EPG model do nothing beyond clearing the click
                        // guard.
                        YuppTVSDK.getInstance().getMediaManager().getEntityDetail("epg", "" + event.getId(), "id", new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
                            @Override
                            public void onSuccess(WrapperDetailResponse wrapperDetailResponse) {
                                Object details = wrapperDetailResponse.getDetails();
                                if (details instanceof com.evberen.yupptvsdk.model.EPG) {
                                    com.evberen.yupptvsdk.model.EPG epg = (com.evberen.yupptvsdk.model.EPG) details;
                                    if (epg.isPlayable()) {

                                        try {
                                            // Any failure to read the selected day, for example an
                                            // index outside mDates, falls back to offset 0
                                            // (today).
                                            dayoffSet = mDates.get(selectedPosition).getDayOffset();
                                        } catch (Exception e) {
                                            dayoffSet = 0;
                                        }
                                        // Stored so that, when pref_key_islive is false, the next
                                        // guide response reopens on this same day.
                                        PreferenceUtils.instance(getActivity()).setIntPreference("pref_key_date_pos", dayoffSet);

                                        if (getActivity() != null) {
                                            // Inside PlayerActivity, the current player is exited
                                            // and the activity finished before the external player
                                            // is opened.
                                            if (getActivity() instanceof PlayerActivity) {
                                                Constants.IS_PLAYED_EVENT_SENT = false;
                                                ((PlayerActivity) getActivity()).exitPlayer();
                                                getActivity().finish();
                                            }
                                            NavigationUtils.setSectionPage("EPG");
                                            // The day offset is passed as a non-negative string:
                                            // -2 becomes "2", 3 stays "3" and 0 becomes "0".
                                            NavigationUtils.navigateToExternalPlayer(getActivity(), null, epg, "EPG", (dayoffSet < 0 ? ("" + (-dayoffSet)) : (dayoffSet + "")));

                                            // Analytics uses the name of the chosen genre, read
                                            // from the adapter's own copy of the list.
                                            CTAnalyticsUtils.getInstance().fastEPGClick(epg, categoriesAdapter.mCategoryListItems.get(catgorySelectedPos).getName(), programPosition);

                                        }
                                    } else {
                                        HashMap<String, String> dialogData = new HashMap<>();
                                        dialogData.put("dialog_key_message", "Coming Up!!");
                                        dialogData.put("dialog_key_image_url", event.getProgramUrl());
                                        if (mEpgService != null && mEpgService.mEpgGuideResponses != null && mEpgService.mEpgGuideResponses.size() > 0) {
                                            CTAnalyticsUtils.getInstance().fastFutureEPGClick(event, mEpgService.mEpgGuideResponses.get(channelPosition).isPremium());
                                        } else {
                                            CTAnalyticsUtils.getInstance().fastFutureEPGClick(event, null);
                                        }
                                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_TV_GUIDE_UPCOMING_PROGRAM, dialogData, null);
                                    }
                                }
                                eventAlreadyClicked = false;
                            }

                            @Override
                            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                eventAlreadyClicked = false;
                                if (isAdded()) {
                                    // An expired session gets a dedicated popup; any other error
                                    // is shown as a long toast with the error message.
                                    if (error.getCode() == Constants.SESSION_EXPIRED) {
                                        NavigationUtils.showSessionExpirePopupForFast(getActivity(), getString(R.string.session_error_msg));
                                    } else {
                                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                                    }

                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onEventLongClicked(EPGEvent event) {
                YuppLog.d("LongClick", "EPG_Program_Long_CLicked");
            }



            @Override
            public void onResetButtonClicked() {
                epg.recalculateAndRedraw(null, true);
            }

            // The grid asks for data at an epoch. Inside the span from the first day's start to
            // the last day's end, the containing day is selected and its whole day's data is
            // requested. Outside that span, the grid is told no request is pending.
            @Override
            public void newDataRequested(String requestedStartTime, long epochTime) {
                if (mDates != null) {
                    if (mDates.size() > 0) {
                        // For example, with days covering 1000–1999 and 2000–2999, epoch 2500
                        // selects index 1 and requests 2000–2999, while epoch 3500 only calls
                        // setEPGRequested(false).
                        if (epochTime >= mDates.get(0).getStartEpoch() && epochTime <= mDates.get(mDates.size() - 1).getEndEpoch()) {
                            for (int x = 0; x < mDates.size(); x++) {
                                if (epochTime >= mDates.get(x).getStartEpoch() && epochTime <= mDates.get(x).getEndEpoch()) {
                                    Log.d("Event", "onEventSelected: " + x);
                                    if (selectedPosition != x) {
                                        selectedPosition = x;
                                        epg.setSelectedPosition_(selectedPosition);
                                    }
                                    break;
                                }
                            }
                            loading.setVisibility(View.VISIBLE);
                            requestedStartTime.split(",");


                            EPGDataListener epgDataListener = new EPGDataListener(epg);
                            // Requests the full day at selectedPosition. If the epoch fell on no
                            // day's range, the previously selected day is loaded.
                            mEpgService.requestNewEPG(mDates.get(selectedPosition).getStartEpoch(), mDates.get(selectedPosition).getEndEpoch(), epgDataListener, mDates.get(selectedPosition).getStartEpoch(), epg, true);

                        } else {
                            if (epg != null) {
                                epg.setEPGRequested(false);
                            }
                        }
                    }
                }
            }
        });


        // A new service is created for each view creation. Both selections reset to the first day
        // and the first genre before any data arrives.
        mEpgService = new EPGService(getActivity());
        catgorySelectedPos = 0;
        selectedPosition = 0;

        // Initialises the SDK with the device and API server. Only on success is the "All" guide
        // fetched; on failure, only an expired session shows a popup.
        YuppTVSDK.init(getActivity(), Utility.device, Constants.APISERVER, new YuppTVSDK.YuppTVSDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(System.currentTimeMillis());
                newTVGGuideCategoriesApiCall("All");

            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                if (error.getCode() == Constants.SESSION_EXPIRED) {
                    NavigationUtils.showSessionExpirePopupForFast(getActivity(), getString(R.string.session_error_msg));
                }
            }
        });

        // Down from the favourite button goes to the genre strip and Up goes to the top menu; on
        // ACTION_DOWN and other keys it returns false.
        favouriteButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        categoryRecyclerView.setFocusable(true);
                        categoryRecyclerView.requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        menuRecyclerView.setFocusable(true);
                        menuRecyclerView.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Fetches the guide for one genre code in the preferred languages. On success it rebuilds
     * days, genres and menu, chooses the start day, and has EPGService load the grid.
     */
    private void newTVGGuideCategoriesApiCall(String title) {
        YuppTVSDK.getInstance().getMediaManager().
                getTVGuideChannelsList(title, false, false, YuppTVSDK.getInstance().getPreferenceManager().getPreferredLanguages(), new MediaCatalogManager.MediaCatalogCallback<TVGuideResponse.Response>() {
                    @Override
                    public void onSuccess(TVGuideResponse.Response response) {
                        // Results that arrive after the fragment has been detached are ignored.
                        if (isAdded()) {
                            NavigationUtils.setContentSectionCode(title);
                            mResponse = null;
                            mResponse = response;
                            if (epg != null) {
                                epg.setTvGuildResponse(mResponse);
                            }
                            mDates.clear();
                            // Each requireNonNull throws if the response lacks channels, genres or
                            // tabs.
                            YuppLog.e(TAG, "onSuccess :: TVGuideResponse " + Objects.requireNonNull(response.getChannels()).size());
                            YuppLog.e(TAG, "onSuccess :: TVGuideResponse " + Objects.requireNonNull(response.getGenres()).size());
                            YuppLog.e(TAG, "onSuccess :: TVGuideResponse " + Objects.requireNonNull(response.getTabs()).size());

                            // mDates now mirrors the response tabs, which the day adapter counts.
                            mDates.addAll(response.getTabs());
                            YuppLog.e(TAG, "#getEPGDates#onSuccess");
                            bindCategoriesData(response.getGenres());
                            bindTopMenuData();
                            boolean isLive = PreferenceUtils.instance(getActivity()).getBooleanPreference("pref_key_islive");


                            if (isLive) {
                                catchupselectedDate = 0;
                            } else {
                                catchupselectedDate = PreferenceUtils.instance(getContext()).getIntPreference("pref_key_date_pos");
                            }
                            // Picks the last day whose offset equals catchupselectedDate; for
                            // offsets [-2, -1, 0, 1] and a target of 0, it picks index 2. If none
                            // matches, selectedPosition keeps its earlier value.
                            for (int i = 0; i < mDates.size(); i++) {
                                EPGDay day = mDates.get(i);
                                if (day.getDayOffset() == catchupselectedDate) {
                                    selectedPosition = i;
                                    epg.setSelectedPosition_(selectedPosition);

                                }
                            }
                            YuppLog.e(TAG, selectedPosition + "  pos");
                            bindEpgDates();
                            YuppLog.e(TAG, "mPlayerType:: " + isLive + ",,,,," + catchupselectedDate);
                            // Loads programme data for the target day offset into the grid. Its
                            // loaded callback hides the indicator and positions the grid.
                            mEpgService.getAPiData(response, new EPGDataListener(epg), catchupselectedDate, epg, new Loader() {
                                @Override
                                public void loaded() {
                                    loading.setVisibility(View.GONE);

                                    if (epg != null && epg.getEpgData() != null) {

                                        // Only when the selected index is exactly 10, each channel
                                        // is scanned. On the currently playing channel, the event
                                        // airing now becomes the selected and playing event.
                                        if (selectedPosition == 10) {
                                            for (int channelIndex = 0; channelIndex < epg.getEpgData().getChannelCount(); channelIndex++) {
                                                List<EPGEvent> events = epg.getEpgData().getEvents(channelIndex);
                                                for (EPGEvent event : events) {
                                                    if (event.getChannel().getChannelOriginalID() == epg.currentPlayingChannelID) {
                                                        if (event.isCurrent()) {
                                                            epg.selectedEvent = event;
                                                            epg.setCurrentPlayingProgramID((int) event.getId());
                                                        }
                                                    }
                                                }

                                                // With a genre other than the first, the row of the
                                                // selected event's channel is scrolled to that
                                                // channel's current event. This step dereferences
                                                // epg.selectedEvent.
                                                if (catgorySelectedPos != 0) {
                                                    if (epg.selectedEvent.getChannel().getChannelOriginalID() == epg.getEpgData().getChannel(channelIndex).getChannelOriginalID()) {
                                                        for (EPGEvent event : events) {
                                                            if (event.isCurrent()) {
                                                                epg.selectedEvent = event;
                                                                // The x position is taken from the event's start
                                                                // minus its duration. For a 10:00–10:30 event, the
                                                                // grid scrolls to the 9:30 position.
                                                                epg.scrollTo(epg.getXFrom(Math.abs(epg.selectedEvent.getStart() - ((epg.selectedEvent.getEnd() - epg.selectedEvent.getStart())))), channelIndex);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (epg != null) {
                                            // For other days, when the grid has data, the row of
                                            // the selected event's channel is scrolled to the
                                            // selected day's start epoch.
                                            if (epg.getEpgData() != null) {
                                                if (epg.getEpgData().hasData() == true) {
                                                    for (int channelIndex = 0; channelIndex < epg.getEpgData().getChannelCount(); channelIndex++) {
                                                        if (epg.selectedEvent.getChannel().getChannelOriginalID() == epg.getEpgData().getChannel(channelIndex).getChannelOriginalID()) {

                                                            epg.scrollTo(epg.getXFrom(mDates.get(selectedPosition).getStartEpoch()), channelIndex);
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                    YuppLog.e(TAG, "Fragment state onResume selectedMenuPosition:: " + PreferenceUtils.instance(getActivity()).getIntPreference("SelectedMenuPosition"));
                                }

                                @Override
                                public void syncEPG() {
                                }
                            });
                            // Focus goes to the grid as soon as loading starts, before the loaded
                            // callback runs.
                            if (epg != null) {
                                epg.setFocusable(true);
                                epg.requestFocus();
                            }
                        }

                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        // Hides the indicator so the grid accepts keys again, then reports the
                        // error.
                        if (isAdded()) {
                            loading.setVisibility(View.GONE);
                            YuppLog.e(TAG, "onFailure :: TVGuideResponse " + error.getCode());


                            if (error.getCode() == Constants.SESSION_EXPIRED) {
                                NavigationUtils.showSessionExpirePopupForFast(requireActivity(), getString(R.string.session_error_msg));
                            } else {
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });
    }

    /**
     * Renders genres as buttons. Click and Enter both reload the guide for the genre code, but
     * only Enter also changes catgorySelectedPos.
     */
    public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<TVGuideResponse.TVGuideGenres> mCategoryListItems = new ArrayList<>();

        public CategoryRecyclerViewAdapter(List<TVGuideResponse.TVGuideGenres> mCategoryListItems) {
            this.mCategoryListItems.addAll(mCategoryListItems);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.epg_category_item, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryViewHolder) {

                if (epg != null) {
                    // Each bind pushes the current genre position to the grid.
                    epg.setCategorySelectedPos(catgorySelectedPos);
                }
                CategoryViewHolder itemHolder = (CategoryViewHolder) holder;
                itemHolder.categoryButton.setText(mCategoryListItems.get(position).getName());
                YuppLog.e(TAG, position + " --mCategoryListItems__ " + mCategoryListItems.get(position).getName() + "  ");
                // A click reloads the guide for this genre but leaves catgorySelectedPos
                // unchanged, so the highlighted genre does not move.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loading.setVisibility(View.VISIBLE);
                        YuppLog.e(TAG,"" + mCategoryListItems.get(position).getName());
                        newTVGGuideCategoriesApiCall(mCategoryListItems.get(position).getCode());
                    }
                });
                YuppLog.e(TAG,"catgorySelectedPos :: " + catgorySelectedPos);
                YuppLog.e(TAG,"catgorySelectedPos :: " + "position" + position);

                if(catgorySelectedPos ==  position) {
                    itemHolder.categoryButton.setTextColor(getResources().getColor(R.color.us_day_selected));
                } else {
                    itemHolder.categoryButton.setTextColor(getResources().getColor(R.color.us_white_smoke_2));
                }
                holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            // Down scrolls the day strip to the selected day and focuses it 100 ms
                            // later. If that holder has not been bound yet, focus stays where it
                            // is.
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                try {
                                    daysRecyclerView.smoothScrollToPosition(selectedPosition);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            RecyclerView.ViewHolder dayHolder = daysRecyclerView.findViewHolderForAdapterPosition(selectedPosition);
                                            if (dayHolder != null) {
                                                dayHolder.itemView.requestFocus();
                                            }
                                        }
                                    }, 100);
                                } catch (Exception e) {
                                    YuppLog.e(TAG, e.getMessage());
                                }
                                return true;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                menuRecyclerView.setFocusable(true);
                                menuRecyclerView.requestFocus();
                                return true;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                // Right focuses the next genre only when its view is laid out. At
                                // the last genre nothing moves, but the key is consumed.
                                if (position != mCategoryListItems.size() + 1 && position < mCategoryListItems.size()) {
                                    if(Objects.requireNonNull(categoryRecyclerView.getLayoutManager()).findViewByPosition(position + 1) != null) {
                                        Objects.requireNonNull(categoryRecyclerView.getLayoutManager().findViewByPosition(position + 1)).requestFocus();
                                    }
                                }
                                return true;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                if (position != 0) {
                                    if(Objects.requireNonNull(categoryRecyclerView.getLayoutManager()).findViewByPosition(position - 1) != null) {
                                        Objects.requireNonNull(categoryRecyclerView.getLayoutManager().findViewByPosition(position - 1)).requestFocus();
                                    }
                                }
                                return true;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                                // Enter shows the indicator and requests this genre, then records
                                // it as selected. When the response is bound, bindCategoriesData
                                // scrolls to and colours this position.
                                loading.setVisibility(View.VISIBLE);
                                newTVGGuideCategoriesApiCall(mCategoryListItems.get(position).getCode());
                                catgorySelectedPos = position;

                                if (epg != null) {
                                    epg.setCategorySelectedPos(catgorySelectedPos);
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });

            }
        }


        @Override
        public int getItemCount() {
            return mCategoryListItems.size();
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {

            private final AppCompatButton categoryButton;

            public CategoryViewHolder(View view) {
                super(view);
                // The layout root of epg_category_item must be an AppCompatButton.
                categoryButton = (AppCompatButton) view;
            }

        }
    }

    /**
     * Icon menu with one shared PopupWindow that shows a text hint under the focused icon.
     * hintView and hintText are replaced each time a holder is created, so the popup shows
     * whichever hint view was inflated most recently.
     */
    private class MenuItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * requireActivity runs when the adapter is built, which bindTopMenuData does only after
         * checking that the fragment is added.
         */
        PopupWindow popupWindow = new PopupWindow(requireActivity());
        View hintView;
        AppCompatTextView hintText;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_meta_data_epg_menu_icon, parent, false);
            hintView = LayoutInflater.from(getActivity()).inflate(R.layout.hint_popup, parent, false);
            hintText = hintView.findViewById(R.id.hint_text);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            menuViewHolder.iconImage.setImageResource(menuImages.get(position));
            hintView.setBackground(null);
            // Each bind sets the popup's content to the current hintView, which the focus listener
            // then fills.
            popupWindow.setContentView(hintView);
            menuViewHolder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                // On focus, the icon grows to 103% over 250 ms, gets a circle background and a
                // white tint, and the hint is shown centred below it. For a 200-pixel-wide hint
                // under an 80-pixel item, the x offset is -100 + 40 = -60.
                if (hasFocus) {
                    menuViewHolder.iconImage.animate().scaleX(1.03f).scaleY(1.03f).setDuration(250);
                    menuViewHolder.iconImage.setBackgroundResource(R.drawable.menu_circle_bcg);
                    menuViewHolder.iconImage.setColorFilter(getResources().getColor(R.color.us_white));
                    if (popupWindow != null) {
                        popupWindow.setBackgroundDrawable(null);
                        View popupContentView = popupWindow.getContentView();
                        ((AppCompatTextView) popupContentView.findViewById(R.id.hint_text))
                                .setText(menuTextItems[menuViewHolder.getAbsoluteAdapterPosition()]);
                        // A measure spec of 0 means UNSPECIFIED, so the hint reports its natural
                        // width for the centring maths.
                        hintView.measure(0, 0);
                        YuppLog.e("SVS", "" + hintView.getMeasuredWidth() / 2);
                        popupWindow.showAsDropDown(menuViewHolder.itemView, -hintView.getMeasuredWidth() / 2 + menuViewHolder.itemView.getMeasuredWidth() / 2, 0, Gravity.BOTTOM);
                    }
                } else {
                    menuViewHolder.iconImage.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250);
                    menuViewHolder.iconImage.clearColorFilter();
                    menuViewHolder.iconImage.setBackgroundResource(0);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });

            holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Down focuses the chosen genre after 200 ms. requireNonNull throws if
                        // that holder still is not bound.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            categoryRecyclerView.smoothScrollToPosition(catgorySelectedPos);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Objects.requireNonNull(categoryRecyclerView.findViewHolderForAdapterPosition(catgorySelectedPos)).itemView.requestFocus();
                                }
                            }, 200);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            // Up is consumed because nothing sits above the menu.
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (position != menuImages.size() + 1 && position < menuImages.size()) {
                                if(Objects.requireNonNull(menuRecyclerView.getLayoutManager()).findViewByPosition(position + 1) != null) {
                                    Objects.requireNonNull(menuRecyclerView.getLayoutManager().findViewByPosition(position + 1)).requestFocus();
                                }
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (position != 0) {
                                if(Objects.requireNonNull(menuRecyclerView.getLayoutManager()).findViewByPosition(position - 1) != null) {
                                    Objects.requireNonNull(menuRecyclerView.getLayoutManager().findViewByPosition(position - 1)).requestFocus();
                                }
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                            // Enter opens NavigationActivity with this position and saves it as
                            // SelectedMenuPosition. The guide is hidden before the activity
                            // starts.
                            Intent intent = new Intent(getActivity(), NavigationActivity.class);
                            intent.putExtra("position", position);
                            PreferenceUtils.instance(getContext()).setIntPreference("SelectedMenuPosition", position);
                            visibleFragment(false);
                            requireActivity().startActivity(intent);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Item count comes from the string array, while binding reads menuImages at the same
            // position.
            return menuTextItems.length;
        }

        class MenuViewHolder extends RecyclerView.ViewHolder {
            public AppCompatImageView iconImage;
            View hintView;

            public MenuViewHolder(View view) {
                super(view);
                iconImage = (AppCompatImageView) view.findViewById(R.id.menu_icon);
            }
        }


    }

    /**
     * Reloads data through MockDataService after a sync broadcast. doInBackground only builds the
     * listener and service and returns null, and onPostExecute, on the main thread, starts the
     * load up to today's end epoch.
     */
    private class AsyncLoadEPGData extends AsyncTask<Void, Void, EPGData> {
        EPG epg;
        boolean isNew;

        public AsyncLoadEPGData(EPG epg, boolean isNew) {
            super();
            this.epg = epg;
            this.isNew = isNew;
        }

        @Override
        protected EPGData doInBackground(Void... params) {
            // Replaces the fragment-level listener that onPostExecute then passes to the mock
            // service.
            epgDataListener = new EPGDataListener(epg);

            mockDataService = new MockDataService(getActivity(), new Loader() {
                @Override
                public void loaded() {
                    loading.setVisibility(View.GONE);


                    // While isFirstTime is still false, a load finishing with a day other than
                    // index 0 chosen redraws the grid around that day's prime-time event. It then
                    // sets the flag, so later loads skip this step.
                    if (!isFirstTime) {
                        if (currentDatePosition != 0) {
                            epg.recalculateAndRedraw(epg.getPrimeTimeEvent(mDates.get(currentDatePosition).getStartEpoch()), true);
                            isFirstTime = true;
                        }
                    }

                }

                @Override
                public void syncEPG() {
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(EPGData result) {
            // Nothing is loaded while mDates is empty. Otherwise the first today entry's end epoch
            // bounds the request.
            if (mDates != null && mDates.size() > 0) {
                for (int i = 0; i < mDates.size(); i++) {
                    EPGDay day = mDates.get(i);
                    if (day.getDayOffset() == 0) {
                        endepoch = day.getEndEpoch();
                        break;
                    }
                }
                mockDataService.getMockData(epgDataListener, endepoch);
            }
        }
    }


    /**
     * Starts false and is set to true once by the mock-data loaded callback, after its first
     * prime-time redraw. Nothing shown here clears it again.
     */
    boolean isFirstTime = false;


}
