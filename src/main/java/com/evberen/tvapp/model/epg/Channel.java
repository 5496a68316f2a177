/*
 * Plain data holder for one EPG channel: display number, display name, icon and id, each with a
 * getter and a setter that perform no checks, so any field stays null until it is set. toString
 * prints all four fields under a generic ClassPojo label.
 */
package com.evberen.tvapp.model.epg;

public class Channel
{
    private String displaynumber;

    private String displayname;

    /**
     * Typed from the SDK's epg package rather than this one.
     */
    private com.evberen.yupptvsdk.model.epg.Icon icon;

    private String id;

    public String getDisplaynumber ()
    {
        return displaynumber;
    }

    public void setDisplaynumber (String displaynumber)
    {
        this.displaynumber = displaynumber;
    }

    public String getDisplayname ()
    {
        return displayname;
    }

    public void setDisplayname (String displayname)
    {
        this.displayname = displayname;
    }

    public com.evberen.yupptvsdk.model.epg.Icon getIcon ()
    {
        return icon;
    }

    public void setIcon (com.evberen.yupptvsdk.model.epg.Icon icon)
    {
        this.icon = icon;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [display-number = "+displaynumber+", display-name = "+displayname+", icon = "+icon+", id = "+id+"]";
    }
}
