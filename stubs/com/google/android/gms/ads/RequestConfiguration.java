// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    private final int childDirected;
    private final List<String> testDeviceIds;
    RequestConfiguration(int childDirected, List<String> ids) { this.childDirected = childDirected; this.testDeviceIds = ids; }
    public Builder toBuilder() { return new Builder().setTagForChildDirectedTreatment(childDirected).setTestDeviceIds(testDeviceIds); }

    public static class Builder {
        private int childDirected = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
        private List<String> ids = new ArrayList<>();
        public Builder setTagForChildDirectedTreatment(int tag) { childDirected = tag; return this; }
        public Builder setTestDeviceIds(List<String> ids) { this.ids = ids == null ? new ArrayList<>() : ids; return this; }
        public RequestConfiguration build() { return new RequestConfiguration(childDirected, ids); }
    }
}
