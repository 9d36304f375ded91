package delegates;

import reflect.PropertyRef;

public interface ReadDelegate {
    /**
     * Returns the delegated value of the property for the given receiver.
     */
    Object getValue(Object thisRef, PropertyRef property);
}
