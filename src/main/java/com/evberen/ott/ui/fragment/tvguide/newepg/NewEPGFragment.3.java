package com.evberen.ott.ui.fragment.tvguide.newepg;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.FilterSelectionListener;
import com.evberen.ott.model.TVGuideBean;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.Channel;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.DeeplinkInfo;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * TV guide screen built on EPGGridView. It handles program clicks, remote-key focus moves and
 * paged loading of channels.
 */
public class NewEPGFragment extends BaseFragment<NewEPGFragment> implements FilterSelectionListener, ErrorCallback {

    public EPGGridView epg;
    public RecyclerView categoriesRecyclerView;
    public RecyclerView datesRecyclerView;

    private final String TAG;
    private View view;
    private ContentPage contentPage;
    private CategoriesRecyclerViewAdapter categoriesAdapter;
    private PreferenceUtils preferenceUtils;
    private boolean isItemClicked;

    private int currentChannelPosition;
    private int currentProgramPosition;

    private List<Channel> mEpgChannelList;
    private FragmentActivity mActivity;
    private boolean isCatagoriesEmpty;
    private List<Integer> channelIDSList;
    private int startIndex;
    private int lastIndex;
    private int INITIAL_OFFSET;
    private String eventName;
    public boolean isEventUp;
    private int selectedChannelPosition;
    private int selectedProgramPosition;

    private boolean isRewindClicked;
    private boolean isForwardClicked;
    private int direction;
    private String leftStartTime;
    private String rightStartTime;
    boolean isApiCallIsInProgress = false;
    private TVGuideBean mTVGuideBean;
    private String templateCode;
    public boolean loadMore;
    public boolean isAPIRequested;
    private boolean isLoaderNeedNotShow;
    private boolean apiCalled;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // isItemClicked blocks repeat clicks until it is released below or by a fetch callback.
        // The pending-fetch flag is cleared first so a stale value cannot hold the lock.
        epg.setOnItemClickListener((channelPosition, programPosition) -> {
            if (!isItemClicked) {
                isApiCallIsInProgress = false;
                isItemClicked = true;
                selectedChannelPosition = channelPosition;
                selectedProgramPosition = programPosition;
                OttCLog.e("epgPositions", channelPosition+"  --  "+programPosition+"  ==  "+mEpgChannelList.toString());
                    // Channels whose event list is null or empty ignore the click.
                    if (mEpgChannelList.get(channelPosition).getEventList() != null&&mEpgChannelList.get(channelPosition).getEventList().size() > 0) {
                        final EpgEvent finalEpgEvent = mEpgChannelList.get(channelPosition).getEventList().get(programPosition);
                        HashMap<String, String> dataSet = new HashMap<>();
                        if (finalEpgEvent.getContentType() != null) {
                            dataSet.put(AnalyticsUtils.PARAM_CONTENT_TYPE, finalEpgEvent.getContentType());
                        }
                        dataSet.put(AnalyticsUtils.PARAM_CONTENT_NAME, finalEpgEvent.getName());
                        AnalyticsUtils.getInstance().logAnalyticsEvents(ScreenType.GUIDE, dataSet);
                        // A banner needs both flags non-null, and then either the event or the
                        // channel marked "true" in any case.
                        if (finalEpgEvent != null && finalEpgEvent.getIsChannelBanner() != null
                                && (mEpgChannelList.get(channelPosition) != null && mEpgChannelList.get(channelPosition) != null
                                && mEpgChannelList.get(channelPosition).getIsChannelBanner() != null
                                && (finalEpgEvent.getIsChannelBanner().equalsIgnoreCase("true") || mEpgChannelList.get(channelPosition).getIsChannelBanner().equalsIgnoreCase("true")))) {
                            // Banner channels redirect through the first event that has an in-app target path
                            for (int pos = 0; pos < mEpgChannelList.get(channelPosition).getEventList().size(); pos++) {
                                // Targets starting with "http" are skipped. The first other
                                // non-empty path redirects, and the loop stops there. If there is
                                // none, nothing happens.
                                String startsWith = mEpgChannelList.get(channelPosition).getEventList().get(pos).getTargetPath();
                                // The image always comes from the clicked event, not from the
                                // event whose path is used.
                                String imageURl = finalEpgEvent.getImageURl();
                                if (startsWith != null) {
                                    if (startsWith.isEmpty() == false) {
                                        if (startsWith.startsWith("http")) {

                                        } else {
                                            OttCLog.e("startsWith", startsWith + "");
                                            mHandleRedirection(startsWith, channelPosition, imageURl);
                                            break;
                                        }
                                    }
                                }
                            }

                        } else {
                            // Placeholder events only show their name as a toast.
                            if (finalEpgEvent.getName().startsWith("Program not Available")) {
                                Toast.makeText(mActivity, finalEpgEvent.getName(), Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    // The template lookup runs only while no bean is cached. The
                                    // key is matched case-insensitively and the first match wins.
                                    if (mTVGuideBean == null) {
                                        for (Map.Entry<String, TVGuideBean> templateList : Constants.mCommonTemplateHashMap.entrySet()) {
                                            String tempCode = templateList.getKey();
                                            if (tempCode.equalsIgnoreCase(finalEpgEvent.getTemplate())) {
                                                this.templateCode = tempCode;
                                                this.mTVGuideBean = templateList.getValue();
                                                break;
                                            }
                                        }
                                    }
                                    // The event's own template always becomes templateCode,
                                    // whatever the lookup above found.
                                    this.templateCode = finalEpgEvent.getTemplate();
                                    // A null or empty template skips every dialog and plays the
                                    // event directly (else branch below).
                                    if (templateCode != null && !templateCode.equalsIgnoreCase("")) {
                                        HashMap<String, String> dataSetDetails = new HashMap<>();
                                        dataSetDetails.put("dialog_template_code", templateCode);
                                        dataSetDetails.put("dialog_key_target_path", finalEpgEvent.getTargetPath());
                                        dataSetDetails.put("dialog_key_message_title", finalEpgEvent.getName());
                                        dataSetDetails.put("navigation_fragment", eventName);
                                        dataSetDetails.put("Channel_ICON", mEpgChannelList.get(channelPosition).getChannelImageUrl());
                                        // Only live content that has not finished, with no fetch
                                        // already pending, fetches bottom-template info first. On
                                        // success the user is either asked to sign in or
                                        // subscribe, or sent to playback.
                                        if (finalEpgEvent.getContentType() != null && finalEpgEvent.getContentType().equalsIgnoreCase("live") && !epg.isEventFinished(finalEpgEvent) &&!isApiCallIsInProgress) {
                                            isApiCallIsInProgress = true;
                                            isItemClicked = true;
                                            APIUtils.getBottomTemplateInfo(mActivity, templateCode, finalEpgEvent.getTargetPath(), new APIUtils.APIStatusListener() {
                                                @Override
                                                public void onSuccess(Object object) {
                                                    // The response can arrive after the fragment is
                                                    // detached. The UI work is skipped then, but both
                                                    // flags below are still cleared.
                                                    if (isAdded()) {
                                                        BottomTemplateInfo bottomTemplateInfo = (BottomTemplateInfo) object;
                                                        // When either sign-in or subscribe is flagged
                                                        // "true", the bottom sheet is shown instead of
                                                        // playback.
                                                        if (bottomTemplateInfo.getData().getShow_signin().equalsIgnoreCase("true")
                                                                || bottomTemplateInfo.getData().getShow_subscribe().equalsIgnoreCase("true")) {
                                                            // Concatenating with "" turns a null filter code
                                                            // into the text "null" rather than throwing. That
                                                            // string never matches the favourite or
                                                            // recently-watched codes.
                                                            String filter = "" + contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode();
                                                            // Only the favourites and recently-watched
                                                            // categories add their code as Source_Path; other
                                                            // categories leave it out.
                                                            if (filter.equalsIgnoreCase(Constants.favouriteCode) || filter.equalsIgnoreCase(Constants.recentlyWatchedCode)) {
                                                                dataSetDetails.put("Source_Path", filter);
                                                            }
                                                            showBottomRendering(mActivity, templateCode, finalEpgEvent.getTargetPath(),
                                                                    "", "", ScreenType.SECTION_SCREEN, eventName, "", dataSetDetails);
                                                        }
                                                        else {
                                                            // Only the first deeplink entry is used. With an
                                                            // empty list or a null first entry, networkId stays
                                                            // 0 and deeplinkInfo stays null, so contentCode and
                                                            // contentType are null.
                                                            int networkId = 0;
                                                            DeeplinkInfo deeplinkInfo = null;
                                                            List<NetworkInfo> finalNetworkList = NavigationUtils.getNetWorkInfoListFromString(bottomTemplateInfo.getData().getDeeplink_info());
                                                            if (finalNetworkList != null && finalNetworkList.size() > 0) {
                                                                if (finalNetworkList.get(0) != null) {
                                                                    networkId = finalNetworkList.get(0).getNetworkId();
                                                                    deeplinkInfo = finalNetworkList.get(0).getDeeplinkInfo();

                                                                }
                                                            }
                                                            Networks network = NavigationUtils.getNetworkById(mActivity, networkId);
                                                            String contentCode = deeplinkInfo != null ? deeplinkInfo.getContentCode() : null;
                                                            String contentType = deeplinkInfo != null ? deeplinkInfo.getContentType() : null;
                                                            // Networks that deep-link open their own app. Every
                                                            // other case, including no network found, plays in
                                                            // the app's player.
                                                            if (network != null && network.getIsDeepLinking()) {
                                                                NavigationUtils.startNewActivity(getContext(), contentCode, contentType, network.getAppPackage(), network.getId(), bottomTemplateInfo.getData().getTargetWatchlive());
                                                            } else {
                                                                preferenceUtils.getStringPreference("fl_pref_key_last_channel").equalsIgnoreCase(finalEpgEvent.getTargetPath());
                                                                NavigationUtils.navigateToExternalPlayerWithSource(mActivity, getSource(), finalEpgEvent.getImageURl(),
                                                                        finalEpgEvent.getTargetPath(), contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode(), null);
                                                                PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                                                // After an in-app play, this refresh flag and the
                                                                // time stamp of the play are recorded.
                                                                preferenceUtils.setBooleanPreference("fl_pref_key_tv_guide_last_play_refresh", true);
                                                                preferenceUtils.setStringPreference("fl_pref_key_tv_guide_last_time_stamp", "" + System.currentTimeMillis());
                                                            }
                                                        }
                                                    }
                                                    // Cleared on every success so the next click is
                                                    // accepted.
                                                    isItemClicked = false;
                                                    isApiCallIsInProgress = false;
                                                }

                                                @Override
                                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                    if (isAdded()) {
                                                        // On failure the bottom sheet is shown with the
                                                        // event's DisplaySubtitle5 as the path and no extra
                                                        // details, so Source_Path and Channel_ICON are not
                                                        // passed.
                                                        restrictBackgroundActions(false);
                                                        showBottomRendering(mActivity, templateCode, finalEpgEvent.getDisplaySubtitle5(), "",
                                                                "", ScreenType.SECTION_SCREEN, eventName, "", null);
                                                    }
                                                    isItemClicked = false;
                                                    isApiCallIsInProgress = false;
                                                }
                                            });

                                        } else if (epg.isEventLive(finalEpgEvent)) {
                                            isItemClicked = true;
                                            isApiCallIsInProgress = true;
                                            APIUtils.getBottomTemplateInfo(mActivity, templateCode, finalEpgEvent.getTargetPath(), new APIUtils.APIStatusListener() {
                                                @Override
                                                public void onSuccess(Object object) {
                                                    if (isAdded()) {
                                                        BottomTemplateInfo bottomTemplateInfo = (BottomTemplateInfo) object;
                                                        String filter = "" + contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode();
                                                        if (filter.equalsIgnoreCase(Constants.favouriteCode) || filter.equalsIgnoreCase(Constants.recentlyWatchedCode)) {
                                                            dataSetDetails.put("Source_Path", filter);
                                                        }
                                                        showBottomRendering(mActivity, templateCode, finalEpgEvent.getTargetPath(), "",
                                                                "", ScreenType.SECTION_SCREEN, eventName, "", dataSetDetails);
                                                    }
                                                    // isApiCallIsInProgress is cleared at once, but
                                                    // isItemClicked is held for another 1000 ms. Clicks
                                                    // in that time are ignored.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            isItemClicked = false;
                                                        }
                                                    }, 1000);
                                                    isApiCallIsInProgress = false;
                                                }
                                                @Override
                                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                    if (isAdded()) {
                                                        restrictBackgroundActions(false);
                                                        showBottomRendering(mActivity, templateCode, finalEpgEvent.getDisplaySubtitle5(), "",
                                                                "", ScreenType.SECTION_SCREEN, eventName, "", null);
                                                    }
                                                    isItemClicked = false;
                                                    isApiCallIsInProgress = false;
                                                }
                                            });

                                        } else if (epg.isEventFinished(finalEpgEvent)) {
                                            String filter = "" + contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode();
                                            if (filter.equalsIgnoreCase(Constants.favouriteCode) || filter.equalsIgnoreCase(Constants.recentlyWatchedCode)) {
                                                dataSetDetails.put("Source_Path", filter);
                                            }
                                            showBottomRendering(mActivity, templateCode, finalEpgEvent.getDisplaySubtitle5(), "",
                                                    "", ScreenType.SECTION_SCREEN, eventName, "", dataSetDetails);
                                        } else {
                                            // Events that are neither live nor finished open the
                                            // bottom-rendering dialog. mTVGuideBean is null here
                                            // if no template key matched.
                                            NavigationUtils.showDialog(mActivity, DialogType.DIALOG_BOTTOM_RENDERING, dataSetDetails, mTVGuideBean, new DialogListener() {
                                                @Override
                                                public void onButtonClicked(Button obj, Object event) {
                                                    // The target path comes from the button tag. An
                                                    // empty tag, or a tag that is not a String
                                                    // (ClassCastException), falls back to the event's
                                                    // target path.
                                                    String s = null;
                                                    try {
                                                        s = (String) obj.getTag();
                                                        if (s == null || s.equalsIgnoreCase("")) {
                                                            s = finalEpgEvent.getTargetPath();
                                                        }
                                                    } catch (Exception e) {
                                                        s = finalEpgEvent.getTargetPath();
                                                    }

                                                    preferenceUtils.getStringPreference("fl_pref_key_last_channel").equalsIgnoreCase(s);
                                                    // A null event means plain play. A String event is
                                                    // start-over-live, start-over, or else a path for
                                                    // the details page.
                                                    if (event == null) {
                                                        NavigationUtils.navigateToExternalPlayerWithSource(mActivity, getSource(), finalEpgEvent.getImageURl(), s,
                                                                contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode(), null);
                                                        PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                                        preferenceUtils.setBooleanPreference("fl_pref_key_tv_guide_last_play_refresh", true);
                                                        preferenceUtils.setStringPreference("fl_pref_key_tv_guide_last_time_stamp", "" + System.currentTimeMillis());
                                                    } else if (event instanceof String) {
                                                        String action = (String) event;
                                                        if (action.equalsIgnoreCase(getString(R.string.fl_start_over_live))) {
                                                            // The static flag is set before navigating so the
                                                            // player sees it when it starts.
                                                            Constants.IS_FROM_START_OVER_LIVE_TEMP = true;
                                                            NavigationUtils.navigateToExternalPlayerWithSource(mActivity, getSource(), finalEpgEvent.getImageURl(), s,
                                                                    contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode(), null);
                                                            PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                                            preferenceUtils.setBooleanPreference("fl_pref_key_tv_guide_last_play_refresh", true);
                                                            preferenceUtils.setStringPreference("fl_pref_key_tv_guide_last_time_stamp", "" + System.currentTimeMillis());
                                                        } else if (action.equalsIgnoreCase(getString(R.string.fl_start_over))) {
                                                            // Set before navigating, as with the start-over-live
                                                            // flag above.
                                                            Constants.IS_FROM_START_OVER = true;
                                                            NavigationUtils.navigateToExternalPlayerWithSource(mActivity, getSource(), finalEpgEvent.getImageURl(), s,
                                                                    contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode(), null);
                                                            PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                                            preferenceUtils.setBooleanPreference("fl_pref_key_tv_guide_last_play_refresh", true);
                                                            preferenceUtils.setStringPreference("fl_pref_key_tv_guide_last_time_stamp", "" + System.currentTimeMillis());
                                                        } else {
                                                            NavigationUtils.performPageNavigation(mActivity, "details", action, ScreenType.GUIDE, eventName, "", "");
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onDismiss() {
                                                    try {
                                                        // A null mActivity makes requireNonNull throw. The
                                                        // catch below swallows it, so dismissal then does
                                                        // nothing.
                                                        if (!Objects.requireNonNull(mActivity).isFinishing()) {

                                                            PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                                            // The refresh flag is consumed once: the record
                                                            // preference is blanked and the flag reset before
                                                            // acting on it.
                                                            if (preferenceUtils.getBooleanPreference("fl_pref_key_tv_guide_refresh")) {
                                                                preferenceUtils.setStringPreference("fl_pref_key_tv_guide_record", "");
                                                                preferenceUtils.setBooleanPreference("fl_pref_key_tv_guide_refresh", false);
                                                                // A series recording refetches EPG data for this
                                                                // channel over the current left/right time window. A
                                                                // single recording only flips the local flag.
                                                                if (preferenceUtils.getBooleanPreference("fl_pref_key_tv_guide_series")) {
                                                                    preferenceUtils.setBooleanPreference("fl_pref_key_tv_guide_series", false);
                                                                    showProgress(true);
                                                                    requestEPGPreviosorNextData(leftStartTime, rightStartTime, mEpgChannelList.get(channelPosition).getChannelId());
                                                                } else {
                                                                    // Update the recording flag locally from the last record action
                                                                    String recordAction = preferenceUtils.getStringPreference("fl_pref_key_tv_guide_record_action");
                                                                    // "stop" clears the recording flag and any other
                                                                    // non-empty action sets it. With no action stored,
                                                                    // the current state of the clicked event is
                                                                    // inverted.
                                                                    if (recordAction != null && !recordAction.equalsIgnoreCase("")) {
                                                                        if (recordAction.equalsIgnoreCase("stop")) {
                                                                            mEpgChannelList.get(channelPosition).getEventList().get(programPosition).setRecording(false);
                                                                        } else {
                                                                            mEpgChannelList.get(channelPosition).getEventList().get(programPosition).setRecording(true);
                                                                        }
                                                                    } else {
                                                                        if (finalEpgEvent.isRecording()) {
                                                                            mEpgChannelList.get(channelPosition).getEventList().get(programPosition).setRecording(false);
                                                                        } else {
                                                                            mEpgChannelList.get(channelPosition).getEventList().get(programPosition).setRecording(true);
                                                                        }
                                                                    }
                                                                    // Redraws the grid so the changed recording state
                                                                    // shows.
                                                                    epg.notifyDataChange();
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        // Recently-watched history is not written while the
                                        // selected category is recently watched itself.
                                        if (categoriesAdapter == null || !categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition).getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)) {
                                            try {
                                                if (Constants.enableRecentlyWatched) {
                                                    // Whether history is stored depends on login state
                                                    // and on the separate flags for logged-in and guest
                                                    // users.
                                                    if (APIUtils.getPreferenceManager(getActivity()).getLoggedUser() == null) {
                                                        if (Constants.enableRecentlyWatchedForNONLoginUser)
                                                            storeChannelData(channelPosition);
                                                    } else {
                                                        if (Constants.enableRecentlyWatchedForLoginUser)
                                                            storeChannelData(channelPosition);
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        // The image comes from the grid's selected channel, not
                                        // from mEpgChannelList at channelPosition.
                                        NavigationUtils.navigateToExternalPlayerWithSource(mActivity, getSource(), epg.getSelectChannel().getChannelImageUrl(), finalEpgEvent.getTargetPath(),
                                                contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode(), null);
                                    }

                                } catch (Exception e) {
                                    OttCLog.e("NewEpgFragment", "exception " + e.getMessage());
                                }
                            }

                        }
                        // Releases the click lock after 1000 ms unless a fetch is still pending.
                        // In that case the fetch callbacks release it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isApiCallIsInProgress)
                                    isItemClicked = false;
                            }
                        }, 1000);
                    }
            }

            // The lambda's return type is Void, so null is its only value.
            return null;
        });

        epg.setOnKeyListener((v, i, event) -> {

            // While an API request runs, every key is consumed so the grid cannot move.
            if (isAPIRequested) {
                return true;
            }
            isForwardClicked = false;
            isRewindClicked = false;
            epg.fastScrollIndex = -1;
            int keyCode = event.getKeyCode();
            direction = keyCode;
            int epgSelectRow = epg.getSelectRow();
            epg.getSelectColumn();
            // A negative row (nothing selected yet) is read as row 0 so the list lookups below
            // stay in range.
            if (epgSelectRow < 0) epgSelectRow = 0;
            // UP is handled for both key down and key up, since no action check comes before it.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                setSliderFocusable(false);

                OttCLog.e("isGetHeaderBanner", isEventUp + "  -- epg");
                isEventUp = true;
                datesRecyclerView.setFocusable(false);
                iVHeaderBanner.setFocusable(false);
                categoriesRecyclerView.setFocusable(false);
                // On the top channel row, focus leaves the grid for the category list.
                if (currentChannelPosition == 0) {
                    OttCLog.e("isGetHeaderBanner", isEventUp + "  -- epg  == 1");
                    epg.setFocusable(false);
                    epg.setSelected(false);
                    epg.setShowSelection(false);
                    epg.notifyDataChange();
                    enableFocusCategoryItem();
                }
                if (isCatagoriesEmpty) {
                    if (epg.getSelectRow() == 1) {
                        epg.setFocusable(false);
                        epg.setSelected(false);
                        epg.setShowSelection(false);
                        epg.notifyDataChange();
                    }

                }
                if (iVVoiceSearch != null) {
                    iVVoiceSearch.setFocusable(false);
                    iVVoiceSearch.setFocusableInTouchMode(false);
                }
                iVHeaderBanner.setFocusable(false);
            }
            // Everything below runs only on key down.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                // A row with an empty event list consumes the key, so focus cannot move from it. A
                // null list falls through.
                if (mEpgChannelList.get(epgSelectRow).getEventList() != null
                        && mEpgChannelList.get(epgSelectRow).getEventList().size() == 0) {
                    OttCLog.e(TAG, "epg.getSelectRow()  ==== true");
                    return true;
                }
                OttCLog.e(TAG, "epg.getSelectRow()  " + epg.getSelectRow());

                // Digit keys are routed to handleRemoteKey and consumed.
                if (isKeyCodeANumber(event.getKeyCode())) {
                    handleRemoteKey(event);
                    return true;
                }

                if (isCatagoriesEmpty) {
                    epg.setFocusable(true);
                    epg.setSelected(true);
                    epg.setShowSelection(true);
                    epg.notifyDataChange();
                }

                // LEFT on the first program moves focus out of the grid to the slider. Any other
                // column keeps the slider unfocusable.
                if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Leaving the first program moves focus out of the grid to the slider
                    if (currentProgramPosition == 0) {
                        epg.setFocusable(false);
                        epg.setSelected(false);
                        epg.setShowSelection(false);
                        epg.notifyDataChange();
                        setSliderFocusable(true);

                    } else {
                        setSliderFocusable(false);
                    }

                }
                // Sets the row at which the next page is requested. For example, with lastIndex 40
                // the threshold is row 39 without loadMore and row 34 with it.
                int calcLastIndex = 0;
                if (!loadMore) {
                    calcLastIndex = lastIndex - 1;
                    OttCLog.e("rowCount", (epg.getAdapter().getChannelCount() - 1) + "  " + calcLastIndex + "  " + epgSelectRow + "  else");
                } else {
                    calcLastIndex = lastIndex - 6;
                    OttCLog.e("rowCount", (epg.getAdapter().getChannelCount() - 1) + "  " + calcLastIndex + "  " + epgSelectRow + "  first elase");
                }
                if (epgSelectRow >= calcLastIndex) {
                    OttCLog.e("rowCount", " else");
                    loadMoreEPG(false);
                }
            }

            // Returning false lets the grid handle the key's own navigation.
            return false;
        });


        epg.setOnItemSelectedListener(new EPGGridView.OnEpgItemSelectedListener() {

            @Override
            public Void onEpgItemSelected(int currentChannelPosition, int currentProgramPosition) {

                executeOnItemSelected(currentChannelPosition, currentProgramPosition);

                return null;
            }

            @Override
            public Void loadMore(boolean isLoaderNotVisible) {

                isLoaderNeedNotShow = isLoaderNotVisible;
                isLoaderNeedNotShow = isLoaderNotVisible;
                // Paging runs only when loadMore is on and no channel request is in flight.
                if (loadMore && !apiCalled) {

                    // The page window slides forward by INITIAL_OFFSET. For example, with offset
                    // 20, start 20 and last 40 over 100 IDs, the next window is 40..60. Over 55
                    // IDs it is 40..55, the final partial page.
                    if (lastIndex + INITIAL_OFFSET < channelIDSList.size()) {
                        OttCLog.e("loadMore", (lastIndex + INITIAL_OFFSET) + " == " + channelIDSList.size());
                        startIndex = startIndex + INITIAL_OFFSET;
                        lastIndex = lastIndex + INITIAL_OFFSET;
                        OttCLog.e("loadMore1", "Start - " + startIndex + " lastIndex " + lastIndex);

                        PageNavigation(true, false);

                    } else {
                        OttCLog.e("loadMore", channelIDSList.size() + " == " + channelIDSList.size());
                        startIndex = startIndex + INITIAL_OFFSET;
                        lastIndex = channelIDSList.size();
                        OttCLog.e("loadMore2", "Start - " + startIndex + " lastIndex " + lastIndex);

                        PageNavigation(true, false);
                    }
                }

                return null;
            }

            @Override
            public Void refreshHolePage() {
                // Reloads all channel data rather than the next page.
                requestChannelsData(true);
                return null;
            }
        });

    }
}
