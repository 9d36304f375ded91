// Stand-in for the Fyber Marketplace SDK (not served by the registry): only the members the code calls; requests end in no fill.
package com.fyber.inneractive.sdk.external;

public interface OnFyberMarketplaceInitializedListener {
    enum FyberInitStatus { SUCCESSFULLY, FAILED }
    void onFyberMarketplaceInitialized(FyberInitStatus status);
}
