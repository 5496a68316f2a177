/*
 * Chooses the RowAdapter for a row from the content type named in its header item and hands it the
 * row's data list. Only the channel, genre and favourites adapters receive the Context, for
 * preferences or resources. Returned adapters do no work until createListRowAdapter is called, so
 * exceptions thrown there are not caught here.
 */
package com.evberen.tvapp.data.factory;

import android.content.Context;
import android.util.Log;

import com.evberen.tvapp.ui.widget.helper.YuppListRow;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.enums.ContentType;

public class RowAdapterFactory extends AbstractAdapterFactory {
    private Context mContext;

    public RowAdapterFactory(Context context) {
        mContext = context;
    }

    @Override
    public RowAdapter getRowAdapter(YuppListRow row) {
        try {
            YuppLog.e("Adapter ", " Type :: " + row.getHeaderItem().getType());
            YuppLog.e("Adapter ", " Data :: " + row.getData());
            // EPG and PROGRAM_EPG share EPGRowAdapter, which picks its presenter from the class of
            // the first element. If the lookup yields null, the enum switch throws
            // NullPointerException, which the catch turns into a null result.
            switch (ContentType.getContentType(row.getHeaderItem().getType())) {

                case CHANNEL:
                    return new ChannelRowAdapter(mContext,row.getData());
                case APP_ITEM:
                    return new MenuRowAdapter(row.getData());
                case EPG: {
                    return new EPGRowAdapter(row.getData());
                }
                case PROGRAM_EPG: {
                    return new EPGRowAdapter(row.getData());
                }
                case BANNER:
                    return new BannerRowAdapter(row.getData());
                case MOVIE:
                    return new MovieRowAdapter(row.getData());
                case CASTING:
                    return new CastingRowAdapter(row.getData());
                case TVSHOW:
                    return new TVShowRowAdapter(row.getData());
                case TVSHOW_EPISODE:
                    return new TVShowEpisodeRowAdapter(row.getData());
                case CUSTOM_CATEGORY:
                    return new CustomCategoryRowAdapter(row.getData());
                case GENRE:
                    return new GenreRowAdapter(mContext, row.getData());
                case CONTINUE_WATCHING:
                    return new ContinueWatchingRowAdapter(row.getData());
                case USER_FAV_WATCHLIST:
                    return new FavoritesAdapter(mContext,row.getData());
                case MULTI_STREAM:
                    return new MultistreamRowAdapter(row.getData());
                // Unmatched types fall through to return null, so callers must handle a null
                // adapter.
                default:
                    break;
            }
        } catch (Exception e) {
            // Failures in logging, the type lookup or a constructor, such as a missing colour
            // resource in GenreRowAdapter, are logged here and also give null.
            Log.e("Adapter ", "Failed to build row adapter", e);
        }
        return null;
    }
}
