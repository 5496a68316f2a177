/*
 * Chooses the RowAdapter for a row from the poster type of its header item and passes it the row's
 * data and the stored context. Several types share one implementation: live and pinup rows use
 * LiveRowAdapter, while menu and partner rows use MenuRowAdapter. An unmapped type, or an
 * exception while choosing or constructing, gives null, so callers must check the result.
 */
package com.evberen.ott.data.factory;

import android.content.Context;
import android.util.Log;

import com.evberen.ott.enums.PosterType;
import com.evberen.ott.ui.widget.helper.ListRowWithControls;
import com.evberen.ott.utils.OttCLog;

/**
 * Factory methods for all rows to create adapter for the row.
 */
public class RowAdapterFactory extends AbstractAdapterFactory {

    private Context mContext;

    public RowAdapterFactory(Context context) {
        mContext = context;
    }

    @Override
    public RowAdapter getRowAdapter(ListRowWithControls listRowWithControls) {
        // Resolves the poster type once for this error-level log and again in the switch below.
        OttCLog.e("RowAdapterFactory","type: "+ PosterType.getPosterType(listRowWithControls.getHeaderItem().getType()));
        try {
            switch (PosterType.getPosterType(listRowWithControls.getHeaderItem().getType())) {
                case LIVE_POSTER:
                case PINUP_POSTER:
                    return new LiveRowAdapter(listRowWithControls.getData(), mContext);

                case MENU_POSTER:
                    return new MenuRowAdapter(listRowWithControls.getData(), mContext);

                case BANNER:
                    return new BannerRowAdapter(listRowWithControls.getData(), mContext);

                case OVERLAY_POSTER:
                    return new OverlayRowAdapter(listRowWithControls.getData(), mContext);

                case CHANNEL_POSTER:
                    return new ChannelRowAdapter(listRowWithControls.getData(), mContext);

                case NETWORK_POSTER:
                    return new NetworkRowAdapter(listRowWithControls.getData(), mContext);

                case ROLLER_POSTER:
                    return new RollerRowAdapter(listRowWithControls.getData(), mContext);

                case SHEET_POSTER:
                    return new SheetRowAdapter(listRowWithControls.getData(), mContext);

                case CONTENT_POSTER:
                    return new ContentRowAdapter(listRowWithControls.getData(), mContext);

                case MOVIE_RECOMMENDATIONS_POSTER:
                    return new MovieRecommedationAdapter(listRowWithControls.getData(), mContext);

                // Partner rows reuse MenuRowAdapter, which picks its branch from the class of the
                // first data element.
                case PARTNER_POSTER:
                    return new MenuRowAdapter(listRowWithControls.getData(), mContext);

                case VOICE_SEARCH:
                    return new SingleBannerAdapter(listRowWithControls.getData(), mContext);

                case SQUARE_POSTER:
                    return new SquareRowAdapter(listRowWithControls.getData(), mContext);

                default:
                    return null;
            }
        } catch (Exception e) {
            // Any exception is logged with its stack trace and falls through to the final return
            // null, the same result an unmapped type gives.
            Log.e("RowAdapterFactory", "Failed to build row adapter", e);
        }

        return null;
    }
}
