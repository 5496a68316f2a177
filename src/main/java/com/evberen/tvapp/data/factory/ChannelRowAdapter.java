/*
 * Builds the channel row, choosing one card presenter for the whole row from a preference flag and
 * the first channel's stream type, and appending a "viewAll" marker for long rows.
 */
package com.evberen.tvapp.data.factory;

import android.content.Context;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.tvapp.ui.presenter.ChannelPresenter;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.yupptvsdk.model.Channel;

import java.util.List;

class ChannelRowAdapter implements RowAdapter {

    private Context mContext;
    private List<Channel> channelList;

    ChannelRowAdapter(Context context,List<Channel> channelList) {
        this.mContext = context;
        this.channelList = channelList;
    }

    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isViewall) {
        ArrayObjectAdapter listRowAdapter;
        ChannelPresenter cardPresenter = null;
        // Only the first channel is inspected, so an empty list throws IndexOutOfBoundsException
        // here, and a row of mixed stream types all get the presenter chosen for the first.
        Channel channel=channelList.get(0);



        if (PreferenceUtils.instance(mContext).getStringPreference("pref_key_is_live_tv_card_with_program_being_used").equalsIgnoreCase("true") &&
                channel.getStreamType().equalsIgnoreCase("live")){
            cardPresenter = new ChannelPresenter("live");
        }
        else {
            cardPresenter = new ChannelPresenter();
        }

        listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        listRowAdapter.addAll(0, channelList);
        // The marker is a plain String after the channels: 10 channels with isViewall true give 11
        // items, 9 channels give no marker.
        if (isViewall && channelList.size() >= 10) {
            listRowAdapter.add("viewAll");
        }
        return listRowAdapter;
    }
}
