package com.belnerex.sdk.greenp.v3;

import com.ixretor.whosfanglobal.R;

/** Resource ids the SDK's hand-written bindings look up. */
public final class Res {
    public static final class Id {
        public static final int headerIcon = R.id.g_header_icon;
    }
}
