/*
 * Holds three boolean feature flags parsed from the auth response, all false until set.
 * BaseAuthTask fills them and reads them on the main thread to choose between starting the test
 * tool and preloading ads.
 */
package ad.helper.openbidding.initialize;

public class AuthData {
    private boolean preload;
    private boolean tools;
    private boolean arpm;

    public AuthData() { }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isTools() {
        return tools;
    }

    public void setTools(boolean tools) {
        this.tools = tools;
    }

    public boolean isArpm() {
        return arpm;
    }

    public void setArpm(boolean arpm) {
        this.arpm = arpm;
    }

    @Override
    public String toString() {
        return "AuthData{" +
                "preload=" + preload +
                ", tools=" + tools +
                ", arpm=" + arpm +
                '}';
    }
}
