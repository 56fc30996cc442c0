package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * An interactivity placed on a content resource: when it fires, what it shows and what a tap on
 * it does. Serializable because it sits inside Content and travels as "interactivityVideo".
 */
public class InteractivityContent implements Serializable {
    private int id;
    private String name;
    private String description;
    private String image;
    /**
     * Action code: GOT, PUS, ACR, EMA, ADV or GOF. Callers switch on it, so it must not be null.
     */
    private String connect;
    /**
     * Id of the content it belongs to, matched against the cast receiver's current content.
     */
    private int content;
    /**
     * Id of the content resource the action leads to.
     */
    private int resource_end;
    /**
     * Trigger time in seconds from the start of the video (time_type REL).
     */
    private int second;
    /**
     * Start offset in seconds inside the target resource (GOF).
     */
    private int second_file;
    /**
     * How long the overlay stays, in seconds.
     */
    private int time;
    /**
     * REL (video time) or ABS (wall-clock date and hour).
     */
    private String time_type;
    /**
     * "yyyy-MM-dd", joined with hour for ABS.
     */
    private String date;
    /**
     * "HH:mm:ss", joined with date for ABS.
     */
    private String hour;
    private String type_push;
    private String url_push;
    private String url_reco;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    /**
     * Must not be null: a switch on a null String throws NullPointerException.
     */
    public String getConnect() {
        return connect;
    }

    /**
     * A mismatch with the cast receiver's current content means the interactivity belongs to
     * another content.
     */
    public int getContent() {
        return content;
    }

    public int getResource_end() {
        return resource_end;
    }

    /**
     * Seconds from the start, e.g. 90 fires one and a half minutes into the video; only used when
     * time_type is REL.
     */
    public int getSecond() {
        return second;
    }

    /**
     * Only applied for GOF; e.g. 30 starts the target resource 30 seconds in.
     */
    public int getSecond_file() {
        return second_file;
    }

    /**
     * With second 90 and time 10, the overlay shows from second 90 to second 100.
     */
    public int getTime() {
        return time;
    }

    /**
     * Selects the trigger: second for REL, date plus hour for ABS.
     */
    public String getTime_type() {
        return time_type;
    }

    /**
     * Only read for ABS; parse it together with hour, never alone.
     */
    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public String getType_push() {
        return type_push;
    }

    public String getUrl_push() {
        return url_push;
    }

    public String getUrl_reco() {
        return url_reco;
    }
}
