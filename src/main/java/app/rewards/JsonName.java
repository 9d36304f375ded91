/*
 * Marks a field with the JSON key JsonMapper should use in place of the field's Java name. Runtime
 * retention is what lets reflection see it.
 */
package app.rewards;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonName {
    public String value();
}
