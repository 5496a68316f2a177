/*
 * Builds the genre row, giving each Genre a card background colour taken in rotation from the
 * genre_colors resource array.
 */
package com.evberen.tvapp.data.factory;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.presenter.GenrePresenter;
import com.evberen.yupptvsdk.model.Genre;

import java.util.List;

public class GenreRowAdapter implements RowAdapter {
    private final String TAG = GenreRowAdapter.class.getSimpleName();
    private List<Genre> genreList;
    private TypedArray colorCodesArray;
    private int[] colorCodes;
    /**
     * Kept across calls, so a second createListRowAdapter continues the rotation where the
     * previous one stopped.
     */
    private int colorArrayIndex = 0;
    private int colorCodesArrayLength = 0;

    GenreRowAdapter(Context context, List<Genre> genreList) {
        this.genreList = genreList;
        // Colors come from R.array.genre_colors. They are copied out of the TypedArray, which is
        // then recycled.
        colorCodesArray = context.getResources().obtainTypedArray(R.array.genre_colors);
        colorCodesArrayLength = colorCodesArray.length();
        colorCodes = new int[colorCodesArrayLength];
        for (int i = 0; i < colorCodesArrayLength; i++) {
            // 0 is the default getColor returns when the entry has no value.
            colorCodes[i] = colorCodesArray.getColor(i, 0);
        }
        colorCodesArray.recycle();
    }

    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isViewAll) {
        GenrePresenter cardPresenter = new GenrePresenter();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        // With three colours and five genres the cards get colours 0, 1, 2, 0, 1 and the index is
        // left at 2; the colour array must be non-empty whenever the list is, or indexing fails.
        for (Genre genre : genreList) {
            genre.setCardBackgroundColor(colorCodes[colorArrayIndex++]);
            listRowAdapter.add(genre);
            if (colorArrayIndex >= colorCodesArrayLength) {
                colorArrayIndex = 0;
            }
        }
        return listRowAdapter;
    }
}
