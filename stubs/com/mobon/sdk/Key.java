// Stand-in for the Mobon SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in "No fill".
// The code reached it through shortened names; these are named after their use.
package com.mobon.sdk;

public class Key {
    public enum INTERSTITIAL_TYPE { FULL }
    public enum INTERSTITIAL_KEYCODE { ADCLICK }
}
