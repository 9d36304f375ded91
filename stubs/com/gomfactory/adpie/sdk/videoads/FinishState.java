// Stand-in for AdPie SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no fill.
package com.gomfactory.adpie.sdk.videoads;

public enum FinishState { COMPLETED, SKIPPED, ERROR }
