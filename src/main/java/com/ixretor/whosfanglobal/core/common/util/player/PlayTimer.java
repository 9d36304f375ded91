/*
 * Calls a position checker periodically on the thread that built the timer. A java.util.Timer
 * thread fires a task every period milliseconds, and the task posts a message to a handler, which
 * invokes the checker. start may be called repeatedly, and stop ends the background thread and
 * drops queued checks.
 */
package com.ixretor.whosfanglobal.core.common.util.player;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class PlayTimer {

    public interface IVideoPositionChecker {
        void checkPosition();
    }

    static class PositionHandler extends Handler {

        static final int MSG_TIME   = 0;

        /**
         * Held weakly so pending messages don't keep the checker alive; once it is collected,
         * messages are ignored.
         */
        WeakReference<IVideoPositionChecker> ref;

        PositionHandler( IVideoPositionChecker checker ) {
            ref = new WeakReference<>( checker );
        }

        @Override
        public void handleMessage(Message msg) {
            IVideoPositionChecker checker = ref.get();

            switch ( msg.what ) {
                case MSG_TIME: {
                    if ( checker != null ) {
                        checker.checkPosition();
                    }
                }
                break;
            }
        }
    }

    class PlayTimerTask extends TimerTask {
        public void run() {
            if ( uiHandler != null ) {
                uiHandler.sendEmptyMessage( PositionHandler.MSG_TIME );
            }
        }
    }

    private int period;
    private Timer timer;
    private Handler uiHandler;

    public PlayTimer( IVideoPositionChecker checker ) {
        // Defaults to one check per 1000 ms.
        this( checker, 1000 );
    }

    public PlayTimer( IVideoPositionChecker checker, int period ) {
        // Built here, so it binds to the looper of the constructing thread, which must have one.
        uiHandler = new PositionHandler( checker );
        this.period = period;
    }

    public void start() {
        // Cancels any earlier timer so only one schedule runs; the first check fires at once
        // (delay 0).
        if ( timer != null ) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        timer = new Timer();
        timer.schedule( new PlayTimerTask(), 0, period );
    }

    public void stop() {
        if ( timer != null ) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        // Drops checks already posted but not yet handled, so none runs after stop.
        uiHandler.removeMessages( PositionHandler.MSG_TIME );
    }
}
