/*
 * Singleton holding process-wide settings in static fields: a size defaulting to 65, a rate
 * defaulting to 50, and a list spacing and test date offset that both start at 0.
 */
package com.belnerex.sdk.greenp.v3;

public final class GreenpConfig {
    public final static GreenpConfig INSTANCE = new GreenpConfig();

    private static float greenpSize = 65f;
    private static int greenPopRate = 50;
    /**
     * Left uninitialised, so it reads 0 until setListSpace is called.
     */
    private static float listSpace;

    private static int testDateOffset = 0;

    private GreenpConfig() { }

    public final float getGreenpSize() {
        return greenpSize;
    }

    public final void setGreenpSize(float greenpSize) {
        // Writing through INSTANCE still sets the static field, so the new value is seen by every
        // caller in the process.
        GreenpConfig.INSTANCE.greenpSize = greenpSize;
    }

    public final int getGreenPopRate() {
        return greenPopRate;
    }

    public final void setGreenPopRate(int greenPopRate) {
        GreenpConfig.INSTANCE.greenPopRate = greenPopRate;
    }

    public final void setListSpace(float listSpace){
        GreenpConfig.INSTANCE.listSpace = listSpace;
    }

    public final float getListSpace(){
        return listSpace;
    }

    public final int getTestDateOffset() {
        return testDateOffset;
    }

    public final void setTestDateOffset(int offset) {
        GreenpConfig.INSTANCE.testDateOffset = offset;
    }
}
