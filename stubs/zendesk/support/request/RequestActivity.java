// Stand-in for the Zendesk Support SDK (com.zendesk:support), not served by the registry: the "new request" screen
// of the help desk. The builder carries the custom fields and tags to it as extras; there is no help-desk account
// here, so the screen only holds what it was given.
package zendesk.support.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import zendesk.support.CustomField;

public class RequestActivity extends Activity {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final ArrayList<String> fields = new ArrayList<>();
        private final ArrayList<String> tags = new ArrayList<>();

        public Builder withCustomFields(List<CustomField> customFields) {
            // Each field goes into the intent extra as "id=value" text; the Zendesk SDK's builder
            // instead keeps the CustomField objects in its request configuration.
            for (CustomField f : customFields) fields.add(f.id + "=" + f.value);
            return this;
        }

        public Builder withTags(String... values) {
            for (String t : values) tags.add(t);
            return this;
        }

        public Intent intent(Context context) {
            return new Intent(context, RequestActivity.class)
                    .putStringArrayListExtra("custom_fields", fields)
                    .putStringArrayListExtra("tags", tags);
        }
    }
}
