/*
 * Runs a sign-in screen that shows a short-lived passcode and a matching QR code, then polls the
 * backend until that passcode has been used to sign in. onAttach reads the target screen and
 * caller from the arguments and takes the poll interval, expiry and length from the passcode
 * system feature. onActivityCreated runs setupUI, which fills in the instructions from the server,
 * works out the URL prefix for the QR code, logs out any stored user and requests the first
 * passcode. Each new passcode resets the poll counter and posts transactionAction on the shared
 * handler, which calls signinWithPasscode every POLL_DURATION. Polling stops on success, on an
 * error other than -105, or once the summed intervals reach TIME_OUT_DURATION. isTransactionDone
 * and the handler's pending callbacks are the shared state that pause, resume and destroy use to
 * stop or restart polling.
 */
package com.evberen.ott.ui.fragment.signin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.github.sumimakito.awesomeqr.AwesomeQrRenderer;
import com.github.sumimakito.awesomeqr.RenderResult;
import com.github.sumimakito.awesomeqr.option.RenderOption;
import com.github.sumimakito.awesomeqr.option.color.Color;
import com.evberen.ott.R;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Passcode;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.systemfeatures.Features;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.PasscodeDetails;

import java.util.List;

public class SignInWithPasscodeFragment extends BaseFragment {

    private FragmentActivity mActivity; //Reference of mActivity

    private Resources mResources; //resources of current activity

    private ImageView mBackgroundImageView;

    private String mBackgroundImageViewPath;

    private ScreenType mScreenTypeTarget;

    private ScreenType mScreenTypeSource;

    /**
     * getSigninStatus compares error codes with the literal -105, the same value as this constant,
     * and treats that code as a pending result.
     */
    private final int RES_S_ERROR_PASSCODE_SIGN_IN = -105;

    private final int RES_S_SUCCESS_PASSCODE_SIGN_IN = 1;

    /**
     * When true, the next transactionAction run stops the chain and hideShowFragment won't repost
     * it. It is set on destroy, on detach, on a non-pending error and on expiry, and cleared by
     * each new passcode.
     */
    public boolean isTransactionDone = false;

    /**
     * Default of 60000 ms, replaced in onAttach by the feature's expiry_duration times 1000. It is
     * compared with the sum of scheduled poll intervals, not with measured wall-clock time.
     */
    private long TIME_OUT_DURATION = 1*60*1000;

    /**
     * Default of 10000 ms, replaced in onAttach by the feature's pull_interval times 1000.
     */
    private long POLL_DURATION = 10*1000;

    /**
     * Gains POLL_DURATION on each poll. With the defaults, polls run at about 1, 11, 21, 31, 41
     * and 51 s, when the counter is 0 to 50000. The run at about 61 s sees 60000 and shows the
     * expiry text.
     */
    private long transactionStatuCheckDuration = 0;

    Typeface mTypeface;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * polling runs on that thread.
     */
    final Handler handler = new Handler();

    private AppCompatTextView passcodeText;

    private AppCompatTextView passcodeExpireText;

    AppCompatImageView qrCodeImg;

    private AppCompatButton passcode_generate;

    private String comingFrom;

    private View view;

    private OttSDK oTtSDKInstance;

    private PreferenceManager preferenceManager;

    private PreferenceUtils preferenceUtils;

    /**
     * Prefix of the QR code's content; generateQrCode appends the passcode to it.
     */
    String siteUrl;

    private int PASSCODE_LENGTH = 4;

    AppCompatImageView computerScreen, mobileScreen;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mResources = getResources();

        preferenceUtils = PreferenceUtils.instance (mActivity);
        mTypeface = ResourcesCompat.getFont(mActivity, R.font.fl_nunito_regular);


        oTtSDKInstance = OttSDK.getInstance();
        preferenceManager = oTtSDKInstance.getPreferenceManager();

        Bundle bundle = getArguments();
        if (null != bundle) {
            try {
                // getSerializable returns null when the key is absent, and casting null succeeds,
                // so mScreenTypeTarget stays null in that case. Only a value of another type
                // reaches the catch and falls back to SIGNIN.
                mScreenTypeTarget = (ScreenType) bundle.getSerializable(Constants.SCREEN_TYPE_TARGET);
                if(bundle != null && bundle.containsKey(Constants.COMING_FROM)){
                    // comingFrom is kept only for "player" or the details-page value, compared
                    // case-insensitively. Any other value leaves it null.
                    if(bundle.getString(Constants.COMING_FROM) != null && (bundle.getString(Constants.COMING_FROM).equalsIgnoreCase("player") || bundle.getString(Constants.COMING_FROM).equalsIgnoreCase(Constants.DETAILS_PAGE))) {
                        comingFrom = bundle.getString(Constants.COMING_FROM);
                    }
                }
            } catch (Exception e) {
                mScreenTypeTarget = ScreenType.SIGNIN;
            }
            try {
                mScreenTypeSource = (ScreenType) bundle.getSerializable(Constants.SCREEN_TYPE_SOURCE);
            } catch (Exception e) {
                mScreenTypeSource = ScreenType.SIGNIN;
            }
        }

        Features features = null;
        OttSDK sdk = OttSDK.getInstance();
        if(sdk != null && sdk.getPreferenceManager() != null) {
            sdk.getPreferenceManager().getLoggedUser();
        }
        if (sdk.getPreferenceManager() != null &&
                sdk.getPreferenceManager().getSystemFeaturesData() != null &&
                sdk.getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null) {
            features = sdk.getPreferenceManager().getSystemFeaturesData().getSystemFeatures();
        }

        if(features != null && features.getPasscode() != null && features.getPasscode().getFields() != null) {
            if (features != null && features.getPasscode() != null && features.getPasscode().getFields() != null
                    && features.getPasscode().getFields().getPull_interval() != null) {
                // The interval arrives in seconds. A pull_interval of 5 gives 5000 ms between
                // polls.
                POLL_DURATION = features.getPasscode().getFields().getPull_interval() * 1000;
            }
            if (features != null && features.getPasscode() != null && features.getPasscode().getFields() != null
                    && features.getPasscode().getFields().getExpiry_duration() != null) {
                // An expiry_duration of 120 gives 120000 ms. With a 10 s interval, that allows 12
                // polls before the expiry text appears.
                TIME_OUT_DURATION = features.getPasscode().getFields().getExpiry_duration() * 1000;
            }

            if (features != null && features.getPasscode() != null && features.getPasscode().getFields() != null
                    && features.getPasscode().getFields().getLength() != null) {
                PASSCODE_LENGTH = features.getPasscode().getFields().getLength();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because setupUI and hideShowFragment later look up
        // children and change visibility through it.
        view = inflater.inflate(R.layout.fl_fragment_sign_in_with_passcode, container, false);
        setupFragment(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the view field is already set when setupUI calls
        // findViewById.
        requestLinkedUserDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mActivity) {
            // Visibility is restored, and polling restarts, only when this fragment is the top one
            // in its host activity. Otherwise it stays hidden as onPause left it.
            if (mActivity instanceof MainActivity && ((MainActivity) mActivity).isThisTopFragment(this)) {
                hideShowFragment(true);
            } else if (mActivity instanceof FragmentHelperActivity && ((FragmentHelperActivity) mActivity).isThisTopFragment(this)) {
                hideShowFragment(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding also removes any pending transactionAction, so no polls run while the fragment is
        // paused.
        hideShowFragment(false);
    }

    private void requestLinkedUserDetails() {
        setupUI();
    }

    private void setupFragment(View rootView) {
        initBasicViews(rootView);
        showProgress(true);
    }

    private void setupUI() {
        mBackgroundImageView = (ImageView) view.findViewById(R.id.background_image);
        passcode_generate = (AppCompatButton) view.findViewById(R.id.passcode_generate);
        // Focus starts on the generate button.
        passcode_generate.requestFocus();
        passcode_generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click logs an analytics event and then requests a fresh passcode, which resets
                // the poll counter and restarts the chain.
                AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_NEW_CODE,
                        AnalyticsManager.getInstance().generateSignInClick());
                generatePasscode();
            }
        });

        TextView pcTitle = (TextView) view.findViewById(R.id.title);
        TextView mobileTitle = (TextView) view.findViewById(R.id.mobile_title);
        TextView qrcodeTitle = (TextView) view.findViewById(R.id.qrcode_title);

        LinearLayout pcDescLayout = (LinearLayout) view.findViewById(R.id.pcDescLayout);
        LinearLayout mobileDesclayout = (LinearLayout) view.findViewById(R.id.mobile_desclayout);
        passcodeText = (AppCompatTextView) view.findViewById(R.id.passcode);
        passcodeExpireText = (AppCompatTextView) view.findViewById(R.id.passcode_expire_text);
        qrCodeImg = (AppCompatImageView) view.findViewById(R.id.qr_code);

        computerScreen = view.findViewById(R.id.computer_screen);
        mobileScreen = view.findViewById(R.id.mobile_screen);

        UserManager userManager = APIUtils.getOTTSdkInstance(mActivity).getUserManager();
        // The screen text arrives asynchronously. Titles, instruction lines and images for the
        // browser, mobile and QR sections are filled only for the parts present in the response.
        // On failure the layout keeps its defaults.
        userManager.getSigninWithPasscodeDetails(new UserManager.UserCallback<PasscodeDetails>() {
            @Override
            public void onSuccess(PasscodeDetails response) {
                try {
                    if(response != null && response.getBrowser() != null) {
                        PasscodeDetails.Browser browser = response.getBrowser();
                        String titleStr = (browser != null && browser.getTitle() != null) ? browser.getTitle() : "";
                        pcTitle.setText(titleStr);

                        if (browser.getSubTitle() != null) {
                            List<String> desclist = browser.getSubTitle();
                            // Each subtitle string becomes its own text view, appended in list
                            // order below any children the layout already has.
                            for (int z = 0; z < desclist.size(); z++) {
                                pcDescLayout.addView(getTextView(desclist.get(z)));
                            }
                        }

                        if(browser.getImageUrl() != null){
                            String url = (browser.getImageUrl() != null) ? browser.getImageUrl() : "";
                            Glide.with(mActivity).load(url).into(computerScreen);
                        }
                    }

                    if(response != null && response.getMobile() != null) {
                        PasscodeDetails.Mobile mobile = response.getMobile();
                        String titleStr = (mobile != null && mobile.getTitle() != null) ? mobile.getTitle() : "";
                        mobileTitle.setText(titleStr);

                        if (mobile != null && mobile.getSubTitle() != null) {
                            List<String> desclist = mobile.getSubTitle();
                            for (int z = 0; z < desclist.size(); z++) {
                                mobileDesclayout.addView(getTextView(desclist.get(z)));
                            }
                        }

                        if(mobile != null && mobile.getImageUrl() != null){
                            String url = mobile.getImageUrl();
                            Glide.with(mActivity).load(url).into(mobileScreen);
                        }
                    }

                    if(response != null && response.getQrCode() != null) {
                        PasscodeDetails.QrCode qcCode = response.getQrCode();
                        String titleStr = (qcCode != null) ? qcCode.getTitle() : "";
                        qrcodeTitle.setText(titleStr);
                    }

                    if(response != null && response.getButtonText() != null) {
                        passcode_generate.setText(response.getButtonText());
                    }

                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {

            }
        });


        if (oTtSDKInstance == null) {
            oTtSDKInstance = OttSDK.getInstance();
        }
        if (oTtSDKInstance.getApplicationManager()!= null && oTtSDKInstance.getApplicationManager().getAppConfigurations() != null) {
            Configs appConfig = oTtSDKInstance.getApplicationManager().getAppConfigurations();
            mBackgroundImageViewPath = oTtSDKInstance.getApplicationManager().getAppConfigurations().getLandingPageImageUrl();
            if (null != mBackgroundImageViewPath && !mBackgroundImageViewPath.isEmpty() ) {
                Glide.with(mActivity).load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(mBackgroundImageViewPath))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(mBackgroundImageView);
            }

            // With a site URL of "site", siteUrl becomes "site/". A non-blank passcode URL then
            // replaces it entirely, trimmed. generateQrCode adds the trailing slash when it is
            // missing.
            if (appConfig.getSiteURL() != null && !appConfig.getSiteURL().trim().isEmpty()) {
                siteUrl = appConfig.getSiteURL();
                if(!appConfig.getSiteURL().endsWith("/")){
                    siteUrl += "/";
                }

                AppManager appManager = null;
                if(oTtSDKInstance != null){
                    appManager = oTtSDKInstance.getApplicationManager();
                }
                if (appManager != null &&
                        appManager.getAppConfigurations() != null &&
                        appManager.getAppConfigurations().getPasscodeUrl() != null &&
                        appManager.getAppConfigurations().getPasscodeUrl().trim().length() > 0) {
                    siteUrl = appManager.getAppConfigurations().getPasscodeUrl().trim();
                }else if(!siteUrl.endsWith("/")){
                    siteUrl += "/";
                }

            }
        }

        if(preferenceManager == null){
            preferenceManager = oTtSDKInstance.getPreferenceManager();
        }

        // Any stored signed-in user is logged out before a passcode is issued. On success the
        // stored user and preferred languages are set to empty strings.
        if(preferenceManager.getLoggedUser() != null) {
            oTtSDKInstance.getUserManager().logout(new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    if(preferenceManager != null){
                        preferenceManager.setLoggedInUser("");
                        preferenceManager.setPreferedLanguages("");
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {

                }
            });
        }

        oTtSDKInstance.getApplicationManager().getAppConfigurations().getShowSignup();

        // The first passcode is requested automatically, without a button press.
        generatePasscode();

        ((FragmentHelperActivity) mActivity).hideProgressBar();
    }

    private void generatePasscode() {
        showProgress(true);
        // Hides any expiry notice left by an older code while the new one is fetched.
        passcodeExpireText.setVisibility(View.GONE);
        oTtSDKInstance.getUserManager()
                .generatePasscode(new UserManager.UserCallback<com.evberen.ottsdk.model.Passcode>() {
                    @Override
                    public void onSuccess(Passcode response) {
                        showProgress(false);
                        passcodeText.setText(response.getPasscode());
                        // Resetting the counter and flag and removing pending runs before posting
                        // ensures only one polling chain exists. Its first check comes 1 s after
                        // the code appears.
                        transactionStatuCheckDuration = 0;
                        isTransactionDone = false;
                        handler.removeCallbacks(transactionAction);
                        handler.postDelayed(transactionAction, 1000);


                        // Generate QR Code
                        generateQrCode(response.getPasscode());
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        // Clearing the text also stops hideShowFragment from restarting polling on
                        // resume, because it requires non-empty passcode text.
                        passcodeText.setText("");
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        showProgress(false);
                    }
                });
    }

    public void generateQrCode(String passcode){
        // Without a site URL, no QR image is drawn; the passcode text is still shown.
        if(siteUrl == null){
            return;
        }
        if(!siteUrl.endsWith("/")){
            siteUrl += "/";
        }

        // Fixed black modules on a white background, with automatic colouring turned off.
        Color c = new Color();
        c.setLight(0xffffffff);
        c.setDark(0xff000000);
        c.setBackground(0xffffffff);
        c.setAuto(false);

        RenderOption renderOption = new RenderOption();
        // Content is the prefix followed by the code: "site/" plus "1234" gives "site/1234". It is
        // rendered at 800 px with a 20 px border.
        renderOption.setContent(siteUrl+passcode);
        renderOption.setSize(800);
        renderOption.setBorderWidth(20);
        renderOption.setPatternScale(1);
        renderOption.setClearBorder(true);
        renderOption.setColor(c);

        Handler h = new Handler();
        // Rendering is posted as a message on the calling thread's Looper rather than run inline.
        // A failure is printed and leaves the previous image in place.
        h.post(new Runnable() {
            @Override
            public void run() {
                try {
                    RenderResult render = AwesomeQrRenderer.render(renderOption);
                    if (render.getBitmap() != null) {
                        qrCodeImg.setImageBitmap(render.getBitmap());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public final Runnable transactionAction = new Runnable() {
        public void run() {
            // Once the fragment has no activity, polling is marked done and not rescheduled.
            if(getActivity() == null) {
                isTransactionDone = true;
                handler.removeCallbacks(this);
                return;
            }
            if (!isTransactionDone && transactionStatuCheckDuration < TIME_OUT_DURATION ) {
                // The check uses whatever passcode is currently displayed, so a newly generated
                // code takes effect on the next run.
                getSigninStatus(passcodeText.getText().toString());

                // The request is not awaited. The next run is scheduled right away, so a reply can
                // arrive after the following poll has already been posted.
                transactionStatuCheckDuration = transactionStatuCheckDuration + POLL_DURATION;
                //If callback is not done, this runnable will be again posted after delay
                handler.postDelayed(this, POLL_DURATION);
            } else {
                // Stopping clears the flag first. After a non-pending error, a later resume with a
                // code still on screen therefore reposts polling. Only the timeout case sets the
                // flag back to true, which keeps an expired code from being polled again.
                isTransactionDone = false;
                handler.removeCallbacks(this);
                if(transactionStatuCheckDuration >= TIME_OUT_DURATION){
                    isTransactionDone = true;
                    getActivity();
                    // The user has to press the generate button to get a new code after expiry.
                    passcodeExpireText.setVisibility(View.VISIBLE);
                }
            }

        }
    };


    private void getSigninStatus(String passcode) {
        oTtSDKInstance.getUserManager()
                .signinWithPasscode(passcode,
                        new UserManager.UserCallback<User>() {
                            @Override
                            public void onSuccess(User response) {
                                // A success that arrives after the fragment has detached stops
                                // polling without navigating.
                                if(getActivity() == null) {
                                    isTransactionDone = true;
                                    handler.removeCallbacks(transactionAction);
                                    return;
                                }
                                doNavigation();
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                // Code -105 keeps the flag false, so the scheduled run keeps
                                // polling. Any other error marks polling done, so the next run
                                // ends the chain, and a toast is shown if an activity is still
                                // attached.
                                if(error.getCode() == -105){
                                    isTransactionDone = false;
                                }else {
                                    showProgress(false);
                                    isTransactionDone = true;
                                    if(getActivity() == null) {
                                        isTransactionDone = true;
                                        handler.removeCallbacks(transactionAction);
                                        return;
                                    }
                                    Toast.makeText(getActivity(), R.string.fl_sing_in_with_passcode_error, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
    }


    /**
     * Opens the packages screen in register-with-plan mode and hides this fragment, which also
     * removes pending polls.
     */
    private void navigateToPackages() {
        NavigationUtils.navigateToPackagesFragment(getActivity(),
                PlanActionType.REGISTER_WITH_PLAN, null, null);

        hideShowFragment(false);
    }

    private void doNavigation() {
        // The user-info fetch only updates the analytics profile. Navigation below doesn't wait
        // for it.
        APIUtils.getUserInfo(mActivity, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object response) {
                if(response != null){
                    User user = (User) response;
                    AnalyticsUtils.getInstance().updateProfileToCleverTap(getActivity());
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {

            }
        });

        // Intro, session-expired, player-dialog and passcode targets continue into the app: to
        // user profiles when supported, otherwise to home with this activity finished. Every other
        // target, including null when no argument was passed, returns RESULT_OK to the caller and
        // finishes.
        if(mScreenTypeTarget == ScreenType.SIGNIN_FROM_INTRO ||
              mScreenTypeTarget == ScreenType.SIGNIN_SESSION_EXPIRE || mScreenTypeTarget == ScreenType.SIGNIN_PLAYER_DIALOG
                || mScreenTypeTarget == ScreenType.SIGNIN_PASSCODE){
            if(ClientConfiguration.IS_USER_PROFILES_SUPPORTED) {
                NavigationUtils.navigateToTargetFragment
                        (mActivity,
                                ScreenType.USER_PROFILES,
                                ScreenType.SPLASH, 110, comingFrom, "");
            }else {
                NavigationUtils.navigateToHome(getActivity(), null, false);
                mActivity.finish();
            }
        }else{
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the two country preferences and stops polling, but only when onAttach has stored
        // an activity reference.
        if (mActivity != null)
        {
            PreferenceUtils preferenceUtils = PreferenceUtils.instance (mActivity);
            preferenceUtils.setStringPreference ("fl_pref_key_country_name", "");
            preferenceUtils.setStringPreference ("fl_pref_key_country_code", "");
            isTransactionDone = true;
            handler.removeCallbacks(transactionAction);
        }
    }

    private void hideShowFragment(boolean show) {
        // Requires the view inflated in onCreateView. onResume passes true and onPause passes
        // false.
        if (show)
            view.setVisibility(view.VISIBLE);
        else
            view.setVisibility(view.INVISIBLE);

        // Pausing or hiding the fragment always stops polling. Showing it again reposts
        // transactionAction while a shown passcode is still pending.
        handler.removeCallbacks(transactionAction);
        if (show && !isTransactionDone && passcodeText != null && passcodeText.length() > 0) {
            handler.postDelayed(transactionAction, 1000);
        }
    }

    @Override
    public void requestFocusItems() {
        // Focus moves only when the base error layout is showing; otherwise it stays where setupUI
        // placed it.
        if (isErrorLayoutVisible()) {
            giveFocusToErrorRetryButton();
        }
    }


    /**
     * Builds one instruction line that wraps its content with weight 1 and pixel margins of 20,
     * 10, 10 and 0. It shows at most two lines, ellipsized at the end, in the font loaded in
     * onAttach.
     */
    private View getTextView(String str) {
        AppCompatTextView appCompatTextView = new AppCompatTextView(mActivity);
        LinearLayout.LayoutParams f = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        f.setMargins(20, 10, 10, 0);
        appCompatTextView.setLayoutParams(f);
        appCompatTextView.setMaxLines(2);
        appCompatTextView.setEllipsize(TextUtils.TruncateAt.END);
        appCompatTextView.setTextColor(getResources().getColor(R.color.fl_us_white_smoke_2));
        appCompatTextView.setTypeface(mTypeface);
        appCompatTextView.setText(str);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX applies it without scaling it a
        // second time.
        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.fl_text_size_9));
        return appCompatTextView;
    }
}
