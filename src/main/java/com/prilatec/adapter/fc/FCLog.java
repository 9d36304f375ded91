/*
 * Prefixes each tag with the FC log name, so every FC adapter line carries that shared name.
 */
package com.prilatec.adapter.fc;

import com.prilatec.sdk.LogUtil;

/** Log of the FC adapters, written through the SDK's log under the network's tag. */
public class FCLog {
    public static void write(String tag, String msg) {
        LogUtil.write_Log(Constant.LOG_NAME + " " + tag, msg);
    }
}
