// Stand-in for the AdPopcorn SSP SDK (com.igaworks.ssp), which the registry does not serve: only the members the app calls.
package com.igaworks.ssp.part.interstitial.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IInterstitialShowEventCallbackListener {
    void OnInterstitialOpened();
    void OnInterstitialOpenFailed(SSPErrorCode errorCode);
    void OnInterstitialClosed(int closeEvent);
    void OnInterstitialClicked();
}
