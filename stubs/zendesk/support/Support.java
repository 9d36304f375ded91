// Stand-in for the Zendesk Support SDK (com.zendesk:support), not served by the registry: the help-centre language.
package zendesk.support;

import java.util.Locale;

public enum Support {
    INSTANCE;

    private Locale helpCenterLocaleOverride;

    public void setHelpCenterLocaleOverride(Locale locale) {
        helpCenterLocaleOverride = locale;
    }

    public Locale getHelpCenterLocaleOverride() {
        return helpCenterLocaleOverride;
    }
}
