/*
 * Groups two encoded endpoint strings as compile-time constants in the nested EndPoints object.
 */
package com.belnerex.sdk.adsu.model

class UAdNetworkPoint {
    object EndPoints {
        const val REQ_SETTING     = "AQIDBAUGBwgJCgsM:mXOrtKNhNFSnXLXrBtPy3+00b5J5G4sNRLd/YCtw8AA="
        const val SEND_STATUS     = "AQIDBAUGBwgJCgsM:42KOTjp3TOmYT0oyl3DFXhOZvL/Rs1Z7o7ZKBpuB9hU="
    }
}
