/*
 * Robolectric tests that drive the TV app from its launcher activity through splash, landing,
 * intro and home, and then through its grids, detail pages, player and voice search, against the
 * server replacement. LaunchScreen.start builds the launcher activity and follows every activity
 * it starts until the app is quiet, and LaunchScreen.follow does the same after each click or back
 * press. The helpers at the end find a card in the leanback rows of the fragment in
 * main_browse_fragment, select and click it as the remote would, and poll with eventually until
 * the server's answers are in. Every check that waits on the server goes through eventually, since
 * its answers arrive on other threads. Each test runs between freshApp and leaveNoState, which
 * drop the singletons that would otherwise carry one test's state into the next.
 */
package com.evberen.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.evberen.androidtv.R;
import com.evberen.ott.OttApplication;
import com.evberen.ott.OttHomeTest;
import com.evberen.ottsdk.OttSDK;
import com.evberen.tvapp.ui.activity.PlayerActivity;
import com.evberen.tvapp.ui.fragment.ViewPagerFragment;
import com.evberen.tvapp.ui.fragment.player.exoplayer.ExoPlayerFragmentNew;
import com.evberen.tvapp.ui.presenter.ChannelPresenter;
import com.evberen.tvapp.ui.presenter.ContinueWatchingPresenter;
import com.evberen.tvapp.ui.presenter.FavouritesPresenter;
import com.evberen.tvapp.ui.widget.MenuCardView;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.yupptvsdk.model.Banner;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.ContinueWatching;
import com.evberen.yupptvsdk.model.Movie;
import com.evberen.yupptvsdk.model.TVShow;
import com.evberen.yupptvsdk.model.channeldetails.ChannelDetailsResponse;
import com.evberen.yupptvsdk.model.menu.Menu;
import com.evberen.yupptvsdk.model.user.UserFavAndWatchList;
import com.google.gson.Gson;
import com.google.android.material.tabs.TabLayout;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Start, landing choice, intro, home browse, grids and details against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AppHomeTest {
    /**
     * The "App_Preferences" file the app writes and the tests both read and seed; it is fetched
     * again for each test after the reset.
     */
    private SharedPreferences prefs;

    @Before
    public void freshApp() throws Exception {
        leaveNoState();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("App_Preferences", Context.MODE_PRIVATE);
    }

    /** The app's preferences singleton and the ott part's host activity and SDK outlive a test: each test starts them afresh. */
    @After
    public void leaveNoState() throws Exception {
        // mInstance is private, so it is reached by reflection and set to null on the class itself
        // (static field, hence the null target), dropping the cached instance.
        Field preferences = PreferenceUtils.class.getDeclaredField("mInstance");
        preferences.setAccessible(true);
        preferences.set(null, null);
        // The ott part's statics (instance, session and callback) and the SDK instance are
        // released too, so a test that opened the free part leaves none of them behind.
        OttApplication.clearOttApplicationInstance();
        OttApplication.sessionData = null;
        OttApplication.mFusionCallback = null;
        OttSDK.releaseInstance();
    }

    // ---- one test a job ----

    @Test
    public void j1StartRunsTheSplashChainToTheLanding() throws Exception {
        // With the first-launch flag unset, the splash chain stops on the landing screen rather
        // than home.
        Activity landing = LaunchScreen.start(null);
        assertEquals("LauncherActivity", landing.getClass().getSimpleName());
        // texts holds only visible TextViews, matched by their whole text, so this checks that the
        // landing's tagline is on screen.
        assertTrue(texts(landing).contains("Watch premium channels, movies and shows"));
        // the splash chain stored the 3-hour standby default over the unset value
        assertEquals(10800000L, prefs.getLong("pref_key_player_interaction_time", 0));
    }

    @Test
    public void j2LandingFreeHandsOverToTheOttPartAndPremiumOpensHome() throws Exception {
        Activity landing = LaunchScreen.start(null);
        // btLaunchSDK is the landing's free choice: it records the tab launch in the preferences
        // and hands over to the ott part.
        landing.findViewById(R.id.btLaunchSDK).performClick();
        assertTrue(prefs.getBoolean("pref_key_freetv_tab_launched", false));
        // the free choice starts the ott part's SDK and then its splash
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda pass out the intent it found; each poll takes one
        // queued start, so the loop ends on the first started activity.
        assertTrue(eventually(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals("com.evberen.ott.ui.activity.SplashActivity", next[0].getComponent().getClassName());

        // The landing is still the current activity here, since the ott splash was only read, not
        // built; its premium button then leads to MainActivity.
        landing.findViewById(R.id.btNormalFlow).performClick();
        assertEquals("MainActivity", LaunchScreen.follow(landing).getClass().getSimpleName());
    }

    @Test
    public void j3IntroTurnsItsPagesAndIsShownOnce() throws Exception {
        Activity landing = LaunchScreen.start(null);
        // Clears the skip flag so the intro is shown; commit writes synchronously, before the
        // click reads it.
        prefs.edit().putBoolean("pref_key_skip_intro_page", false).commit();
        landing.findViewById(R.id.btNormalFlow).performClick();
        Activity intro = LaunchScreen.follow(landing);
        assertEquals("IntroActivity", intro.getClass().getSimpleName());
        TextView heading = intro.findViewById(R.id.heading);
        String first = heading.getText().toString();
        // The key goes straight to the activity's onKeyDown; the second of idling lets the page
        // change settle before the heading is read again.
        intro.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(first, heading.getText().toString());
        // Showing the intro sets the skip flag, which is what keeps a later start from showing it
        // again.
        assertTrue(prefs.getBoolean("pref_key_skip_intro_page", false));
        // Sign Up, Sign In and Explore wait for the last page, where Sign Up takes the focus
        View signUp = intro.findViewById(R.id.action_sign_up);
        assertFalse(signUp.isShown() || intro.findViewById(R.id.action_sign_in).isShown() || intro.findViewById(R.id.action_explore).isShown());
        ViewPager pages = intro.findViewById(R.id.view_pager);
        while (pages.getCurrentItem() < pages.getAdapter().getCount() - 1) OttHomeTest.press(intro, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(signUp.hasFocus() && intro.findViewById(R.id.action_sign_in).isShown() && intro.findViewById(R.id.action_explore).isShown());
    }

    @Test
    public void j4HomeRowsAndMenuPagesComeFromTheServer() throws Exception {
        // home() seeds the first-launch flag, so the start goes straight to MainActivity.
        Activity home = home();
        assertTrue(holds(home, o -> o instanceof Channel && "News One".equals(((Channel) o).getChannelName())));
        assertTrue(holds(home, o -> o instanceof Movie && "Silent Orbit".equals(((Movie) o).getName())));
        // the menu row holds each menu once, and each of its cards carries its words (TV Guide's on its placeholder)
        RowsSupportFragment rows = rows(home, R.id.section_rows_fragment);
        // Finds the menu row as the first row whose first card is a Menu; the rows above it hold
        // channels, movies and the like.
        int menuRow = 0;
        while (!(((ListRow) rows.getAdapter().get(menuRow)).getAdapter().get(0) instanceof Menu)) menuRow++;
        ObjectAdapter menus = ((ListRow) rows.getAdapter().get(menuRow)).getAdapter();
        List<String> codes = new ArrayList<>();
        // Codes are lowercased before the exact, ordered comparison, so the server's casing
        // doesn't matter but a missing, extra or repeated menu fails.
        for (int i = 0; i < menus.size(); i++) codes.add(((Menu) menus.get(i)).getCode().toLowerCase());
        assertEquals(List.of("tvguide", "movies", "tvshows", "yuppflix", "catchup", "packages", "search", "go_premium_without_ads", "settings"), codes);
        // Selecting the row makes leanback lay out its cards, so getRowViewHolder and the grid's
        // children exist.
        rows.setSelectedPosition(menuRow, false);
        Thread.sleep(1000);   // the cards' images, if any, come over the network meanwhile and are set on the main looper
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the cards attached to the grid are checked; getChildAdapterPosition maps each child
        // back to its index in codes.
        HorizontalGridView cards = ((ListRowPresenter.ViewHolder) rows.getRowViewHolder(menuRow)).getGridView();
        for (int i = 0; i < cards.getChildCount(); i++) {
            MenuCardView card = (MenuCardView) ((ItemBridgeAdapter.ViewHolder) cards.getChildViewHolder(cards.getChildAt(i))).getViewHolder().view;
            String title = ((TextView) card.findViewById(R.id.menu_title)).getText().toString();
            if (codes.get(cards.getChildAdapterPosition(cards.getChildAt(i))).equals("tvguide")) {
                // TV Guide's card shows a placeholder background drawn at its own size: its
                // intrinsic width equals the image view's width.
                assertEquals(card.getBgMenuImageView().getWidth(), card.getBgMenuImageView().getBackground().getIntrinsicWidth());
            } else {
                assertFalse(title.isEmpty());
            }
        }
        // open waits for the card, clicks it and follows until quiet, so the catch-up page is on
        // top before its title is checked.
        open(home, o -> o instanceof Menu && "catchup".equals(((Menu) o).getCode()));
        assertTrue(shows(home, "Catch Up Channels"));
    }

    @Test
    public void j5GridsAndCatchUpByDay() throws Exception {
        Activity home = home();
        open(home, o -> o instanceof Menu && "movies".equals(((Menu) o).getCode()));
        assertEquals("GridFragment", top(home).getClass().getSimpleName());
        assertTrue(shows(home, "Deccan Heist", "Laugh Riot"));
        // both cards are laid out, and the remote's right key moves from the first to the second
        VerticalGridView cards = home.findViewById(androidx.leanback.R.id.browse_grid);
        // Exactly the two movies of the section are laid out as cards in the leanback grid.
        assertEquals(2, cards.getChildCount());
        assertTrue(eventually(() -> cards.getChildAt(0).hasFocus()));
        // focusSearch followed by requestFocus does what the right key does, without dispatching a
        // key event.
        cards.getChildAt(0).focusSearch(View.FOCUS_RIGHT).requestFocus(View.FOCUS_RIGHT);
        assertEquals(1, cards.getSelectedPosition());

        // a row of 10 or more ends in a view-all card: it opens the section's grid with all its items
        back(home);
        // The row predicate keeps only the row that starts with a TVShow; the view-all tile is the
        // string "viewAll" among its items.
        open(home, row -> row.get(0) instanceof TVShow, "viewAll"::equals);
        assertEquals("GridFragment", top(home).getClass().getSimpleName());
        // The grid fragment sits inside GridFragment's own child fragment manager, not the
        // activity's.
        VerticalGridSupportFragment grid = (VerticalGridSupportFragment) top(home).getChildFragmentManager().findFragmentById(R.id.grid_fragment_container);
        // Eleven items, one more than a row of ten: the grid holds the whole section, and index 10
        // is its last show.
        assertTrue(eventually(() -> grid.getAdapter() != null && grid.getAdapter().size() == 11));
        assertEquals("Coastal Roads", ((TVShow) grid.getAdapter().get(10)).getName());

        back(home);
        open(home, o -> o instanceof Menu && "yuppflix".equals(((Menu) o).getCode()));
        assertEquals("AppInAppFragment", top(home).getClass().getSimpleName());
        assertTrue(shows(home, "Home", "Movies", "TV Shows"));
        // The yuppflix page has its own rows container, so holds is pointed at
        // app_in_app_rows_fragment rather than the home rows.
        assertTrue(holds(home, R.id.app_in_app_rows_fragment, o -> o instanceof Movie && "Silent Orbit".equals(((Movie) o).getName())));
        // each tab brings its own cards: the remote goes up from the top row to the tabs and chooses the movies by genre, then the shows
        TabLayout tabs = home.findViewById(R.id.app_in_app_menu_tab);
        // Focus starts in the page's rows; up from their top row reaches the first tab.
        assertTrue(eventually(() -> rows(home, R.id.app_in_app_rows_fragment).getView().hasFocus()));
        OttHomeTest.press(home, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(tabs.getTabAt(0).view.hasFocus());
        // Right moves to the second tab and centre selects it, so tab 1 is chosen and its genre
        // rows load.
        OttHomeTest.press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(holds(home, R.id.app_in_app_rows_fragment, o -> o instanceof Movie && "Laugh Riot".equals(((Movie) o).getName())));
        // performClick returns true only when a click listener handled it, which selects the shows
        // tab.
        assertTrue(tabs.getTabAt(2).view.performClick());
        assertTrue(holds(home, R.id.app_in_app_rows_fragment, o -> o instanceof TVShow && "City Lights".equals(((TVShow) o).getName())));
        // its home's banner opens what it shows
        assertTrue(tabs.getTabAt(0).view.performClick());
        // Uses click rather than open because the banner is in the yuppflix rows, which open would
        // not search; follow then waits for the details to open.
        click(rows(home, R.id.app_in_app_rows_fragment), row -> true, o -> o instanceof Banner && "Deccan Heist".equals(((Banner) o).getTitle()));
        LaunchScreen.follow(home);
        assertEquals("PremiumMovieDetailsFragment", top(home).getClass().getSimpleName());
        // The first back leaves the movie details and the second leaves the yuppflix page, back to
        // the home rows.
        back(home);

        back(home);
        open(home, o -> o instanceof Menu && "catchup".equals(((Menu) o).getCode()));
        // Opening a catch-up channel shows its pages, starting on today's.
        open(home, o -> o instanceof Channel && "News One".equals(((Channel) o).getChannelName()));
        assertEquals("ViewPagerFragment", top(home).getClass().getSimpleName());
        assertTrue(shows(home, "Today", "Catch-up Of News One"));
    }

    @Test
    public void j6MoviesAndShowsOpenTheirDetails() throws Exception {
        Activity home = home();
        // a premium movie ("P") opens the premium details, unpaid: its action is to subscribe
        open(home, o -> o instanceof Movie && "Deccan Heist".equals(((Movie) o).getName()));
        // A premium movie that is unpaid opens the premium details page, whose action reads
        // Subscribe.
        assertEquals("PremiumMovieDetailsFragment", top(home).getClass().getSimpleName());
        assertTrue(shows(home, "Deccan Heist", "Subscribe"));

        back(home);
        open(home, o -> o instanceof Movie && "Silent Orbit".equals(((Movie) o).getName()));
        assertEquals("YuppFlixMovieDetailsFragment", top(home).getClass().getSimpleName());
        assertTrue(shows(home, "Silent Orbit"));
        // The genre and language fields are filled from the movie's details answer.
        assertEquals("Science Fiction", ((TextView) home.findViewById(R.id.movie_genre)).getText().toString());
        assertEquals("English", ((TextView) home.findViewById(R.id.movie_language)).getText().toString());
        // a guest's Play on the free movie leads to sign-up
        LaunchScreen.find(home.getWindow().getDecorView(), "Play").performClick();
        // The sign-up start is read from the activity's queue but not built, so the details stay
        // on top for the back that follows.
        Intent signUp = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("com.evberen.tvapp.ui.activity.FragmentHelperActivity", signUp.getComponent().getClassName());
        assertEquals("signup", signUp.getStringExtra("screen_type"));

        back(home);
        open(home, o -> o instanceof TVShow && "City Lights".equals(((TVShow) o).getName()));
        assertEquals("TvShowDetailsFragment", top(home).getClass().getSimpleName());
        assertTrue(shows(home, "City Lights", "2 Seasons"));
        // Play, worded, takes the focus; the remote goes down over the season to the episodes, along them and back up to Play
        View play = home.findViewById(R.id.action_button);
        // The details page puts focus on Play once its answer is in.
        assertTrue(eventually(play::hasFocus));
        assertEquals("Play", ((TextView) play.findViewById(R.id.action_text)).getText().toString());
        // The first down leaves Play for the season list, the second reaches the episodes, and
        // right moves from the first episode to the second.
        OttHomeTest.press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        View episode = home.getWindow().getDecorView().findFocus();
        assertEquals("New Jobs", ((TextView) episode.findViewById(R.id.tvshow_episode_title)).getText().toString());
        // A focused episode card draws its focus overlay, so the overlay's background is set.
        assertTrue(episode.findViewById(R.id.focus_overlay).getBackground() != null);
        // Two ups retrace the path: episodes to seasons, seasons to Play.
        OttHomeTest.press(home, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(play.hasFocus());
        // a guest's Play on the free show plays its episode
        OttHomeTest.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        PlayerActivity player = (PlayerActivity) LaunchScreen.follow(home);
        // The player fragment is hosted in the player activity's main_browse_fragment container;
        // its player field is read directly.
        ExoPlayerFragmentNew fragment = (ExoPlayerFragmentNew) player.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        // Waits until the player has been given media and left the idle state.
        assertTrue(eventually(() -> fragment.player != null && fragment.player.getPlaybackState() != Player.STATE_IDLE));
        // The episode's stream URL is the one the server replacement serves for it.
        assertTrue(fragment.player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/media/vod-60111.m3u8"));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void laterStartsGoStraightHome() throws Exception {
        // A set first-launch flag marks an earlier start, so the splash chain skips the landing
        // and goes home.
        prefs.edit().putBoolean("pref_key_launch_mode_first_time", true).commit();
        Activity home = LaunchScreen.start(null);
        assertEquals("MainActivity", home.getClass().getSimpleName());
        // on a TV (speech recognizer, microphone) home stays up
        assertFalse(home.isFinishing());
    }

    // ---- a season switch, a catch-up channel's pages, voice search and recycled cards ----

    @Test
    public void aSeasonSwitchLeavesNoCardOfTheOldSeasonToClick() throws Exception {
        Activity home = home();
        open(home, o -> o instanceof TVShow && "City Lights".equals(((TVShow) o).getName()));
        assertTrue(shows(home, "Arrival", "New Jobs", "The Party"));
        // The season and episode lists are found by their adapters' class names, since both are
        // plain RecyclerViews.
        RecyclerView seasons = (RecyclerView) find(home.getWindow().getDecorView(), "SeasonInfoAdapter");
        RecyclerView episodes = (RecyclerView) find(home.getWindow().getDecorView(), "EpisodeAdapter");
        // Scrolling first makes the second season's view holder exist, so it can be clicked.
        seasons.scrollToPosition(1);
        assertTrue(eventually(() -> seasons.findViewHolderForAdapterPosition(1) != null));
        seasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the next frame, before Season 2's episodes are in, draws no card of Season 1
        episodes.measure(View.MeasureSpec.makeMeasureSpec(episodes.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(episodes.getHeight(), View.MeasureSpec.EXACTLY));
        episodes.layout(episodes.getLeft(), episodes.getTop(), episodes.getRight(), episodes.getBottom());
        assertEquals(0, episodes.getChildCount());
        // Once the answer is in, Season 2's episodes fill the list.
        assertTrue(shows(home, "Return", "Changes"));
    }

    @Test
    public void aCatchUpChannelWithThreeMenusTurnsToItsSecondPage() throws Exception {
        Activity home = home();
        open(home, o -> o instanceof Menu && "catchup".equals(((Menu) o).getCode()));
        open(home, o -> o instanceof Channel && "News One".equals(((Channel) o).getChannelName()));
        assertTrue(shows(home, "Catch-up Of News One"));
        // The channel's details answer is private, so it is read by reflection from the fragment
        // on top.
        Field details = ViewPagerFragment.class.getDeclaredField("mChannelDetailsResponse");
        details.setAccessible(true);
        // getMenus is the list the fragment holds, so appending to it changes what its pager will
        // count.
        List<com.evberen.yupptvsdk.model.channeldetails.Menu> menus = ((ChannelDetailsResponse) details.get(top(home))).getMenus();
        // Appends two menus to those the server sent, each with its code as its title.
        for (String code : List.of("bestofcatchup", "shows")) {
            com.evberen.yupptvsdk.model.channeldetails.Menu menu = new com.evberen.yupptvsdk.model.channeldetails.Menu();
            menu.setCode(code);
            menu.setTitle(code);
            menus.add(menu);
        }
        ViewPager pages = home.findViewById(R.id.view_pager);
        // notifyDataSetChanged makes the pager read the longer count, without which page 1 could
        // not be chosen.
        pages.getAdapter().notifyDataSetChanged();
        pages.setCurrentItem(1);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The pager stays on page 1 after a second of idling instead of snapping back to the first
        // page.
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void voiceSearchOnHomeOpensTheSearchWithTheSpokenWords() throws Exception {
        Activity home = home();
        ((RecognitionListener) home).onReadyForSpeech(new Bundle());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bundle spoken = new Bundle();
        // The results bundle carries the recognized phrases under RESULTS_RECOGNITION, here one
        // phrase.
        spoken.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("city lights")));
        ((RecognitionListener) home).onResults(spoken);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The spoken words open the search fragment on top.
        assertEquals("FastSearchFragment", top(home).getClass().getSimpleName());
    }

    /** A card that showed the view-all tile or a live item is bound again to an item of another kind. */
    @Test
    public void recycledCardsDropTheViewAllTileAndTheLiveMarker() throws Exception {
        Activity home = home();
        FrameLayout parent = new FrameLayout(home);
        Gson gson = new Gson();
        // The seek info that continue-watching items carry, reused in the JSON below.
        String seek = "\"seekInfo\": {\"seekInMilliSec\": 0, \"progress\": 0.0}";
        ContinueWatchingPresenter watching = new ContinueWatchingPresenter();
        Presenter.ViewHolder card = watching.onCreateViewHolder(parent);
        // The same card is bound first to the view-all tile and then to a real item; the title
        // must be visible again after the second bind.
        watching.onBindViewHolder(card, "viewAll");
        watching.onBindViewHolder(card, gson.fromJson("{\"title\": \"Silent Orbit\", \"targetInfo\": {" + seek + "}}", ContinueWatching.class));
        assertEquals(View.VISIBLE, card.view.findViewById(R.id.program_title).getVisibility());

        String channel = "\"channelName\": \"News One\", \"isPremium\": false, \"isSubscribed\": true";
        FavouritesPresenter favourites = new FavouritesPresenter();
        card = favourites.onCreateViewHolder(parent);
        // A live favourite, then a catch-up one, on the same card; the second bind must clear the
        // left drawable that marks live items.
        favourites.onBindViewHolder(card, gson.fromJson("{\"targetMap\": {" + channel + "}, \"targetInfo\": {\"contentType\": \"live\"}}", UserFavAndWatchList.class));
        favourites.onBindViewHolder(card, gson.fromJson("{\"targetMap\": {" + channel + "}, \"targetInfo\": {\"contentType\": \"catchup\"}}", UserFavAndWatchList.class));
        assertNull(((TextView) card.view.findViewById(R.id.channel_title)).getCompoundDrawables()[0]);

        ChannelPresenter channels = new ChannelPresenter();
        card = channels.onCreateViewHolder(parent);
        // The same rebinding check for channel cards: live first, then catch-up, leaving no left
        // drawable.
        channels.onBindViewHolder(card, gson.fromJson("{" + channel + ", \"streamType\": \"live\"}", Channel.class));
        channels.onBindViewHolder(card, gson.fromJson("{" + channel + ", \"streamType\": \"catchup\"}", Channel.class));
        assertNull(((TextView) card.view.findViewById(R.id.channel_title)).getCompoundDrawables()[0]);
    }

    /** The first view under v whose adapter is of the named class. */
    private static View find(View v, String adapter) {
        // Depth-first, a view before its children; it matches on the adapter's simple class name
        // and returns null when no RecyclerView under v has it.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getClass().getSimpleName().equals(adapter)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), adapter);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks a card of the home rows and waits for what it opens. */
    private static void open(Activity home, Predicate<Object> card) throws Exception {
        // The row predicate accepts every row, so the first matching card anywhere in the home
        // rows is clicked.
        open(home, row -> true, card);
    }

    private static void open(Activity home, Predicate<ObjectAdapter> row, Predicate<Object> card) throws Exception {
        // Waits for the card first; clicking before the server's answer is in would find no card
        // and fail.
        assertTrue(holds(home, card));
        click(rows(home, R.id.section_rows_fragment), row, card);
        // follow runs the looper until no activity has started for 3 s, so the opened screen and
        // its fragments are in place.
        LaunchScreen.follow(home);
    }

    private static void back(Activity home) throws Exception {
        // Follows after the back press so the fragment change is done, and anything started
        // meanwhile is built.
        home.onBackPressed();
        LaunchScreen.follow(home);
    }

    private Activity home() throws Exception {
        // Seeds the first-launch flag so the start ends on home rather than the landing.
        prefs.edit().putBoolean("pref_key_launch_mode_first_time", true).commit();
        return LaunchScreen.start(null);
    }

    private static Fragment top(Activity home) {
        // The page on top of home is whatever fragment sits in main_browse_fragment.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
    }

    private static RowsSupportFragment rows(Activity home, int container) {
        // The rows fragment is nested in the top page's child fragment manager; it is null until
        // the page has added it.
        return (RowsSupportFragment) top(home).getChildFragmentManager().findFragmentById(container);
    }

    private static List<Object> items(RowsSupportFragment rows) {
        // All cards of all rows, row by row, in adapter order.
        List<Object> all = new ArrayList<>();
        for (int r = 0; r < rows.getAdapter().size(); r++) {
            ListRow row = (ListRow) rows.getAdapter().get(r);
            for (int i = 0; i < row.getAdapter().size(); i++) all.add(row.getAdapter().get(i));
        }
        return all;
    }

    /** Brings the first matching card into view and clicks it, as the remote's centre key does. */
    private static void click(RowsSupportFragment rows, Predicate<ObjectAdapter> inRow, Predicate<Object> match) {
        for (int r = 0; r < rows.getAdapter().size(); r++) {
            ListRow row = (ListRow) rows.getAdapter().get(r);
            // The row predicate sits in the loop condition, so a row it rejects is skipped
            // entirely.
            for (int i = 0; inRow.test(row.getAdapter()) && i < row.getAdapter().size(); i++) {
                if (match.test(row.getAdapter().get(i))) {
                    // SelectItemViewHolderTask scrolls the row to item i and selects it, as the
                    // remote's moves would.
                    rows.setSelectedPosition(r, false, new ListRowPresenter.SelectItemViewHolderTask(i));
                    // Half a second of idling lets the row lay out, so the card's view holder
                    // exists before it is clicked.
                    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    ListRowPresenter.ViewHolder rowView = (ListRowPresenter.ViewHolder) rows.getRowViewHolder(r);
                    ((ItemBridgeAdapter.ViewHolder) rowView.getGridView().findViewHolderForAdapterPosition(i)).getViewHolder().view.performClick();
                    return;
                }
            }
        }
        // Thrown only when no row the predicate accepts holds a matching card.
        throw new AssertionError("no such card");
    }

    /** Whether the screen shows all these texts once the server's answers are in. */
    private static boolean shows(Activity a, String... wanted) throws InterruptedException {
        // Every wanted text must equal the whole text of some visible TextView; a partial match
        // does not count.
        return eventually(() -> texts(a).containsAll(List.of(wanted)));
    }

    /** Whether the page's rows hold such a card once the server's answers are in. */
    private static boolean holds(Activity home, Predicate<Object> card) throws InterruptedException {
        return holds(home, R.id.section_rows_fragment, card);
    }

    private static boolean holds(Activity home, int container, Predicate<Object> card) throws InterruptedException {
        // Checks the fragment and its adapter before the cards, since both are missing until the
        // page and the server's answer are in.
        return eventually(() -> rows(home, container) != null && rows(home, container).getAdapter() != null
                && items(rows(home, container)).stream().anyMatch(card));
    }

    /** Runs the app (up to 20 s) until the condition holds. */
    private static boolean eventually(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline of 20000 ms; a condition that already holds returns true without
        // idling at all.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) return false;
            // Each round moves the app's clock by 100 ms of posted work, then sleeps 50 ms of real
            // time so answers from other threads can be posted.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Callers assert on the result, so a timeout fails at the caller's assertion instead of
        // throwing here.
        return true;
    }


    private static List<String> texts(Activity a) {
        List<String> all = new ArrayList<>();
        // Starts from the window's decor view, so texts from every fragment on screen are
        // collected.
        collect(a.getWindow().getDecorView(), all);
        return all;
    }

    private static void collect(View v, List<String> all) {
        // A view that is not visible is skipped with all its children, so texts inside a hidden
        // parent are left out.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) all.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), all);
        }
    }
}
