// Stand-in for AdPopcorn SSP (com.igaworks.ssp, vendor repository, not served): only the members the code calls.
package com.igaworks.ssp;

public class AdPopcornSSP {
    public static void destroy() {}
}
