/*
 * Event response body: inherited State fields plus whether the user has entered, and the event.
 */
package com.ixretor.whosfanglobal.api.data.event;

import com.ixretor.whosfanglobal.api.data.State;

import com.google.gson.annotations.SerializedName;

public class EventInfo extends State {
    @SerializedName("is_enter")
    public boolean is_enter;
    @SerializedName("event")
    public EventData event;
}
