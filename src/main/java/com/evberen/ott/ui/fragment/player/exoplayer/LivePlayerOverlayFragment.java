/*
 * Shows a live-channel overlay on top of the player, with the channel logo, title, description and
 * number, and a row of catch-up, favourite and suggested-channel actions. Data comes in through
 * setData for the playing item, or through setMetaData for a card being previewed. A countdown
 * timer hides the overlay through PlayerActivity.showHideLiveOverlay after a set number of
 * seconds, and key presses restart it. D-pad up/down on the metadata card steps through
 * PlayerActivity.recommendationCards, previews each card and plays the last one chosen after a
 * short delay. Favourite changes go through APIUtils and are copied back into PlayerActivity,
 * which setData reads the next time it runs. onCreateView must run before setData, setMetaData or
 * updateFav, because those methods write to the views it binds.
 */
package com.evberen.ott.ui.fragment.player.exoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evberen.ott.OttApplication;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.GetForwardEnableListener;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PlayerUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;

import java.util.HashMap;

/**
 * Every callback casts the host activity to PlayerActivity, so this fragment only works inside
 * that activity.
 */
public class LivePlayerOverlayFragment extends Fragment {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Auto-hide timer. startTimer creates it lazily and then reuses it; removeCountDownTimer
     * cancels it and sets it back to null.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * prevOrNextCountDownTimer delays playback after up/down channel stepping.
     * upAndDownCountDownTimer sets itself back to null when it finishes.
     */
    public CountDownTimer prevOrNextCountDownTimer = null, upAndDownCountDownTimer = null;
    private View view;
    /**
     * remoteChanneId keeps the last non-empty playerInfo[5] received by setData.
     */
    private String controlKey, remoteChanneId;
    /**
     * Seconds the overlay stays up before hiding. The default is 7, and onCreateView replaces it
     * with the SDK's showmetadataDuration when that parses as an int; for example "10" gives a
     * 10000 ms timer.
     */
    private int duration = 7;
    private PlayerInterface player;
    private TextView mPlayItemTitle, mPlayItemDescription, mPlayItemNumber, mSuggestionText;
    public RelativeLayout playerMetaDataElement;
    private ImageView left_arrow;

    AppCompatButton mVideoQualityButton;
    AppCompatTextView mVideoQualityText;
    private ImageView mPlayItemImage, ivFav;
    private ToggleButton favButton;
    private RelativeLayout player_item_desc;
    private LinearLayout channel_detail;
    /**
     * Multiplier on 500 ms for the channel-switch delay. With 1, the chosen card plays 500 ms
     * after the last key press.
     */
    private int autoPlayFromLeftRigthDelay = 1;
    /**
     * Milliseconds for the up/down timer, which ticks every 100 ms.
     */
    private int topBottomDelay = 300;
    /**
     * Card most recently chosen by up/down stepping. The timers read this field when they fire,
     * not their card argument, so only the latest choice is played.
     */
    private Card newChannel;
    /**
     * Parsed from playerInfo[6] whenever setData receives a non-empty value.
     */
    private Integer channelId;
    RequestManager glide;
    PopupWindow popupWindow;
    public boolean initial;
    private LinearLayout llSuggestedChannelsLayout, llFavLayout, llCatchUpLayout, channel_info, llCatchUpMainLayOut, llSuggestedChannelsMainLayOut;
    private TextView tvFav, tvSuggestedChannels, tvCatchUp;
    private Drawable favoriteDrawable;
    private String channelPath, catchUpTargetPath;
    /**
     * Starts from the shared Constants.favourites. It is updated by setData, setFavAction and the
     * favourite API success callbacks, and decides whether a click on llFavLayout adds or removes.
     */
    private Boolean isFavourite = Constants.favourites;
    public Boolean getIsFavourite() {
        return isFavourite;
    }
    /**
     * Only changes the flag and leaves the views alone; updateFav changes both.
     */
    public void setFavAction(Boolean isFavorite) {
        this.isFavourite = isFavorite;
    }
    private boolean isToolTipPlayer = false;
    MediaCatalogManager mMediaCatalogManager;
    private FragmentActivity mActivity;
    public LivePlayerOverlayFragment() {
    }

    /**
     * Caches the host activity so the API callbacks and timers can reach it through mActivity.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mActivity = getActivity();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fl_live_player_overlay, container, false);
        mPlayItemTitle = view.findViewById(R.id.play_item_title);
        mPlayItemDescription = view.findViewById(R.id.play_item_description);
        mPlayItemNumber = view.findViewById(R.id.play_item_number);
        mSuggestionText = view.findViewById(R.id.suggestion_text);
        mPlayItemImage = view.findViewById(R.id.play_item_image);
        channel_detail = (LinearLayout) view.findViewById(R.id.channel_detail);
        favButton = (ToggleButton) view.findViewById(R.id.favourite_btn);
        llSuggestedChannelsLayout = (LinearLayout) view.findViewById(R.id.llSuggestedChannelsLayout);
        llFavLayout = (LinearLayout) view.findViewById(R.id.llFavLayout);
        llCatchUpLayout = (LinearLayout) view.findViewById(R.id.llCatchUpLayout);
        tvCatchUp = (TextView) view.findViewById(R.id.tvCatchUp);
        tvFav = (TextView) view.findViewById(R.id.tvFav);
        tvSuggestedChannels = (TextView) view.findViewById(R.id.tvSuggestedChannels);
        ivFav = (ImageView) view.findViewById(R.id.ivFav);
        llCatchUpMainLayOut = (LinearLayout) view.findViewById(R.id.llCatchUpMainLayOut);
        llSuggestedChannelsMainLayOut = (LinearLayout) view.findViewById(R.id.llSuggestedChannelsMainLayOut);

        channel_info = (LinearLayout) view.findViewById(R.id.channel_info);

        // Loaded once here so later code does not look the drawable up again.
        favoriteDrawable = getResources().getDrawable(R.drawable.fl_favourite_img);
        favButton.setOnCheckedChangeListener(checkedChangeListener);
        favButton.setOnKeyListener(buttonOnKeyListener);
        // The favourite hint popup is inflated against the activity with no parent and is created
        // non-focusable (last argument false), so it does not take D-pad focus from the overlay.
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.fl_favourite_hint_text, null);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        favButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        player_item_desc = (RelativeLayout) view.findViewById(R.id.player_item_desc);
        playerMetaDataElement = (RelativeLayout) view.findViewById(R.id.childConstraintLayout);
        left_arrow = (ImageView) view.findViewById(R.id.left_arrow);
        mVideoQualityText = (AppCompatTextView) view.findViewById(R.id.video_quality_tv);
        mVideoQualityButton = (AppCompatButton) view.findViewById(R.id.video_quality_button);
        playerMetaDataElement.setOnKeyListener(buttonOnKeyListener);
        mVideoQualityButton.setOnKeyListener(buttonOnKeyListener);
        mVideoQualityButton.setOnClickListener(buttonClickListener);
        tvPressDownMenu = (AppCompatTextView) view.findViewById(R.id.tvPressDownMenu);

        OttSDK OttSDKInstance = OttSDK.getInstance();
        // Each link of the SDK chain is null-checked before use. A value that does not parse as an
        // int is ignored, and duration keeps its earlier value.
        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null && OttSDK.getInstance().getPreferenceManager().getPlayerInfo() != null && OttSDK.getInstance().getPreferenceManager().getPlayerInfo().getShowmetadataDuration() != null) {
            try {
                duration = Integer.parseInt(OttSDK.getInstance().getPreferenceManager().getPlayerInfo().getShowmetadataDuration());
            } catch (NumberFormatException e) {
            }
        }

        if (OttSDKInstance != null && OttSDKInstance.getApplicationManager() != null && OttSDKInstance.getApplicationManager().getAppConfigurations() != null && OttSDKInstance.getApplicationManager().getAppConfigurations().getEnableClosedcaptions() != null) {
            boolean isCcEnabled = OttSDKInstance.getApplicationManager().getAppConfigurations().getEnableClosedcaptions().equalsIgnoreCase("true");
        }
        // Focus starts on the metadata card so the left/right/up/down handling in
        // buttonOnKeyListener applies at once.
        playerMetaDataElement.requestFocus();
        // The Glide request manager is bound to the activity and shared by setData and setMetaData
        // for loading logos.
        glide = Glide.with(mActivity);
        mMediaCatalogManager = APIUtils.getOTTSdkInstance(mActivity).getMediaManager();
        view.setVisibility(View.VISIBLE);
        // Must come after all views are bound, because the listeners it installs refer to them.
        setFocus();
        return view;
    }

    public AppCompatTextView tvPressDownMenu;

    /**
     * Builds the D-pad graph of the action row: metadata card, then catch-up, then favourite, then
     * suggestions, with left going back. Up/down are consumed on every button so focus cannot
     * leave the row. Hidden containers are skipped by checking their visibility.
     */
    private void setFocus() {
        llCatchUpLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The label shows only when the view's tag equals the label text, so the
                    // layout must set a tag on llCatchUpLayout. Any loss of focus hides the label.
                    if (v.getTag().equals(tvCatchUp.getText())) {
                        tvCatchUp.setVisibility(View.VISIBLE);
                    }
                } else
                    tvCatchUp.setVisibility(View.INVISIBLE);
            }
        });
        llCatchUpLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Runs for both key down and key up, so any key use restarts the full auto-hide
                // countdown.
                restartTimer();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Right always goes to favourite, which is never hidden.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        llFavLayout.setFocusable(true);
                        llFavLayout.requestFocus();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        playerMetaDataElement.setFocusable(true);
                        playerMetaDataElement.requestFocus();

                        OttCLog.e("LeftRight", "left");

                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
                // Keys not handled here, such as OK, return false so the click listener can still
                // fire.
                return false;
            }
        });

        llFavLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvFav.setVisibility(View.VISIBLE);
                } else tvFav.setVisibility(View.INVISIBLE);
            }
        });

        llFavLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                restartTimer();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Moves only when the suggestions container is visible; otherwise the key
                        // is still consumed and focus stays on favourite.
                        if (llSuggestedChannelsMainLayOut.getVisibility() == View.VISIBLE) {
                            llSuggestedChannelsLayout.setFocusable(true);
                            llSuggestedChannelsLayout.requestFocus();
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // When catch-up is hidden, left skips it and lands on the metadata card.
                        if (llCatchUpMainLayOut.getVisibility() == View.VISIBLE) {

                            OttCLog.e("LeftRight", "left");
                            llCatchUpLayout.setFocusable(true);
                            llCatchUpLayout.requestFocus();
                        } else {
                            playerMetaDataElement.setFocusable(true);
                            playerMetaDataElement.requestFocus();
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
                return false;
            }
        });
        llSuggestedChannelsLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvSuggestedChannels.setVisibility(View.VISIBLE);
                } else
                    tvSuggestedChannels.setVisibility(View.INVISIBLE);
            }
        });
        // While focused, the metadata card shows the white-stroke background; on focus loss it
        // goes back to the plain one.
        playerMetaDataElement.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    channel_info.setBackground(getResources().getDrawable(R.drawable.fl_player_live_item_bg_white_stroke));
                } else {
                    channel_info.setBackground(getResources().getDrawable(R.drawable.fl_player_live_item_bg));
                }
            }
        });

        llSuggestedChannelsLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                restartTimer();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Suggestions is the rightmost button, so right is consumed and does nothing.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        llFavLayout.setFocusable(true);
                        llFavLayout.requestFocus();
                        OttCLog.e("LeftRight", "left");
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
                return false;
            }
        });


        // Logs the CTA, then removes when isFavourite is true and adds otherwise. isFavourite only
        // flips in the success callbacks, so a second click before the reply sends the same
        // request again.
        llFavLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Player_CTA_Clicks, ((PlayerActivity) getActivity()).generateActionType("Favourites"));
                if (isFavourite) {
                    callAddOrRemoveFavorites(false, channelPath);
                } else {
                    callAddOrRemoveFavorites(true, channelPath);
                }
            }
        });

        // Hides the overlay first, then asks the activity to show catch-up for catchUpTargetPath.
        llCatchUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Player_CTA_Clicks, ((PlayerActivity) getActivity()).generateActionType("Catchup"));
                removeThisFrag();
                ((PlayerActivity) mActivity).showCatchUpFragment(catchUpTargetPath);
            }
        });

        // Hides the overlay, then opens the recommendation fragment with a null argument.
        llSuggestedChannelsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Player_CTA_Clicks, ((PlayerActivity) getActivity()).generateActionType("Channel Suggestion"));
                removeThisFrag();
                ((PlayerActivity) mActivity).showRecommFragment(null);
            }
        });

    }

    /**
     * Cancels the hide and channel-switch timers so neither fires after the fragment has stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        removeCountDownTimer();
        countDownTimer = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeCountDownTimer();
        countDownTimer = null;

    }

    /**
     * For a logged-in user, calls the add or remove favourite API for targetPath and updates the
     * icon, the label and the activity's flag on success. A null or empty path returns without any
     * request. With no logged-in user, it sends the user to sign-in instead.
     */
    public void callAddOrRemoveFavorites(boolean isAddFav, String targetPath) {
        OttCLog.e(TAG, "LivePlayerOverlayFrag > checkChanged > " + "callAddOrRemoveFavorites");

        // A user counts as logged in only when both the user object and its userId are present.
        if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null && OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId() != null) {
            if (targetPath == null || targetPath.isEmpty()) {
                return;
            }
            if (isAddFav) {
                // mActivity is passed both as context and as the second activity argument that
                // APIUtils.addToFavourites expects.
                APIUtils.addToFavourites(mActivity, targetPath, mActivity, new APIUtils.APIStatusListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // The reply can arrive after the fragment is detached; getResources and
                        // getString would throw then, so the callback stops.
                        if (!isAdded())
                            return;
                        OttCLog.e(TAG, "LivePlayerOverlayFrag > addToFavourite > onSuccess");
                        OttCLog.e("getIsFavourite", "444");

                        // A MULTIPLY filter with the selected colour tints the heart icon to show
                        // the favourited state.
                        ivFav.setColorFilter(getResources().getColor(R.color.fl_selected_color_fav), PorterDuff.Mode.MULTIPLY);
                        tvFav.setText(getString(R.string.fl_favourited));

                        NavigationUtils.showToast(mActivity, o.toString(), false);
                        isFavourite = true;
                        ((PlayerActivity) mActivity).setIsFavorite(isFavourite);
                        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_MY_FAVORITES, ((PlayerActivity) getActivity()).generateFav());
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error e) {
                        OttCLog.e(TAG, "LivePlayerOverlayFrag > addToFavourite > onFailure");
                        if (!isAdded())
                            return;
                        if (e != null) {
                            // An expired session opens a popup built from the message and
                            // action-label keys instead of a toast.
                            if (e.getCode() == Constants.SESSION_EXPIRED) {
                                HashMap<String, String> bundle = new HashMap();
                                bundle.put("dialog_key_message", mActivity.getString(R.string.fl_session_error_msg));
                                bundle.put("dialog_key_action_label", mActivity.getString(R.string.fl_action_okay));
                                NavigationUtils.showSessionExpiredPopup(mActivity, bundle);
                            } else if (e.getCode() == -1000) {
                                NavigationUtils.showToast(mActivity, "" + NavigationUtils.getMessageForNonLoggedinUserAddtofavourites(mActivity), true);
                            } else if (e.getMessage() != null)
                                NavigationUtils.showToast(mActivity, e.getMessage(), true);
                        }
                    }
                });
            } else {
                // favButton stays unclickable while the remove request runs. It becomes clickable
                // again on success and on every failure other than session expiry, which returns
                // early.
                favButton.setClickable(false);
                APIUtils.removeFromFavourites(mActivity, targetPath, mActivity, new APIUtils.APIStatusListener() {
                    @Override
                    public void onSuccess(Object o) {
                        if (!isAdded())
                            return;
                        OttCLog.e(TAG, "LivePlayerOverlayFrag > " + "Remove from Favourites > onSuccess");
                        OttCLog.e("getIsFavourite", "555");
                        ivFav.setColorFilter(getResources().getColor(R.color.fl_white), PorterDuff.Mode.MULTIPLY);
                        tvFav.setText(getString(R.string.fl_favourite));
                        NavigationUtils.showToast(mActivity, o.toString(), false);
                        isFavourite = false;
                        favButton.setClickable(true);
                        ((PlayerActivity) mActivity).setIsFavorite(isFavourite);
                        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_REMOVE_MY_FAVORITES, ((PlayerActivity) getActivity()).generateFav());

                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error e) {
                        OttCLog.e(TAG, "LivePlayerOverlayFrag > " + "Remove from Favourites > onFailure");
                        if (!isAdded())
                            return;
                        if (e != null) {
                            if (e.getCode() == Constants.SESSION_EXPIRED) {
                                HashMap<String, String> bundle = new HashMap();
                                bundle.put("dialog_key_message", mActivity.getString(R.string.fl_session_error_msg));
                                bundle.put("dialog_key_action_label", mActivity.getString(R.string.fl_action_okay));
                                NavigationUtils.showSessionExpiredPopup(mActivity, bundle);
                                return;
                            } else if (e.getCode() == -1000) {
                                NavigationUtils.showToast(mActivity, "" + NavigationUtils.getMessageForNonLoggedinUserAddtofavourites(mActivity), true);
                            } else if (e.getMessage() != null)
                                NavigationUtils.showToast(mActivity, e.getMessage(), true);
                        }
                        favButton.setClickable(true);


                    }
                });
            }
        } else {
            // Stores the activity's current target path in a shared Constants field before sending
            // the user to sign-in.
            Constants.FavContentItemTargetPathForLoginCase = ((PlayerActivity) mActivity).getTargetPath();
            // In the India case, the overlay is hidden and sign-in is shown in the player.
            // Otherwise the login request goes to mFusionCallback with "account". If that callback
            // is null, nothing happens.
            if (NavigationUtils.isIndia()) {
                ((PlayerActivity) mActivity).showHideLiveOverlay(false, false);
                ((PlayerActivity) mActivity).showHideSignin(true, true, true);
            } else if (OttApplication.mFusionCallback != null) {
                OttApplication.mFusionCallback.onLoginClicked("account");
            }
        }
    }


    @SuppressLint("CheckResult")
    public void setData(Object object, boolean isInitialData, String livePlayerOverlayPath, String oldChannelPathBeforeForward, AnalyticsInfo analyticsInfo, GetForwardEnableListener getForwardCurrentVal) {
        if (!isAdded())
            return;
        OttCLog.d(TAG, "#setData");
        OttCLog.e(TAG, "setData isInitial " + isInitialData);

        this.channelPath = livePlayerOverlayPath;
        // Indexes 0, 1, 2 and 6 are dereferenced without null checks, so PlayerUtils must return
        // non-null strings there.
        String[] playerInfo = PlayerUtils.getPlayerInfo(object);


        if (object instanceof ContentPage) {

            ContentPage contentPage = (ContentPage) object;
            // Catch-up shows only for live pages whose catchupDays parses above zero: "3" shows
            // it, "0" hides it. Integer.parseInt throws on a non-numeric value.
            if (((ContentPage) object).getPageInfo().getAttributes().getIsLive() != null && contentPage.getPageInfo().getAttributes().getIsLive() && contentPage.getPageInfo().getAttributes().getCatchupDays() != null && !contentPage.getPageInfo().getAttributes().getCatchupDays().isEmpty() && Integer.parseInt(contentPage.getPageInfo().getAttributes().getCatchupDays()) > 0) {
                if (llCatchUpMainLayOut != null)
                    llCatchUpMainLayOut.setVisibility(View.VISIBLE);
            } else {
                if (llCatchUpMainLayOut != null)
                    llCatchUpMainLayOut.setVisibility(View.GONE);
            }
            // Favourite state comes from PlayerActivity.isFavourite. The page buttons' own flag is
            // only logged.
            if (((PlayerActivity) mActivity).isFavourite){

                OttCLog.e("getIsFavourite", "" + ((ContentPage) object).getPageButtons().getIsFavourite());
                if (ivFav != null) {
                    OttCLog.e("getIsFavourite", "666");

                    ivFav.setColorFilter(getResources().getColor(R.color.fl_selected_color_fav), PorterDuff.Mode.MULTIPLY);
                }
                tvFav.setText(getString(R.string.fl_favourited));
                isFavourite = true;
            }else {
                isFavourite = false;
                if (ivFav != null) {
                    OttCLog.e("getIsFavourite", "777");
                    ivFav.setColorFilter(getResources().getColor(R.color.fl_white), PorterDuff.Mode.MULTIPLY);
                }
                tvFav.setText(getActivity().getResources().getString(R.string.fl_favourite));
            }
        }


        // An empty title leaves the previous title text in place, while an empty description hides
        // the description view.
        if (mPlayItemTitle != null && !playerInfo[1].isEmpty()) {
            mPlayItemTitle.setText(playerInfo[1]);
            mPlayItemTitle.setVisibility(View.VISIBLE);
        }
        if (!playerInfo[2].isEmpty()) {
            if (mPlayItemDescription != null) {
                mPlayItemDescription.setText(playerInfo[2]);
                mPlayItemDescription.setVisibility(View.VISIBLE);
            } else if (mPlayItemDescription != null) {
                mPlayItemDescription.setVisibility(View.GONE);
            }
        } else {
            if (mPlayItemDescription != null) {
                mPlayItemDescription.setVisibility(View.GONE);
            }
        }
        if (playerInfo != null) {
            if (playerInfo[5] != null && !playerInfo[5].isEmpty()) {
                remoteChanneId = playerInfo[5];
                if (mPlayItemNumber != null) {
                    mPlayItemNumber.setText(remoteChanneId);
                }
            }
        }
        // Integer.parseInt throws if playerInfo[6] is not a number.
        if (!playerInfo[6].isEmpty()) {
            channelId = Integer.parseInt(playerInfo[6]);
        }
        OttCLog.e(TAG, "first  --  " + APIUtils.getOTTSdkInstance(mActivity).getMediaManager().getImageAbsolutePath(playerInfo[0]));

        // The logo is loaded only when a path exists. The media manager turns the relative path
        // into an absolute URL, and the default channel logo is shown while loading and on error.
        if (isAdded() && !playerInfo[0].isEmpty()) {
            glide.load(APIUtils.getOTTSdkInstance(mActivity).getMediaManager().getImageAbsolutePath(playerInfo[0]))
                    .error(getResources().getDrawable(R.drawable.fl_default_channel_logo))
                    .placeholder(getResources().getDrawable(R.drawable.fl_default_channel_logo))
                    .into(mPlayItemImage);
            mPlayItemImage.setVisibility(View.VISIBLE);
        }
        // Each call restarts the auto-hide countdown from the full duration.
        startTimer();

        // The suggestions button shows only when PlayerActivity reports recommendations, so key
        // navigation from favourite can reach it.
        if (((PlayerActivity) mActivity).isRecomendationsAvailable()) {
            if (llSuggestedChannelsMainLayOut != null) {
                llSuggestedChannelsMainLayOut.setVisibility(View.VISIBLE);
            }
        } else {
            if (llSuggestedChannelsMainLayOut != null) {
                llSuggestedChannelsMainLayOut.setVisibility(View.GONE);
            }
        }
        checkCoachScreenConditions();
    }


    /**
     * Reads the preference recording whether the player coach screen was viewed. When it has not
     * been viewed, posts a task to the current thread's looper with a 100 ms delay.
     */
    public void checkCoachScreenConditions() {

        boolean playerCoachScreenViewStatus = PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_coach_screen_viewed_player");

        if (!playerCoachScreenViewStatus) {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
            }, 100L);
        }
    }


    /**
     * Previews a card while stepping channels. Unlike setData, it always shows the title (cleared
     * to empty text when the card has none), always loads an image and records the channel id
     * globally. The catch-up check dereferences the target and page attributes without null
     * checks, so callers pass cards that have them.
     */
    public void setMetaData(Card channelObj) {
        OttCLog.e(TAG, "setMetaData");


        if (channelObj != null && channelObj.getTarget() != null && channelObj.getTarget().getPath() != null) {
            channelPath = channelObj.getTarget().getPath();
        }

        if (channelObj != null && channelObj.getTarget() != null && channelObj.getTarget().getPageAttributes() != null && channelObj.getTarget().getPageAttributes().getChannelId() != null && !channelObj.getTarget().getPageAttributes().getChannelId().isEmpty()) {
            // Shared global field, written only when the card carries a non-empty channel id.
            Constants.LOADING_CHANNEL_ID = channelObj.getTarget().getPageAttributes().getChannelId();
        }

        if (mPlayItemTitle != null && channelObj != null && channelObj.getDisplay().getTitle() != null && !channelObj.getDisplay().getTitle().isEmpty()) {
            mPlayItemTitle.setText("" + channelObj.getDisplay().getTitle());
            mPlayItemTitle.setVisibility(View.VISIBLE);
        } else if (mPlayItemTitle != null) {
            mPlayItemTitle.setText("");
            mPlayItemTitle.setVisibility(View.VISIBLE);
        }
        if (mPlayItemDescription != null && channelObj != null && channelObj.getDisplay().getSubtitle1() != null && !channelObj.getDisplay().getSubtitle1().isEmpty()) {
            mPlayItemDescription.setText("" + channelObj.getDisplay().getSubtitle1());
            mPlayItemDescription.setVisibility(View.VISIBLE);
        }
        // Here isLive is a string compared case-insensitively, whereas setData reads it as a
        // Boolean. catchupDays must parse as an int above zero.
        if (channelObj.getTarget().getPageAttributes().getIsLive() != null && channelObj.getTarget().getPageAttributes().getIsLive().equalsIgnoreCase("true") && channelObj.getTarget().getPageAttributes().getCatchupDays() != null && !channelObj.getTarget().getPageAttributes().getCatchupDays().isEmpty() && Integer.parseInt(channelObj.getTarget().getPageAttributes().getCatchupDays()) > 0) {
            llCatchUpMainLayOut.setVisibility(View.VISIBLE);
        } else {
            llCatchUpMainLayOut.setVisibility(View.GONE);
        }

        if (mPlayItemNumber != null && channelObj != null && channelObj.getTarget().getPageAttributes().getRemoteChannelId() != null && !channelObj.getTarget().getPageAttributes().getRemoteChannelId().isEmpty()) {
            if (mPlayItemNumber != null)
                mPlayItemNumber.setText("" + channelObj.getTarget().getPageAttributes().getRemoteChannelId());
        }

        // Stays empty when the card has no image URL; the load below still runs with that value.
        String imageUrl = "";
        if (mPlayItemImage != null && channelObj != null && channelObj.getDisplay().getImageUrl() != null && !channelObj.getDisplay().getImageUrl().isEmpty()) {
            imageUrl = channelObj.getDisplay().getImageUrl();

        }
        OttCLog.e(TAG, "secoud  --  " + imageUrl);

        if (isAdded()) {
            glide.load(APIUtils.getOTTSdkInstance(mActivity).getMediaManager().getImageAbsolutePath(imageUrl))
                    .error(getResources().getDrawable(R.drawable.fl_default_channel_logo))
                    .placeholder(getResources().getDrawable(R.drawable.fl_default_channel_logo))
                    .into(mPlayItemImage);
            mPlayItemImage.setVisibility(View.VISIBLE);
        }

        // Suggestions visibility is refreshed for each previewed card, using the same rule as
        // setData.
        if (((PlayerActivity) mActivity).isRecomendationsAvailable()) {
            llSuggestedChannelsMainLayOut.setVisibility(View.VISIBLE);
        } else {
            llSuggestedChannelsMainLayOut.setVisibility(View.GONE);
        }

        // Previewing a card restarts the hide countdown so the overlay stays up while the user
        // steps through channels.
        startTimer();


    }

    public void getNextPreviousData(boolean isForward, boolean isIncLogo, String remoteChannelId) {

    }

    /**
     * Dispatches by comparing the clicked view's tag with string resources: video quality opens
     * the quality options, and audio setting opens the audio options.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OttCLog.e(TAG, "ClickListener");

            if (getString(R.string.fl_video_quality).equals(view.getTag())) {
                ((PlayerActivity) mActivity).showVideoQualityOptions();
            } else if (getString(R.string.fl_audio_setting).equals(view.getTag())) {
                ((PlayerActivity) mActivity).showAudioSettingOptions();
            }
        }
    };

    //get focused views and set appropriate visibility for side icons
    private View.OnFocusChangeListener recButtonsFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                // The label appears only when the focused view's tag equals its text; any focus
                // loss hides it.
                if (view.getTag().equals(mVideoQualityText.getText())) {
                    mVideoQualityText.setVisibility(View.VISIBLE);
                }
            } else {
                mVideoQualityText.setVisibility(View.INVISIBLE);
            }
        }
    };

    //get checked changes for cc and favorites
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            OttCLog.e(TAG, "onCheckedChange called isChecked " + isChecked + channelPath);

            // The toggle's tag chooses the action. The audio-setting tag forwards the new checked
            // state to enableSubtitles.
            if (getString(R.string.fl_audio_setting).equals(buttonView.getTag())) {
                ((PlayerActivity) mActivity).enableSubtitles(buttonView, isChecked);
            } else if (getString(R.string.fl_favourite).equals(buttonView.getTag())) {

                OttCLog.e(TAG, "LivePlayerOverlayFrag > checkChanged +" + "isInitialLioad "+isInitialLoad);
                // isInitialLoad is true only for the first favourite-tagged change after creation
                // and stays false after that.
                boolean isNowFav=isInitialLoad;
                isInitialLoad=false;
            }
        }
    };

    boolean isInitialLoad = true;
    /**
     * Shared by the metadata card, favButton and the video quality button; the branches below tell
     * them apart by view type. Each key event also restarts the hide timer.
     */
    private final View.OnKeyListener buttonOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            restartTimer();
            OttCLog.e(TAG, "LivePlayerOverlayFrag > " + "onKey " + keyCode);

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // The metadata card is the leftmost element, so left is consumed.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right enters the action row at catch-up when it is visible, otherwise at
                    // favourite.
                    if (llCatchUpMainLayOut.getVisibility() == View.VISIBLE) {
                        llCatchUpLayout.setFocusable(true);
                        llCatchUpLayout.requestFocus();
                    } else {
                        llFavLayout.setFocusable(true);
                        llFavLayout.requestFocus();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
                    // moves to the next recommended channel
                    if (view instanceof RelativeLayout) {
                        OttCLog.e(TAG, " Right - metaData left");
                        OttCLog.e("LeftRight", "right");

                        // Stepping needs at least two cards; with zero or one, the key is consumed
                        // and nothing changes.
                        if (((PlayerActivity) mActivity).recommendationCards.size() != 0 && ((PlayerActivity) mActivity).recommendationCards.size() != 1) {

                            leftRightNavigationToPlayer("right");

                            // The position wraps: with 5 cards, position 4 goes to 0, and position
                            // 2 goes to 3.
                            if (((PlayerActivity) mActivity).recommPosition == (((PlayerActivity) mActivity).recommendationCards.size() - 1)) {
                                ((PlayerActivity) mActivity).recommPosition = 0;
                            } else {
                                ((PlayerActivity) mActivity).recommPosition++;
                            }

                            Card card = ((PlayerActivity) mActivity).recommendationCards.get(((PlayerActivity) mActivity).recommPosition);
                            // newChannel is set before the timer starts, because the timer's
                            // onFinish plays newChannel. Each press restarts the 500 ms wait, so
                            // three quick presses play only the third card.
                            newChannel = card;
                            setMetaData(card);
                            AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Player_CTA_Clicks, ((PlayerActivity) getActivity()).generateActionType("Next Ch"));
                            startTimerForPrevOrNextChannel(card);
                        }
                        return true;

                    } else if (view instanceof ToggleButton) {
                        if (getString(R.string.fl_favourite).equals(view.getTag())) {
                            mVideoQualityButton.requestFocus();
                        }
                        return true;
                    }
                    OttCLog.e(TAG, " Right - nothing");
                    // Down and channel-up are always consumed, even when the view matches neither
                    // branch.
                    return true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
                    // moves to the previous recommended channel
                    if (view instanceof RelativeLayout) {
                        OttCLog.e(TAG, " Left - metaData left");
                        OttCLog.e("LeftRight", "left");

                        if (((PlayerActivity) mActivity).recommendationCards.size() != 0 && ((PlayerActivity) mActivity).recommendationCards.size() != 1) {
                            leftRightNavigationToPlayer("left");

                            // The position wraps backwards: with 5 cards, position 0 goes to 4.
                            if (((PlayerActivity) mActivity).recommPosition == 0) {
                                ((PlayerActivity) mActivity).recommPosition = ((PlayerActivity) mActivity).recommendationCards.size() - 1;
                            } else {
                                ((PlayerActivity) mActivity).recommPosition--;
                            }

                            Card card = ((PlayerActivity) mActivity).recommendationCards.get(((PlayerActivity) mActivity).recommPosition);
                            newChannel = card;
                            setMetaData(card);
                            AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Player_CTA_Clicks, ((PlayerActivity) getActivity()).generateActionType("Previous Ch"));
                            OttCLog.e("KEYCODE_CHANNEL_DOWN", "000");
                            startTimerForPrevOrNextChannel(card);
                        }
                        return true;
                    } else if (view instanceof AppCompatButton) {
                        OttCLog.e(TAG, " Left - vv to cc ");
                        if (favButton.getVisibility() == View.VISIBLE) {
                            favButton.requestFocus();
                        }
                        return true;
                    }
                }
            }

            OttCLog.e(TAG, " None - nothing");
            // Key-up events and keys not handled above fall through as unhandled, so default
            // handling and clicks still run.
            return false;
        }
    };


    /**
     * Sets PlayerActivity.isLeftRightClicked to true for "right" or "left", case-insensitively;
     * any other string leaves it unchanged.
     */
    private void leftRightNavigationToPlayer(String leftOrRight) {
        if (leftOrRight.equalsIgnoreCase("right")) {
            ((PlayerActivity) getContext()).isLeftRightClicked = true;
        } else if (leftOrRight.equalsIgnoreCase("left")) {
            ((PlayerActivity) getContext()).isLeftRightClicked = true;
        }
    }

    /**
     * Void to remove countdown timers when moving out of screen
     */
    private void removeCountDownTimer() {
        // Each timer is cancelled and set to null so that startTimer and
        // startTimerForPrevOrNextChannel build new ones on their next call.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (prevOrNextCountDownTimer != null) {
            prevOrNextCountDownTimer.cancel();
            prevOrNextCountDownTimer = null;
        }
    }

    /**
     * Void to restart countdown timer when keys pressed
     */
    public void restartTimer() {
        // Works only once startTimer has created the timer, so keys pressed before any data
        // arrives do not start a countdown. Cancel and start begin again from the full duration.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    /**
     * Void to start countdown timer
     */
    public void startTimer() {
        if (countDownTimer == null) {
            // The total time is duration seconds in milliseconds, for example 7 gives 7000 ms, and
            // ticks are ignored. When it finishes, the overlay is hidden. The timer is kept and
            // reused on later calls.
            countDownTimer = new CountDownTimer(duration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    removeThisFrag();
                }
            };
        } else {
            countDownTimer.cancel();
        }

        countDownTimer.start();
    }


    /**
     * Void to start countdown timer for Previous and next channels
     */
    private void startTimerForPrevOrNextChannel(Card card) {
        OttCLog.e("KEYCODE_CHANNEL_DOWN", "111");

        // The first call creates the timer and later calls cancel and restart it, so onFinish
        // fires once, 500 ms after the last press. onFinish reads newChannel when it fires.
        if (prevOrNextCountDownTimer == null) {
            OttCLog.e("LeftRight", "stared");
            OttCLog.e("KEYCODE_CHANNEL_DOWN", "333");
            prevOrNextCountDownTimer = new CountDownTimer(autoPlayFromLeftRigthDelay * 500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    OttCLog.e("KEYCODE_CHANNEL_DOWN", "222");
                    OttCLog.e("LeftRight", "onFinish");
                    playOrDeeplinkNow(newChannel, controlKey);
                }

            };
        } else {
            OttCLog.e("LeftRight", "canceled");
            OttCLog.e("KEYCODE_CHANNEL_DOWN", "444");

            prevOrNextCountDownTimer.cancel();
        }
        OttCLog.e("LeftRight", "prevOrNextCountDownTimer.start()");

        prevOrNextCountDownTimer.start();
    }

    /**
     * Void to start countdown timer for upAndDown channel
     */
    private void startTimerForUpAndDownChannel(Card card) {

        if (upAndDownCountDownTimer == null) {
            // Fires once after 300 ms and then sets itself to null, so the next call builds a new
            // timer.
            upAndDownCountDownTimer = new CountDownTimer(topBottomDelay, 100) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    playOrDeeplinkNow(newChannel, controlKey);
                    upAndDownCountDownTimer = null;
                }

            };
        } else {
            upAndDownCountDownTimer.cancel();

        }

        upAndDownCountDownTimer.start();
    }

    /**
     * Void to play or deeplink the stream from metadata
     */
    private void playOrDeeplinkNow(Card card, String controlKey) {
        ((PlayerActivity) mActivity).pausePlayer();
        // For live content, a playback-stop analytics event is logged before the new stream
        // starts.
        if(((PlayerActivity)mActivity).isLive()) {
            AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Channel_Playback_Stop, ((PlayerActivity) mActivity).generatePlayerStart(true));
        }
            ((PlayerActivity) mActivity).startPlayer("Player>KeyNavigation", APIUtils.getOTTSdkInstance(mActivity).getMediaManager().getImageAbsolutePath(card.getDisplay().getLoadingImageUrl()), card.getTarget().getPath(), true, null, true);
    }

    /**
     * Hiding goes through PlayerActivity.showHideLiveOverlay and is skipped when mActivity is null
     * or not a PlayerActivity.
     */
    private void removeThisFrag() {
        if (mActivity != null && mActivity instanceof PlayerActivity) {
            ((PlayerActivity) mActivity).showHideLiveOverlay(false, false);
        }

    }

    /**
     * Returns the path last set by setData, setMetaData or a card with a target path.
     */
    String getChannelPath() {
        return this.channelPath;
    }

    /**
     * Sets the flag, then puts a favourite or not-favourite icon at the end of the channel number
     * with 15 px padding and sets the matching OK hint text. mPlayItemNumber and mSuggestionText
     * must already be bound by onCreateView.
     */
    public void updateFav(boolean value) {
        setFavAction(value);
        if (value) {
            mPlayItemNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fl_ic_favourite, 0);
            mPlayItemNumber.setCompoundDrawablePadding(15);
            mSuggestionText.setText("Press 'OK' to Remove from Favourites");
        } else {
            mPlayItemNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fl_ic_not_favourite, 0);
            mPlayItemNumber.setCompoundDrawablePadding(15);
            mSuggestionText.setText("Press 'OK' to Add to Favourites");
        }
    }

    private void showCoachScreens() {
        boolean viewStatus = ClientConfiguration.ShowHelpScreens;
    }

}
