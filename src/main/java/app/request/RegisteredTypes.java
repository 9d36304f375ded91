/*
 * Immutable set of class keys, taken as a snapshot of a builder's map and queried by exact class.
 */
package app.request;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RegisteredTypes {
   private final Map types;

   RegisteredTypes(RegisteredTypesBuilder builder) {
      // Copies the builder's map, so later changes to the builder do not affect this instance.
      this.types = Collections.unmodifiableMap(new HashMap(builder.types));
   }

   public boolean isRegistered(Class type) {
      // Matches the exact Class key only; supertypes and subtypes of a registered class do not
      // count.
      return this.types.containsKey(type);
   }

   static final class RegisteredTypesBuilder {
      private final Map types = new HashMap();

      RegisteredTypes build() {
         return new RegisteredTypes(this);
      }
   }
}
