package delegates;

import reflect.PropertyRef;

/**
 * Adds a setter to the read contract, for properties that can be written.
 */
public interface ReadWriteDelegate extends ReadDelegate {
    @Override
    Object getValue(Object thisRef, PropertyRef property);

    void setValue(Object thisRef, PropertyRef property, Object value);
}
