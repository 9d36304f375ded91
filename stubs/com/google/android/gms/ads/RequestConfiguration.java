// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the registry does not serve: only the members the adsu wrapper calls.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0, TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    private final int childTag;
    RequestConfiguration(int childTag) { this.childTag = childTag; }
    public int getTagForChildDirectedTreatment() { return childTag; }
    public Builder toBuilder() { Builder b = new Builder(); b.childTag = childTag; return b; }
    public static class Builder {
        private int childTag = -1;
        public Builder setTagForChildDirectedTreatment(int tag) { childTag = tag; return this; }
        public RequestConfiguration build() { return new RequestConfiguration(childTag); }
    }
}
