/*
 * Pairs one Channel with an array of Programme entries, through plain accessors that store and
 * return the references as given.
 */
package com.evberen.yupptvsdk.model.epg;

public class Tv
{
    private Channel channel;

    private Programme[] programme;

    public Channel getChannel ()
    {
        return channel;
    }

    public void setChannel (Channel channel)
    {
        this.channel = channel;
    }

    public Programme[] getProgramme ()
    {
        return programme;
    }

    public void setProgramme (Programme[] programme)
    {
        this.programme = programme;
    }

    
    /**
     * String concatenation prints the array through its default toString, which gives its type and
     * identity hash rather than its elements.
     */
    public String toString()
    {
        return "ClassPojo [channel = "+channel+", programme = "+programme+"]";
    }
}
