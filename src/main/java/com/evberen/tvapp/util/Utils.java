/*
 * Static helpers for the TV app: screen size and dp conversion, toasts, time formatting, EPG list
 * updates, country lookup, cast/crew parsing, DRM scheme lookup, coach-mark tooltips, connectivity
 * and screen checks, and crash-report data. The only mutable shared state is the static isTrailer
 * flag, which is process-wide. getEPGIndex and getUpdatedEPGList modify the caller's list in place
 * rather than building a new one. displayCoachScreen also writes preference flags as a side effect
 * of showing a tooltip.
 */
package com.evberen.tvapp.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;

import com.evberen.androidtv.R;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.Country;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.acra.ACRA;

public class Utils {

    /**
     * The local part before @ allows letters, digits and many punctuation characters. The domain
     * is dot-separated labels of letters, digits and hyphens, so "a@host" matches without any dot.
     */
    private final static String EMAIL_PATTERN = "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";

    /**
     * Private so the class is reached only through its static members.
     */
    private Utils() {


    }

    /**
     * Display.getSize reports the area available to the app, which can be smaller than the
     * physical panel when system decorations take space.
     */
    public static Point getDisplaySize(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();

        Point point = new Point();
        d.getSize(point);


        return point;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int id) {
        showToast(context, context.getString(id));
    }


    /**
     * Multiplies by the display density and rounds to the nearest integer. For example, 10 dp at
     * density 1.5 gives 15 px, and 3 dp at 1.5 gives 4.5, which rounds to 5.
     */
    public static int convertDpToPixel(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * metrics.density;
        return Math.round(px);
    }


    /**
     * Splits the value into hours, minutes and seconds. For example, 3,725,000 ms gives 1, 2 and
     * 5, formatted as "1:02:05", while 65,000 ms gives "01:05" because hours are written only when
     * non-zero.
     */
    public static String formatMillis(long millis) {
        String formattedTime = "";
        int hrs = (int) (millis / (1000 * 60 * 60));
        int min = (int) (millis % (1000 * 60 * 60) / (1000 * 60));
        int sec = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hrs > 0) {
            formattedTime = hrs + ":";
        }
        // For non-negative input this is always true, so minutes are always written and padded to
        // two digits; hours are never padded.
        if (min >= 0) {
            if (min > 9) {
                formattedTime += min + ":";
            } else
                formattedTime += "0" + min + ":";
        }
        if (sec > 9) {
            formattedTime += sec;
        } else
            formattedTime += "0" + sec;
        return formattedTime;
    }

    /**
     * With local time, returns the index of the first entry whose id equals programId and marks
     * that entry live. Otherwise it ignores programId and returns the index of the last entry
     * whose 12-hour start time string begins with "07". Both paths return 0 when nothing matches,
     * which cannot be told apart from a match at the first position.
     */
    public static int getEPGIndex(List<ProgramEPG> epgList, int programId, boolean isLocalTime) {
        int epgIndex = 0;

        if (isLocalTime) {
            for (int i = 0; i < epgList.size(); i++) {
                ProgramEPG epg = epgList.get(i);

                if (epg.getId() == programId) {
                    epgIndex = i;
                    epg.setLive(true);
                    // Removing and re-inserting at the same index leaves the entry at position i,
                    // so the list's order and size are unchanged.
                    epgList.remove(i);
                    epgList.add(i, epg);
                    break;
                }
            }
        } else {
            // Scans from the end so that the last qualifying entry wins.
            for (int i = epgList.size() - 1; i >= 0; i--) {
                ProgramEPG epg = epgList.get(i);
                String time = DateUtils.millisecondsTo12HourFormat(epg.getStartTime());

                if (time.startsWith("07")) {
                    epgIndex = i;
                    break;
                }
            }
        }

        return epgIndex;
    }

    /**
     * Copies the channel's name, icons, time zone and display zone into every entry. Only the
     * entry whose id equals the channel's current program id is also flagged live. It returns the
     * same list object it was given.
     */
    public static List getUpdatedEPGList(List<ProgramEPG> epgList, Channel ch) {

        for (int i = 0; i < epgList.size(); i++) {
            ProgramEPG epg = epgList.get(i);

            if (epg.getId().equals(ch.getProgramId())) {
                epg.setLive(true);
                // The remove and add at index i keep the size and order unchanged, so the loop
                // index stays valid.
                epgList.remove(i);
                epg.setChannelName(ch.getChannelName());
                epg.setChannelIcon(ch.getIconUrl());
                epg.setBlackIconUrl(ch.getBlackIconUrl());
                epg.setWhiteIconUrl(ch.getWhiteIconUrl());
                epg.setChannelTimeZone(ch.getChannelTimeZone());
                epg.setDisplayZone(ch.getDisplayZone());
                epgList.add(i, epg);
            } else {
                epgList.remove(i);
                epg.setChannelName(ch.getChannelName());
                epg.setChannelIcon(ch.getIconUrl());
                epg.setBlackIconUrl(ch.getBlackIconUrl());
                epg.setWhiteIconUrl(ch.getWhiteIconUrl());
                epg.setChannelTimeZone(ch.getChannelTimeZone());
                epg.setDisplayZone(ch.getDisplayZone());
                epgList.add(i, epg);
            }
        }

        return epgList;
    }


    public static boolean validateEmail(String email) {

        // The pattern is compiled on every call, and matches() requires the whole string to fit
        // it.
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();

    }

    /**
     * Binary search that assumes the list is sorted by country name and is non-empty, since the
     * first probe reads the middle element. A probe succeeds on a matching code, or on an equal
     * name even if the code differs. For example, with size 4 the first probe is index 2; if that
     * name sorts after the target, upper becomes 2 and the next probe is index 1.
     */
    public static int getCountryObjectIndex(List<Country> countryList, String country, String countryCode) {
        int lowerIndex, upperIndex, middleIndex;
        boolean find = false;
        lowerIndex = 0;
        upperIndex = countryList.size();
        middleIndex = (upperIndex + lowerIndex) / 2;
        do {
            Country c = countryList.get(middleIndex);
            if (c.getCountryCode().equalsIgnoreCase(countryCode)) {
                find = true;
                break;
            } else if (c.getCountry().compareToIgnoreCase(country) > 0) {
                upperIndex = middleIndex;
                middleIndex = (middleIndex + lowerIndex) / 2;
            } else if (countryList.get(middleIndex).getCountry().compareToIgnoreCase(country) < 0) {
                lowerIndex = middleIndex;
                middleIndex = (upperIndex + middleIndex) / 2;
            } else {
                YuppLog.e("UtilsBase", "#getCountryObjectIndex :: ELSE");
                find = true;
                break;
            }
        } while (!(middleIndex == lowerIndex || middleIndex == upperIndex) && !find);
        return middleIndex;
    }

    /**
     * A null detail yields an empty list. Otherwise the first element is always a head entry: the
     * director if non-empty, else the producer. If both are empty, the head entry is still added
     * with no fields set. Each cast name then follows with an empty description.
     */
    public static ArrayList<CastCrewDetails> parseCastCrewDetails(MovieDetail.CastCrew detail) {
        ArrayList<CastCrewDetails> castList = new ArrayList<>();
        if (detail != null) {
            CastCrewDetails headCastCrew = new CastCrewDetails();

            String director = detail.getDirector();
            if ((director != null) && (director.length() > 0)) {
                headCastCrew.setCastName(director);
                headCastCrew.setCastDescription("Director");
            } else {
                String producer = detail.getProducer();
                if ((producer != null) && (producer.length() > 0)) {
                    headCastCrew.setCastName(producer);
                    headCastCrew.setCastDescription("Producer");
                }
            }
            castList.add(headCastCrew);

            List<String> cast = detail.getCast();
            for (String name : cast) {
                CastCrewDetails newCastCrew = new CastCrewDetails();
                newCastCrew.setCastName(name);
                newCastCrew.setCastDescription("");
                castList.add(newCastCrew);
            }
        }

        return castList;
    }

    /**
     * A static flag shared across the whole process; readers see whatever value was last passed to
     * setIsTrailer.
     */
    private static boolean isTrailer;

    public static boolean isTrailer() {
        return isTrailer;
    }

    public static void setIsTrailer(boolean isTrailer) {
        Utils.isTrailer = isTrailer;
    }

    /**
     * Matches "widevine" and "playready" case-insensitively to the media3 constants. Any other
     * value must be a UUID string, such as one in the form 8-4-4-4-12 hex digits.
     */
    public static UUID getDrmUuid(String typeString) throws ParserException {
        switch (typeString.toLowerCase()) {
            case "widevine":
                return C.WIDEVINE_UUID;
            case "playready":
                return C.PLAYREADY_UUID;
            default:
                try {
                    return UUID.fromString(typeString);
                } catch (RuntimeException e) {
                    // UUID.fromString throws IllegalArgumentException on malformed input, which is
                    // caught here and turned into a ParserException carrying the original string.
                    throw ParserException.createForUnsupportedContainerFeature("Unsupported drm type: "+ typeString);
                }
        }
    }

    /**
     * Shows a tooltip anchored to view, using layoutId as content and a heading chosen by type. An
     * unrecognised type leaves the heading null. Touches inside or outside do not dismiss it, so
     * closing relies on the action button or other dismiss paths. Whenever the tooltip is shown, a
     * preference flag is recorded for the type.
     */
    public static void displayCoachScreen(Context context, final View view, int gravity, int layoutId, String type, final View.OnClickListener listener) {
        final PreferenceUtils preferenceUtils = PreferenceUtils.instance(context);
        String heading = null;

        if (type.equalsIgnoreCase("live")) {
            heading = context.getResources().getString(R.string.coach_screen_addtofav_live);

        } else if (type.equalsIgnoreCase("tvshow")) {
            heading = context.getResources().getString(R.string.coach_screen_addtowatchlist_tvshows);

        } else if (type.equalsIgnoreCase("movie")) {
            heading = context.getResources().getString(R.string.coach_screen_addtowatchlist_movies);

        } else if (type.equalsIgnoreCase("dock_1")) {
            heading = context.getResources().getString(R.string.introducing_new_dock_feature);

        }else if (type.equalsIgnoreCase("dock_2")) {
            heading = context.getResources().getString(R.string.you_can_disable_the_dock);

        }

        YuppLog.e("mview","" + view);
        // A one-element array lets both lambdas share and modify the same flag.
        final boolean[] actionClicked = {false};
        final SimpleTooltip tooltip = new SimpleTooltip.Builder(context)
                .anchorView(view)
                .gravity(gravity)
                .showArrow(false)
                .transparentOverlay(false)
                .animated(false)
                .dismissOnOutsideTouch(false)
                .dismissOnInsideTouch(false)
                .animationDuration(2000)
                .contentView(layoutId, 0, R.id.action_coach)
                .onDismissListener(dismissedTooltip -> {

                    // When the tooltip closes without the action button, the listener is still
                    // invoked once, with the anchor view as argument.
                    if (listener != null && !actionClicked[0]) {
                        listener.onClick(view);
                    }

                    dismissedTooltip.dismiss();

                }).build();

        TextView headingTitle = (TextView) tooltip.getPopUpWindow().getContentView().findViewById(R.id.coach_heading);
        headingTitle.setText(heading);
        if (type.equalsIgnoreCase("tvshow") || type.equalsIgnoreCase("movie")) {
            tooltip.findViewById(R.id.icon_arrow_imageview_addtowatchlist).setVisibility(View.VISIBLE);
        } else if (type.equalsIgnoreCase("live")) {
            tooltip.findViewById(R.id.icon_arrow_imageview_fav).setVisibility(View.VISIBLE);
        }

        tooltip.findViewById(R.id.action_coach).requestFocus();
        tooltip.findViewById(R.id.action_coach).setOnClickListener(v -> {

            if (listener != null) {
                listener.onClick(v);
            }

            // Set before tooltip.dismiss(), because dismissing runs the dismiss listener, which
            // would otherwise call the listener a second time.
            actionClicked[0] = true;
            tooltip.dismiss();
            // Completing "dock_1" chains straight into the "dock_2" tooltip on the same anchor,
            // with no listener.
            if (type.equalsIgnoreCase("dock_1")) {
                displayCoachScreen(context, view, Gravity.BOTTOM, R.layout.us_layout_coach_screen_dock_second, "dock_2", null);
            }
        });

        tooltip.show();

        if (type.equalsIgnoreCase("live")) {
            preferenceUtils.setBooleanPreference("pref_key_coachscreen_live", true);
        } else if (type.equalsIgnoreCase("tvshow")) {
            preferenceUtils.setBooleanPreference("pref_key_coachscreen_tvshow", true);
        } else if (type.equalsIgnoreCase("movie")) {
            preferenceUtils.setBooleanPreference("pref_key_coachscreen_movie", true);
        } else {
            preferenceUtils.setBooleanPreference("pref_key_skip_coach_screen", true);
        }

    }

    public static boolean checkForInternet(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true whenever an active network object is reported; this does not check whether
        // that network is actually connected.
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null;
    }

    @SuppressWarnings("deprecation")
    public static boolean isScreenOn(Context context) {
        // Defaults to true, so a failure while querying PowerManager is treated as the screen
        // being on.
        boolean isScreenOn = true;
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            isScreenOn = pm.isInteractive();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isScreenOn;
    }

    public static void addCustomDataInErrorReport(String key, String value) {
        // Attaches the pair to ACRA's error reporter so it is included in later crash reports.
        ACRA.getErrorReporter().putCustomData(key, value);
    }

}
