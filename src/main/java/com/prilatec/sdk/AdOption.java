/*
 * Keeps ad options in one lazily created shared instance. setCuid records whether the user id
 * changed, but only while server-side callbacks are on, so setUseServerSideCallback(true) has to
 * come first for a change to be seen. reset clears mute and child-directed only, leaving the id
 * and callback settings as they are.
 */
package com.prilatec.sdk;

public class AdOption {

    private boolean useMute = false;
    private boolean isChildDirected = false;
    private String cuid = "";
    private boolean useServerSideCallback = false;
    private boolean isChangedUser = false;

    private static AdOption instance;

    private AdOption() {}

    public static AdOption getInstance() {
        // The instance is created on the first call; later calls return the same object.
        if (null == instance) {
            instance = new AdOption();
        }

        return instance;
    }

    public String getCuid() {
        return cuid;
    }

    public boolean getUseServerSideCallback(){
        return useServerSideCallback;
    }

    public boolean isChangedUser() {
        return isChangedUser;
    }

    public boolean isChildDirected() {
        return isChildDirected;
    }

    public boolean isUseMute() {
        return useMute;
    }

    public void reset() {
        this.useMute = false;
        this.isChildDirected = false;
    }

    public void setChildDirected(boolean childDirected) {
        isChildDirected = childDirected;
    }

    /**
     * Example with callbacks on: cuid "a" then "b" sets isChangedUser true, and "b" again sets it
     * false. While callbacks are on, a null argument throws on equals.
     */
    public void setCuid(String cuid) {
        if(true == useServerSideCallback) {
            if( false == cuid.equals(this.cuid) ) {
                isChangedUser = true;
            }
            else {
                isChangedUser = false;
            }
        }
        else{
            isChangedUser = false;
        }

        this.cuid = cuid;
    }

    public void setUseMute(boolean useMute) {
        this.useMute = useMute;
    }

    public void setUseServerSideCallback(boolean useServerSideCallback) {
        this.useServerSideCallback = useServerSideCallback;
    }

    @Override
    public String toString() {
        return "AdOption{" +
                "useMute=" + useMute +
                ", isChildDirected=" + isChildDirected +
                ", cuid='" + cuid + '\'' +
                ", useServerSideCallback=" + useServerSideCallback +
                ", isChangedUser=" + isChangedUser +
                '}';
    }
}
