package com.evberen.tvapp.account;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.fragment.search.SearchFragment;
import com.evberen.tvapp.util.NavigationUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J9: a query typed on the search screen's keyboard brings suggestions and results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SearchTest {
    @BeforeClass
    public static void server() {
        Screens.server();
    }

    @Test
    public void typedQueryFindsTheChannel() throws Exception {
        FragmentActivity home = Screens.home();
        NavigationUtils.navigateToSearch(home);
        Screens.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment) instanceof SearchFragment);
        Fragment search = home.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        Screens.await(() -> search.getView() != null);
        Screens.typeOnKeyboard(search.requireView(), "new");     // three letters: one request (the screen asks from the third on)

        RecyclerView suggestions = search.requireView().findViewById(R.id.yupp_search_suggestion_view);
        RecyclerView tabs = search.requireView().findViewById(R.id.yupp_search_result_menu);
        Screens.await(() -> suggestions.getChildCount() == 1 && tabs.getChildCount() > 0
                && ((TextView) tabs.getChildAt(0)).getText().toString().endsWith("1"));
        assertEquals("News One", ((TextView) suggestions.getChildAt(0)).getText().toString());
        assertEquals("All - 1", ((TextView) tabs.getChildAt(0)).getText().toString());
    }
}
