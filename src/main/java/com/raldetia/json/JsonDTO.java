/*
 * Converts a subclass's fields to a JSONObject and back by reflection, and finds which keys
 * changed against older JSON. toJSON and settingFromJson both take their key-to-field map from
 * jsonFields and pass each value through toJsonValue or fromJsonValue. Those two converters
 * recurse into nested JsonDTO objects and collections. diffJson serializes the current object with
 * toJSON and checks each key against the old JSON with sameValue. The field map is rebuilt by
 * reflection on every call, and no state is kept between calls or instances.
 */
package com.raldetia.json;

import com.raldetia.json.annotation.JsonDateParam;
import com.raldetia.json.annotation.JsonDatePattern;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Maps the instance fields of a subclass (and of its superclasses up to this one) to and from a
 * JSONObject. The key is the JsonParam name or the field name; static, transient, synthetic and
 * JsonIgnore fields are left out. Null values are not written.
 */
public abstract class JsonDTO {

    /**
     * Each mapped field becomes at most one key, with its value converted by toJsonValue;
     * reflection and JSON failures are rethrown as JsonException.
     */
    public JSONObject toJSON() throws JsonException {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Field> entry : jsonFields(getClass()).entrySet()) {
                Object value = entry.getValue().get(this);
                // Because null fields produce no key, reading this JSON back with settingFromJson
                // leaves those fields at whatever value they already had.
                if (value != null) {
                    json.put(entry.getKey(), toJsonValue(entry.getValue(), value));
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new JsonException(e);
        }
        return json;
    }

    /**
     * Sets every mapped field whose key the JSON has; fields without a key keep their value. A
     * JSON null clears an object field and leaves a primitive one unchanged.
     */
    public void settingFromJson(JSONObject json) throws JsonException {
        if (json == null) {
            throw new JsonException("json is null");
        }
        for (Map.Entry<String, Field> entry : jsonFields(getClass()).entrySet()) {
            String key = entry.getKey();
            if (!json.has(key)) {
                continue;
            }
            Field field = entry.getValue();
            try {
                Object raw = json.get(key);
                // Checked before conversion because fromJsonValue would turn JSONObject.NULL into
                // the text "null" for a String field.
                if (raw == JSONObject.NULL) {
                    if (!field.getType().isPrimitive()) {
                        field.set(this, null);
                    }
                    continue;
                }
                field.set(this, fromJsonValue(field, field.getType(), field.getGenericType(), raw));
            } catch (IllegalAccessException | JSONException | RuntimeException e) {
                // RuntimeException is caught too, so an unknown enum name or a rejected field.set
                // is reported with its key; fields set before the failure keep their new values.
                throw new JsonException("field " + key + ": " + e.getMessage(), e);
            }
        }
    }

    /**
     * Without withRemoved, keys that this object no longer has are not reported.
     */
    public JSONObject diffJson(JSONObject oldJson) throws JsonException {
        return diffJson(oldJson, false);
    }

    /**
     * old must be non-null here, whereas the JSONObject overloads take a null old JSON as "every
     * key changed".
     */
    public JSONObject diffJson(JsonDTO old, boolean withRemoved) throws JsonException {
        return diffJson(old.toJSON(), withRemoved);
    }

    /**
     * The keys of this object whose value is not in the old JSON or differs from it. With
     * withRemoved, mapped keys that the old JSON has and this object no longer has are added as
     * JSON null.
     */
    public JSONObject diffJson(JSONObject oldJson, boolean withRemoved) throws JsonException {
        JSONObject current = toJSON();
        JSONObject diff = new JSONObject();
        try {
            Iterator<String> keys = current.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = current.get(key);
                // For example, current {"a":1,"b":2} against old {"a":1.0} gives {"b":2}, since
                // sameValue compares numbers as doubles.
                if (oldJson == null || !oldJson.has(key) || !sameValue(value, oldJson.get(key))) {
                    diff.put(key, value);
                }
            }
            if (withRemoved && oldJson != null) {
                for (String key : jsonFields(getClass()).keySet()) {
                    // Only keys mapped to fields are checked, and an old value that is already
                    // null is not reported again; for example, old {"c":5} with field c now null
                    // adds "c": null.
                    if (!current.has(key) && oldJson.has(key) && !oldJson.isNull(key)) {
                        diff.put(key, JSONObject.NULL);
                    }
                }
            }
        } catch (JSONException e) {
            throw new JsonException(e);
        }
        return diff;
    }

    /**
     * Walks from the given class up through its superclasses and stops before JsonDTO or Object,
     * taking subclass fields first. The LinkedHashMap keeps that order, and toJSON writes its keys
     * in it.
     */
    private static Map<String, Field> jsonFields(Class<?> type) {
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> c = type; c != null && c != JsonDTO.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.isAnnotationPresent(JsonIgnore.class)) {
                    continue;
                }
                JsonParam param = field.getAnnotation(JsonParam.class);
                String key = param != null ? param.name() : field.getName();
                // a subclass field hides a superclass field of the same key
                if (!fields.containsKey(key)) {
                    // Lets get and set reach private fields; this is done only for the field that
                    // wins its key.
                    field.setAccessible(true);
                    fields.put(key, field);
                }
            }
        }
        return fields;
    }

    /**
     * JsonDatePattern wins over JsonDateParam. A null result means no pattern, and the date is
     * then written and read as epoch milliseconds.
     */
    private static String datePattern(Field field) {
        JsonDatePattern pattern = field.getAnnotation(JsonDatePattern.class);
        if (pattern != null) {
            return pattern.value();
        }
        JsonDateParam param = field.getAnnotation(JsonDateParam.class);
        return param != null ? param.pattern() : null;
    }

    private static Object toJsonValue(Field field, Object value) throws JsonException {
        if (value instanceof Date) {
            // field is null only for collection items, so dates inside a collection are always
            // written as milliseconds.
            String pattern = field != null ? datePattern(field) : null;
            return pattern != null ? new SimpleDateFormat(pattern).format((Date) value) : ((Date) value).getTime();
        }
        if (value instanceof Enum) {
            // Written by constant name, which is the form Enum.valueOf in fromJsonValue expects
            // back.
            return ((Enum<?>) value).name();
        }
        if (value instanceof JsonDTO) {
            return ((JsonDTO) value).toJSON();
        }
        // Lists and sets alike become an array in iteration order; null items are kept as JSON
        // null so item positions are not lost.
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(item == null ? JSONObject.NULL : toJsonValue(null, item));
            }
            return array;
        }
        if (value instanceof Float) {
            // through the decimal text, so 0.1f is written as 0.1 and not 0.10000000149011612
            return Double.valueOf(value.toString());
        }
        if (value instanceof Character) {
            return value.toString();
        }
        // Strings, booleans and the other numeric types go into the JSONObject unchanged.
        return value;
    }

    /**
     * The branch is chosen by the declared field type, not by the JSON value. Numeric types also
     * accept numeric text through number(), and integer types truncate: 2.9 or "2.9" read into an
     * int gives 2.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object fromJsonValue(Field field, Class<?> type, Type genericType, Object raw)
            throws JsonException, JSONException {
        if (type == String.class) {
            return raw.toString();
        }
        if (type == int.class || type == Integer.class) {
            return number(raw).intValue();
        }
        if (type == long.class || type == Long.class) {
            return number(raw).longValue();
        }
        if (type == double.class || type == Double.class) {
            return number(raw).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return number(raw).floatValue();
        }
        if (type == short.class || type == Short.class) {
            return number(raw).shortValue();
        }
        if (type == byte.class || type == Byte.class) {
            return number(raw).byteValue();
        }
        // Accepts true or false in any letter case, or a number that is true when its int value is
        // non-zero: 2 gives true, 0.5 gives false, and "yes" fails.
        if (type == boolean.class || type == Boolean.class) {
            if (raw instanceof Boolean) {
                return raw;
            }
            if (raw instanceof Number) {
                return ((Number) raw).intValue() != 0;
            }
            String text = raw.toString();
            if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
                return Boolean.parseBoolean(text);
            }
            throw new JsonException("not a boolean: " + text);
        }
        if (type == char.class || type == Character.class) {
            String text = raw.toString();
            if (text.length() != 1) {
                throw new JsonException("not a character: " + text);
            }
            return text.charAt(0);
        }
        // The text must match a constant name exactly; otherwise Enum.valueOf throws
        // IllegalArgumentException, which settingFromJson reports as a JsonException.
        if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, raw.toString());
        }
        // A number is read as epoch milliseconds even when a pattern is set; without a pattern,
        // numeric text such as "1000" is read as milliseconds too.
        if (Date.class.isAssignableFrom(type)) {
            String pattern = field != null ? datePattern(field) : null;
            if (raw instanceof Number) {
                return new Date(((Number) raw).longValue());
            }
            if (pattern == null) {
                return new Date(number(raw).longValue());
            }
            try {
                return new SimpleDateFormat(pattern).parse(raw.toString());
            } catch (ParseException e) {
                throw new JsonException("date " + raw + " does not match " + pattern, e);
            }
        }
        if (type == JSONObject.class) {
            return raw instanceof JSONObject ? raw : new JSONObject(raw.toString());
        }
        if (type == JSONArray.class) {
            return raw instanceof JSONArray ? raw : new JSONArray(raw.toString());
        }
        // The nested type needs a no-argument constructor (see newInstance); its fields are filled
        // by the same settingFromJson rules.
        if (JsonDTO.class.isAssignableFrom(type)) {
            JsonDTO dto = newInstance(type);
            dto.settingFromJson(raw instanceof JSONObject ? (JSONObject) raw : new JSONObject(raw.toString()));
            return dto;
        }
        // The item type comes from the field's generic type, so List<Integer> reads [1,"2"] as [1,
        // 2]. A raw List keeps the parsed JSON values, and nested generics such as
        // List<List<Integer>> recurse with the inner type.
        if (Collection.class.isAssignableFrom(type)) {
            JSONArray array = raw instanceof JSONArray ? (JSONArray) raw : new JSONArray(raw.toString());
            Type itemType = itemType(genericType);
            Class<?> itemClass = rawClass(itemType);
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Object item = array.get(i);
                list.add(item == JSONObject.NULL ? null : fromJsonValue(null, itemClass, itemType, item));
            }
            return newCollection(type, list);
        }
        // Last resort: an Object field takes the parsed value as is, and any other type takes it
        // only when the value is already an instance of that type.
        if (type == Object.class || type.isInstance(raw)) {
            return raw;
        }
        throw new JsonException("unsupported field type " + type.getName());
    }

    /**
     * Numbers pass through; text is parsed as a double, so "12" becomes 12.0 before the caller
     * narrows it.
     */
    private static Number number(Object raw) throws JsonException {
        if (raw instanceof Number) {
            return (Number) raw;
        }
        try {
            return Double.valueOf(raw.toString());
        } catch (NumberFormatException e) {
            throw new JsonException("not a number: " + raw, e);
        }
    }

    /**
     * Returns the first type argument, reading "? extends X" as X; for example, List<? extends
     * Number> gives Number, and a non-generic field gives Object.
     */
    private static Type itemType(Type genericType) {
        if (genericType instanceof ParameterizedType) {
            Type item = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            if (item instanceof WildcardType) {
                item = ((WildcardType) item).getUpperBounds()[0];
            }
            return item;
        }
        return Object.class;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> newCollection(Class<?> type, List<Object> items) throws JsonException {
        // Picks the first of ArrayList, LinkedHashSet, TreeSet and ArrayDeque that the declared
        // type can hold: List or Collection gets the list itself, Set gets an ordered set without
        // duplicates, SortedSet gets a TreeSet, and Queue gets an ArrayDeque. TreeSet and
        // ArrayDeque refuse null items.
        if (type.isAssignableFrom(ArrayList.class)) {
            return items;
        }
        if (type.isAssignableFrom(LinkedHashSet.class)) {
            return new LinkedHashSet<>(items);
        }
        if (type.isAssignableFrom(TreeSet.class)) {
            return new TreeSet<>(items);
        }
        if (type.isAssignableFrom(ArrayDeque.class)) {
            return new ArrayDeque<>(items);
        }
        // Any other concrete collection type needs a no-argument constructor.
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Collection<Object> collection = (Collection<Object>) constructor.newInstance();
            collection.addAll(items);
            return collection;
        } catch (ReflectiveOperationException e) {
            throw new JsonException("cannot create " + type.getName(), e);
        }
    }

    /**
     * The constructor may be private; an abstract type or one without a no-argument constructor
     * fails with JsonException.
     */
    private static JsonDTO newInstance(Class<?> type) throws JsonException {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (JsonDTO) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JsonException("cannot create " + type.getName(), e);
        }
    }

    /**
     * Objects are compared key by key in any order, and arrays element by element in order. Other
     * values are compared by their text, so true and "true" count as equal, and JSONObject.NULL
     * equals only itself.
     */
    private static boolean sameValue(Object a, Object b) throws JSONException {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a == JSONObject.NULL || b == JSONObject.NULL) {
            return false;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a instanceof JSONObject && b instanceof JSONObject) {
            JSONObject x = (JSONObject) a;
            JSONObject y = (JSONObject) b;
            if (x.length() != y.length()) {
                return false;
            }
            Iterator<String> keys = x.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!y.has(key) || !sameValue(x.get(key), y.get(key))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray x = (JSONArray) a;
            JSONArray y = (JSONArray) b;
            if (x.length() != y.length()) {
                return false;
            }
            for (int i = 0; i < x.length(); i++) {
                if (!sameValue(x.get(i), y.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return a.toString().equals(b.toString());
    }
}
