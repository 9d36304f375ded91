/*
 * Read-only property delegate that returns a value for the owning object and the Kotlin property
 * metadata.
 */
package delegates;

import kotlin.reflect.KProperty;

public interface ReadDelegate {
    Object getValue(Object thisRef, KProperty property);
}
