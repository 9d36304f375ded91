/*
 * Sizes the ARPM label by converting dp to pixels, and starts an advertising id lookup off the
 * main thread using the context of a module view.
 */
package com.prilatec.sdk.arpm;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** The ARPM label of an ad module: px sizes and the advertising id lookup it starts. */
public class ARPMLabel {
    public static float dp2pixel(Resources resources, int dp) {
        // Scales by the screen density; for example, 12 dp at density 2.0 gives 24.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** Looks the advertising id up in the background (it blocks), so later requests find it ready. */
    public static class AdidTask {
        private final View module;

        public AdidTask(View module) { this.module = module; }

        public void execute() {
            // Runs on an io thread and delivers to the main thread, where the id is only logged;
            // the error consumer stops a failure from reaching RxJava's global error handler.
            Observable.fromCallable(() -> Common.getADID(module.getContext()))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(adid -> LogUtil.write_Log("ARPMLabel", "adid ready"),
                            e -> LogUtil.write_Log("ARPMLabel", "adid error : " + e));
        }
    }
}
