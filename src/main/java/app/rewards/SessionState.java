/*
 * Process-wide static session values shared by the reward screens and receivers. These include the
 * consent flag, the channel, the tracked package name and the user and device keys read when
 * building postbacks.
 */
package app.rewards;

public abstract class SessionState {

    /**
     * Set to true by update or by PackageAddedReceiver when the tracked package is installed. It
     * is not persisted beyond the process.
     */
    public static boolean agreed;

    public static boolean loggedIn;

    public static String channel = "";

    public static String packageName = "";

    public static String deviceKey;

    public static String userName;

    public static String userToken;

    public static void update(boolean agreed, String channel, String packageName) {
        SessionState.agreed = agreed;
        SessionState.channel = channel;
        SessionState.packageName = packageName;
    }
}
