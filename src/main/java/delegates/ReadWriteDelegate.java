/*
 * Extends ReadDelegate with setValue, so a delegate can also store a new value for the property.
 */
package delegates;

import kotlin.reflect.KProperty;

public interface ReadWriteDelegate extends ReadDelegate {
    @Override
    Object getValue(Object thisRef, KProperty property);

    void setValue(Object thisRef, KProperty property, Object value);
}
