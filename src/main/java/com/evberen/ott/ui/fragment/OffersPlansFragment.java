/*
 * Builds a screen that shows a plans or account QR code. It reads a JSON page config from the
 * SDK's app configurations, or uses a built-in fallback, to fill the title, the partner image and
 * the QR description. It then builds a sign-in URL whose "ut" parameter is a Base64 token of
 * key===value pairs joined by "&&&", carrying device, session and client ids, and renders that URL
 * as a QR bitmap. When a non-blank flexi plan URL is configured, a richer token with user details
 * is built instead, and the URL is shortened by a remote short-link call before rendering.
 * onAttach must run before onCreateView, because it sets mActivity and isFromSettings, which both
 * methods read.
 */
package com.evberen.ott.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.github.sumimakito.awesomeqr.AwesomeQrRenderer;
import com.github.sumimakito.awesomeqr.RenderResult;
import com.github.sumimakito.awesomeqr.option.RenderOption;
import com.github.sumimakito.awesomeqr.option.color.Color;
import com.evberen.ott.R;
import com.evberen.ott.apicalls.FirebaseClient;
import com.evberen.ott.apicalls.FirebaseMethods;
import com.evberen.ott.model.FBShortResponse;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Passcode;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/* Dynamic content fragment */
public class OffersPlansFragment extends BaseFragment {

    /**
     * Arguments captured in onAttach and read only for the COMING_FROM check.
     */
    Bundle bundle;
    /**
     * Captured in onAttach. It serves as the Glide context, as the toast context in the short-link
     * callbacks, and as the guard in both launch methods: if it is null, no QR code is built.
     */
    private FragmentActivity mActivity;
    private String title;
    private String subTitle;
    private String desc;
    private String webUrl = "";
    /**
     * True only when COMING_FROM equals "settings", ignoring case. It hides the header container.
     */
    private boolean isFromSettings;
    /**
     * Bound in onCreateView and later written from a posted runnable in generateQrCode, so it must
     * be bound before any QR render runs.
     */
    AppCompatImageView qrCodeImg;
    AppCompatImageView partnerImage;
    AppCompatTextView qrcodeDesc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, binds the views and fills them from the "plans" section of the page
        // JSON. It ends by starting the QR build with an empty redirect.
        View rootView = inflater.inflate(R.layout.fl_fragment_offers_plans, container, false);
        final TextView title = rootView.findViewById(R.id.title);
        qrCodeImg = rootView.findViewById(R.id.qr_code);
        partnerImage = rootView.findViewById(R.id.partner_image);
        qrcodeDesc = rootView.findViewById(R.id.qrcode_desc);
        RelativeLayout back = rootView.findViewById(R.id.header_ll);
        // Opened from settings, the header row is removed from layout entirely rather than just
        // made invisible.
        if (isFromSettings) {
            back.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
        // Offers & plans content
        String user_device_dyn_page_content = "";
        // Both the application manager and its configurations must be present. If either is
        // missing, or the plans string is null, the same built-in fallback JSON is used.
        if (OttSDK.getInstance().getApplicationManager() != null && OttSDK.getInstance().getApplicationManager().getAppConfigurations() != null) {
            Configs configs = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
            if (configs.getTvAccountPlans() != null) {
                user_device_dyn_page_content = configs.getTvAccountPlans();
            } else {
                // The fallback holds "account" and "plans" objects. Only "plans" is read below.
                user_device_dyn_page_content = "{\"account\":{\"title\":\"Manage Account\",\"description\":\"Scan the QR code on the right to access and manage your account and subscriptions from the web\"},\"plans\":{\"title\":\"Scan the QR code to explore all the plans\",\"qrcodeDescription\":\"Scan the QR code, select the plan of your choice and complete the payment\",\"cpImageUrl\":\"https://cdn.example/optimized/content/common/video/images/plans-offer.png\"}}";
            }
        } else{
            user_device_dyn_page_content = "{\"account\":{\"title\":\"Manage Account\",\"description\":\"Scan the QR code on the right to access and manage your account and subscriptions from the web\"},\"plans\":{\"title\":\"Scan the QR code to explore all the plans\",\"qrcodeDescription\":\"Scan the QR code, select the plan of your choice and complete the payment\",\"cpImageUrl\":\"https://cdn.example/optimized/content/common/video/images/plans-offer.png\"}}";
        }
        // Malformed JSON is only logged. The views keep their layout content, and QR generation
        // below still runs.
        try {
            JSONObject dyJson = new JSONObject(user_device_dyn_page_content);
            if (dyJson.has("plans")) {
                JSONObject main = dyJson.getJSONObject("plans");
                if (main.has("title")) {
                    title.setText(main.getString("title"));
                } else {
                    // Clears the title rather than leaving the layout text when the config has no
                    // title.
                    title.setText("");
                }
                if (main.has("cpImageUrl")) {
                    String partneImgUrl = "";
                    if (main.has("cpImageUrl"))
                        partneImgUrl = main.getString("cpImageUrl");
                    // Glide loads asynchronously using the activity captured in onAttach. The
                    // image appears once the download completes.
                    Glide.with(mActivity).load(partneImgUrl).into(partnerImage);
                }
                if (main.has("qrcodeDescription")) {
                    String qrCodeDesc = "";
                    if (main.has("qrcodeDescription"))
                        qrCodeDesc = main.getString("qrcodeDescription");
                    // qrcodeDesc is the view field, and qrCodeDesc is the local string.
                    qrcodeDesc.setText(qrCodeDesc);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty redirect selects the default "plans/list" route, unless a flexi URL takes over.
        launchWebviewPlansPage("");
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        bundle = getArguments();
        // Each step guards the next. A missing key or null value leaves isFromSettings false, so
        // the header stays visible.
        if (bundle != null && bundle.containsKey(Constants.COMING_FROM) && bundle.getString(Constants.COMING_FROM) != null && bundle.getString(Constants.COMING_FROM).equalsIgnoreCase("settings")) {
            isFromSettings = true;
        }
    }

    @Override
    public void requestFocusItems() {
        // Focus moves only when the error layout is showing. Otherwise the call does nothing.
        if (isErrorLayoutVisible()) {
            giveFocusToErrorRetryButton();
        }
    }

    private void generatePasscode() {
        // Shows progress and logs the sign-in analytics event before the SDK request. Success only
        // hides the progress. Failure also shows the error message, but only while the fragment is
        // still attached to an activity.
        showProgress(true);
        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_NEW_CODE,
                AnalyticsManager.getInstance().generateSignInClick());
        OttSDK.getInstance().getUserManager().generatePasscode(new UserManager.UserCallback<Passcode>() {
            @Override
            public void onSuccess(Passcode response) {
                showProgress(false);
            }
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                showProgress(false);
            }

        });
    }

    /**
     * Renders the link as an 800-pixel QR code with a 20-pixel cleared border, black modules on
     * white.
     */
    public void generateQrCode(String link) {
        final Color color = new Color();
        color.setLight(0xFFFFFFFF);
        color.setDark(0xFF000000);
        color.setBackground(0xFFFFFFFF);
        // Keeps the fixed colours above instead of automatically chosen ones.
        color.setAuto(false);

        final RenderOption renderOption = new RenderOption();
        renderOption.setContent(link);
        renderOption.setSize(800);
        renderOption.setBorderWidth(20);
        renderOption.setPatternScale(1f);
        renderOption.setClearBorder(true);
        renderOption.setColor(color);

        // The Handler is bound to the calling thread's looper, so rendering runs after the current
        // message finishes. A render exception is only logged, and the previous image stays.
        Handler uiHandler = new Handler();
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    RenderResult render = AwesomeQrRenderer.render(renderOption);
                    // A null bitmap leaves the image view unchanged.
                    if (render.getBitmap() != null) {
                        qrCodeImg.setImageBitmap(render.getBitmap());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void launchWebviewPlansPage(String redirect) {
        String siteurl = "";
        if (OttSDK.getInstance() != null) {
            Configs mConfigs = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
            // A non-blank flexi URL takes precedence: the flexi builder handles everything, and
            // this method returns.
            if (mConfigs != null && mConfigs.getFlexiPlanUrl() != null && mConfigs.getFlexiPlanUrl().trim().length() > 0) {
                launchWebviewFlexiPlansPage(mConfigs);
                return;
            }
            // Without a site URL, siteurl stays empty and the final URL becomes the relative
            // "/sso/manage?ut=…", because "" does not end with "/".
            if (mConfigs != null && mConfigs.getSiteURL() != null) {
                siteurl = mConfigs.getSiteURL();
            }
        }
        // With no attached activity, nothing is built and no message is shown.
        if (mActivity != null) {
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                PreferenceManager mApiManager = OttSDK.getInstance().getPreferenceManager();
                String sessionId = "";
                if (mApiManager.getSessionId() != null)
                    sessionId = mApiManager.getSessionId();
                String boxId = "";
                if (mApiManager.getDeviceUniqueId() != null)
                    boxId = mApiManager.getDeviceUniqueId();
                // An int, so it is always appended, even when the session and box ids fell back to
                // "".
                int clientId = mApiManager.getYuppDeviceId();
                OttCLog.d("DEBUG", "boxId " + boxId);
                OttCLog.d("DEBUG", "clientId " + clientId);

                // Example: boxId "abc", sessionId "s1" and clientId 5 give
                // "bi===abc&&&si===s1&&&ci===5&&&theme===w", followed by the redirect pair added
                // below.
                String stringToEncode = "bi===" + boxId + "&&&si===" + sessionId + "&&&ci===" + clientId + "&&&theme===w";
                if (redirect != null && redirect.trim().length() > 0) {
                    stringToEncode = stringToEncode + "&&&redirect===" + redirect;
                } else {
                    stringToEncode = stringToEncode + "&&&redirect===plans/list";
                }

                // NO_WRAP keeps the token on one line. Standard Base64 may still contain '+', '/'
                // and '=' padding, which URLEncoder turns into %2B, %2F and %3D.
                String encodedString = Base64.encodeToString(stringToEncode.getBytes(), Base64.NO_WRAP);
                try {
                    // UTF-8 is always supported on Java platforms. If the exception were thrown,
                    // the unencoded Base64 would be used.
                    encodedString = URLEncoder.encode(encodedString, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String finalUrl = "";
                if (siteurl.endsWith("/")) {
                    finalUrl = siteurl + "sso/manage?ut=" + encodedString;
                } else {
                    finalUrl = siteurl + "/sso/manage?ut=" + encodedString;
                }
                OttCLog.d("DEBUG", "siteurl " + finalUrl);
                generateQrCode(finalUrl);
            } else {
                // Shown when the SDK has no preference manager, so no token can be built.
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void launchWebviewFlexiPlansPage(Configs configs) {
        String siteurl = "";
        // When called from launchWebviewPlansPage, the flexi URL is non-null and non-blank. The
        // site URL fallback applies only to other callers.
        if (configs.getFlexiPlanUrl() != null) {
            siteurl = configs.getFlexiPlanUrl();
        } else {
            siteurl = configs.getSiteURL();
        }
        if (mActivity != null) {
            OttSDK sdk = OttSDK.getInstance();
            if (sdk != null && sdk.getPreferenceManager() != null) {
                PreferenceManager mApiManager = sdk.getPreferenceManager();
                String sessionId = "";
                if (mApiManager.getSessionId() != null)
                    sessionId = mApiManager.getSessionId();
                String boxId = "";
                if (mApiManager.getDeviceUniqueId() != null)
                    boxId = mApiManager.getDeviceUniqueId();
                int clientId = mApiManager.getYuppDeviceId();

                // Unlike the plain path, this token carries "utm_source===App" and a fixed "/"
                // redirect, and has no theme pair.
                String stringToEncode = "bi===" + boxId + "&&&si===" + sessionId + "&&&ci===" + clientId + "&&&utm_source===App" + "&&&redirect===/";
                if (configs.getExternalBrowserValidityTimeInSec() != null) {
                    try {
                        // The value is seconds converted to an absolute expiry in epoch
                        // milliseconds. For example, "300" gives now plus 300000 ms. A non-numeric
                        // value, zero or a negative value adds no validity pair.
                        int validityTime = Integer.parseInt(configs.getExternalBrowserValidityTimeInSec());
                        if (validityTime > 0) {
                            stringToEncode = stringToEncode + "&&&validity===" + (System.currentTimeMillis() + (validityTime * 1000));
                        }
                    } catch (NumberFormatException exception) {
                    }
                }
                // For a logged user, each field is appended only when non-null. Without one, all
                // three keys are sent as -1.
                if (mApiManager.getLoggedUser() != null) {
                    User loginResponse = mApiManager.getLoggedUser();
                    if (loginResponse != null) {
                        if (loginResponse.getExternalUserId() != null) {
                            String ottsmsid = loginResponse.getExternalUserId();
                            stringToEncode += "&&&OTTSMSID===" + ottsmsid;
                        }
                        if (loginResponse.getPhoneNumber() != null) {
                            String mobile = loginResponse.getPhoneNumber();
                            if (mobile != null) {
                                // Normalises the number, then keeps the last 10 characters. For
                                // example, "+91-98765-43210" becomes "919876543210" and then
                                // "9876543210".
                                mobile = checkNumber(mobile);
                                if (mobile.trim().length() > 10) {
                                    mobile = mobile.substring(mobile.length() - 10);
                                }
                            }
                            stringToEncode += "&&&mobile===" + mobile;
                        }
                        if (loginResponse.getAuthToken() != null) {
                            String authId = loginResponse.getAuthToken();
                            stringToEncode += "&&&auth_id===" + authId;
                        }
                    }
                } else {
                    stringToEncode += "&&&OTTSMSID===-1" + "&&&mobile===-1" + "&&&auth_id===-1";
                }

                // Appended as returned. A null value becomes the text "null" through string
                // concatenation, and the same holds for the advertising id below.
                String appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(mActivity);
                stringToEncode += "&&&appsflyerId===" + appsflyerId;

                String adId = PreferenceUtils.instance(getActivity()).getStringPreference("fl_pref_key_advertising_id");
                stringToEncode += "&&&advertisingId===" + adId;

                // The IP pair is added only when the IP info has a non-blank true IP.
                if (mApiManager.getIpInfo() != null && mApiManager.getIpInfo().getTrueIP() != null && mApiManager.getIpInfo().getTrueIP().trim().length() > 0) {
                    stringToEncode += "&&&ip===" + mApiManager.getIpInfo().getTrueIP();
                }

                // NO_PADDING drops the trailing '=' characters, unlike the plain path, so this
                // token's length is not always a multiple of four.
                String encodedString = Base64.encodeToString(stringToEncode.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
                try {
                    encodedString = URLEncoder.encode(encodedString, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String finalUrl = "";
                // A URL already ending in "?" gets only "ut=" appended. Any other URL gets "?ut=".
                if (siteurl.endsWith("?")) {
                    finalUrl = siteurl + "ut=" + encodedString;
                } else {
                    finalUrl = siteurl + "?ut=" + encodedString;
                }
                OttCLog.d("DEBUG", "flexi siteurl " + finalUrl);

                // generate short link
                JSONObject object = new JSONObject();
                // The request body has the shape
                // {"dynamicLinkInfo":{"domainUriPrefix":…,"link":finalUrl}}. A put failure is
                // swallowed and leaves the object partly filled.
                try {
                    JSONObject info = new JSONObject();
                    info.put("domainUriPrefix", "https://links.example");
                    info.put("link", finalUrl);
                    object.put("dynamicLinkInfo", info);
                } catch (Exception e) {

                }
                // Posts the JSON asynchronously through Retrofit. The QR code is drawn only from
                // the returned short link, never from the long URL.
                FirebaseMethods mFBGetService = FirebaseClient.getRetrofitInstance().create(FirebaseMethods.class);
                OttCLog.d("DEBUG", "link " + object.toString());
                Call<FBShortResponse> mCall = mFBGetService.getShortURL(RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), object.toString()));
                mCall.enqueue(new Callback<FBShortResponse>() {
                    @Override
                    public void onResponse(Call<FBShortResponse> call, Response<FBShortResponse> response) {
                        FBShortResponse shortResponse = response.body();
                        // Retrofit gives a null body for unsuccessful responses. In that case an
                        // error toast is shown and no QR code is drawn.
                        if (shortResponse == null) {
                            Toast.makeText(mActivity, "Error Occurred", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        OttCLog.d("DEBUG", "link " + shortResponse.getShortLink());
                        // The short link is rendered instead of the long token URL, which keeps
                        // the QR pattern small.
                        generateQrCode(shortResponse.getShortLink());
                    }

                    @Override
                    public void onFailure(Call<FBShortResponse> call, Throwable t) {
                        // On a network or conversion failure, only a toast is shown, and the QR
                        // image keeps whatever it held before.
                        Toast.makeText(mActivity, "Error Occurred", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Strips one leading '+', removes every '-' and trims the ends. Null yields "". For example,
     * "+1-555-0100" gives "15550100". Spaces inside the number are kept.
     */
    public static String checkNumber(String mobile) {
        if (mobile == null)
            return "";
        if (mobile.startsWith("+")) {
            mobile = mobile.substring(1, mobile.length());
        }
        if (mobile.contains("-")) {
            mobile = mobile.replace("-", "");
        }
        return mobile.trim();
    }

    public void backPressHandled(){
        // Refreshes user info through APIUtils. Both callbacks are empty, so neither outcome
        // changes anything on this screen.
        APIUtils.getUserInfo(mActivity, new APIUtils.APIStatusListener() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
            }

            @Override
            public void onSuccess(Object response) {
            }
        });
    }
}
