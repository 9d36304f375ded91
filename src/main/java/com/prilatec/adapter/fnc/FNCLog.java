/*
 * Prefixes each tag with the FNC log name, so every FNC adapter line carries that shared name.
 */
package com.prilatec.adapter.fnc;

import com.prilatec.sdk.LogUtil;

/** Log of the FNC adapters, written through the SDK's log under the network's tag. */
public class FNCLog {
    public static void write(String tag, String msg) {
        LogUtil.write_Log(Constant.LOG_NAME + " " + tag, msg);
    }
}
