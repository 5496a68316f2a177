/*
 * Pairs one channel with its programme array for an EPG listing. Both types come from the SDK's
 * epg package, not from this package's Channel.
 */
package com.evberen.tvapp.model.epg;

public class Tv
{
    private com.evberen.yupptvsdk.model.epg.Channel channel;

    private com.evberen.yupptvsdk.model.epg.Programme[] programme;

    public com.evberen.yupptvsdk.model.epg.Channel getChannel ()
    {
        return channel;
    }

    public void setChannel (com.evberen.yupptvsdk.model.epg.Channel channel)
    {
        this.channel = channel;
    }

    public com.evberen.yupptvsdk.model.epg.Programme[] getProgramme ()
    {
        return programme;
    }

    public void setProgramme (com.evberen.yupptvsdk.model.epg.Programme[] programme)
    {
        this.programme = programme;
    }

    @Override
    public String toString()
    {
        // The array is concatenated directly, so it prints its identity string rather than its
        // entries.
        return "ClassPojo [channel = "+channel+", programme = "+programme+"]";
    }
}
