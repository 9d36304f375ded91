/*
 * Converts between org.json objects and plain Java objects by reflection over the fields of a
 * class and its direct superclass. Each field's JSON key is its JsonName value or else its Java
 * name. fromJson recurses into nested objects and into lists whose element type it reads from the
 * field's generic type. toJson recurses into list items.
 */
package app.rewards;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonMapper {

    public Object fromJson(JSONObject json, Class targetClass) {
        Object obj = null;
        try {
            // The target class needs an accessible no-argument constructor. Otherwise the
            // exception is caught below and the whole call returns null.
            obj = targetClass.newInstance();
            // Only the class and its direct superclass are scanned, so fields declared higher up
            // the hierarchy are never filled.
            ArrayList<Field> fields = getAllFields(targetClass);
            for (Field field : fields) {
                field.setAccessible(true);
                String jsonKey = getJsonKey(field);
                // Keys missing from the JSON leave the field at its constructor or default value.
                if (!json.has(jsonKey)) continue;
                Object value = json.get(jsonKey);
                if (value instanceof JSONObject) {
                    // A nested object is converted using the field's declared type, so that type
                    // must itself be constructible without arguments.
                    value = fromJson((JSONObject) value, field.getType());
                } else if (value instanceof JSONArray) {
                    Type fieldType = field.getGenericType();
                    // An array can only be filled into a generic field such as List<X>. A raw or
                    // non-generic field is logged and skipped.
                    if (!(fieldType instanceof ParameterizedType)) {
                        Logger.logError("json is array, but class var is " + fieldType);
                        continue;
                    }
                    ArrayList<Object> arrayList = new ArrayList<>();
                    // The first type argument is taken as the element class. Every array element
                    // must be a JSON object, or getJSONObject throws and the whole result becomes
                    // null.
                    Class<?> rawClasses = (Class<?>) ((ParameterizedType) fieldType).getActualTypeArguments()[0];
                    JSONArray jsonArray = ((JSONArray) value);
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        arrayList.add(fromJson(jsonArray.getJSONObject(i), rawClasses));
                    }
                    value = arrayList;
                } else if (value == JSONObject.NULL) {
                    continue;
                } else if (field.getType().isAssignableFrom(String.class)) {
                    value = value.toString();
                } else if (field.getType().isAssignableFrom(Integer.class)) {
                    value = Integer.parseInt(value.toString());
                }
                field.set(obj, value);
            }
            return obj;
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    public JSONObject toJson(Object obj) {
        JSONObject json = new JSONObject();
        // obj must not be null, because its runtime class is read before any field is visited.
        ArrayList<Field> fields = getAllFields(obj.getClass());
        for (Field field : fields) {
            // Each field has its own try block, so one failing field is logged and left out while
            // the rest are still written.
            try {
                field.setAccessible(true);
                String jsonKey = getJsonKey(field);
                Object value = field.get(obj);
                // Each list item is converted recursively with toJson into a JSON object inside a
                // JSONArray.
                if (value instanceof List) {
                    JSONArray array = new JSONArray();
                    for (Object item : (ArrayList) value) {
                        array.put(toJson(item));
                    }
                    value = array;
                } else {
                    value = field.get(obj);
                }
                // Android's JSONObject.put removes the key when the value is null, so null fields
                // never appear in the output.
                json.put(jsonKey, value);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return json;
    }

    /**
     * Only the first JsonName annotation found is used. A field without one is keyed by its exact
     * Java name.
     */
    public final String getJsonKey(Field field) {
        for (Annotation annotation : field.getDeclaredAnnotations()) {
            if (annotation instanceof JsonName) {
                return ((JsonName) annotation).value();
            }
        }
        return field.getName();
    }

    /**
     * Fields of the class itself are listed first, followed by those declared on the direct
     * superclass.
     */
    public final ArrayList<Field> getAllFields(Class targetClass) {
        ArrayList<Field> fields = new ArrayList<>();
        fields.addAll(Arrays.asList(targetClass.getDeclaredFields()));
        Class superClass = targetClass.getSuperclass();
        if (superClass != null) {
            fields.addAll(Arrays.asList(superClass.getDeclaredFields()));
        }
        return fields;
    }
}
