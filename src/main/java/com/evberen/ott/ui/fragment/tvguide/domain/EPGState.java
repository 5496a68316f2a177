package com.evberen.ott.ui.fragment.tvguide.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of the guide view: the selected event, kept with the view's own state. Through a
 * parcel the event keeps its row (its channel's position), times, title and id; its links do not
 * travel, so its channel holds only that position, by which the guide finds the row again.
 */
public class EPGState extends View.BaseSavedState {

    private EPGEvent currentEvent;

    public EPGState(Parcelable superState) {
        super(superState);
    }

    private EPGState(Parcel in) {
        super(in);
        if (in.readInt() == 1) {
            currentEvent = new EPGEvent(new EPGChannels(null, null, in.readInt(), 0, null, null), in.readLong(), in.readLong(), in.readString(), null, null, null, null);
            currentEvent.setId(in.readLong());
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(currentEvent != null ? 1 : 0);
        if (currentEvent != null) {
            out.writeInt(currentEvent.getChannel().getChannelID());
            out.writeLong(currentEvent.getStart());
            out.writeLong(currentEvent.getEnd());
            out.writeString(currentEvent.getTitle());
            out.writeLong(currentEvent.getId());
        }
    }

    public static final Creator<EPGState> CREATOR = new Creator<EPGState>() {
        @Override
        public EPGState createFromParcel(Parcel in) {
            return new EPGState(in);
        }

        @Override
        public EPGState[] newArray(int size) {
            return new EPGState[size];
        }
    };

    public EPGEvent getCurrentEvent() {
        return currentEvent;
    }

    public void setCurrentEvent(EPGEvent currentEvent) {
        this.currentEvent = currentEvent;
    }
}
