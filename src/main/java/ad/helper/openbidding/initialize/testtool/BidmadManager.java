/*
 * Both flags are static and process-wide. Constructing any instance turns ARPM on and overwrites
 * the test-tool flag, and the static getters read them from anywhere afterwards. Before the first
 * construction both read false.
 */
package ad.helper.openbidding.initialize.testtool;

import ad.helper.openbidding.OBHLog;

/** Turned on when the auth check grants ARPM; tools tells whether the test tool may be used too. */
public class BidmadManager {
    private static boolean arpm = false;
    private static boolean testTool = false;

    public BidmadManager(boolean tools) {
        arpm = true;
        testTool = tools;
        OBHLog.write("BidmadManager", "ARPM on, test tool " + tools);
    }

    public static boolean isArpm() { return arpm; }
    public static boolean isTestTool() { return testTool; }
}
