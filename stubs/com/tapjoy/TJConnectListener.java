// Stand-in for the Tapjoy SDK (vendor-hosted, not served by the registry): only the members the code calls; connects, but placements have no content.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();
    void onConnectFailure();
}
