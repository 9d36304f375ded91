/*
 * Lists three view types, each carrying a fixed integer code: 0, 1 and 4.
 */
package com.belnerex.sdk.greenp.v3;

public enum AdViewType {
    LIST(0),
    FEED(1),
    UAD_SLIDER(4);

    private final int value;

    AdViewType(int value){
        this.value = value;
    }

    /**
     * Returns the fixed code, not the ordinal: UAD_SLIDER gives 4 though its ordinal is 2.
     */
    public final int getTypeValue(){
        return value;
    }
}
