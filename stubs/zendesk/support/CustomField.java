// Stand-in for the Zendesk Support SDK (com.zendesk:support), not served by the registry: a ticket's custom field.
package zendesk.support;

public class CustomField {
    public final Long id;
    public final Object value;

    public CustomField(Long id, Object value) {
        this.id = id;
        this.value = value;
    }
}
