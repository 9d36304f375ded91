// Stand-in for the InMobi SDK (not served by the registry): only the members the code calls; loads end in no fill.
package com.inmobi.ads;

public class AdMetaInfo {}
