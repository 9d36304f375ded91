package com.belnerex.sdk.greenp.v3.ui.banner

import android.view.View

/** A banner handed out by OfferwallBuilder.requestBanner; the host places its view. */
class GreenpBanner(val view: View)
