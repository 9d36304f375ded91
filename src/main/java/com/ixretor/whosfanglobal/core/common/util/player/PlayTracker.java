/*
 * Records one URL's play time and completion flag, starting at zero and incomplete.
 */
package com.ixretor.whosfanglobal.core.common.util.player;

public class PlayTracker {

    public String       url;
    public boolean      completed;
    public int          time;

    public PlayTracker() {
        time = 0;
        completed = false;
    }

}
