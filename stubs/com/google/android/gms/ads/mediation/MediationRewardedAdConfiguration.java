// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationRewardedAdConfiguration {
    private final Context context; private final Bundle serverParameters;
    public MediationRewardedAdConfiguration(Context context, Bundle serverParameters) { this.context = context; this.serverParameters = serverParameters; }
    public Context getContext() { return context; }
    public Bundle getServerParameters() { return serverParameters; }
}
