/*
 * Converts TL objects to and from fastjson trees by reflection. encode walks an object's cached
 * public fields and recurses through encodeValue, leaving out null fields. decode reads the type
 * name, builds the registered class through its no-argument constructor, and fills each field
 * through decodeValue, which uses the field's declared and generic type to rebuild nested objects,
 * lists, byte arrays and scalars. The name-to-class table is built once when the class loads; the
 * per-class field lists are cached lazily under a lock.
 */
package org.telegram.tgnet;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The wire form of TL objects: an object is {"type": "<simple class name>", "data": {its public
 * fields}}, nested objects the same way, lists as arrays, byte arrays as base64 text. Types are
 * looked up by simple name among the classes nested in TLRPC and TLPhone.
 */
final class TLJson {

    /**
     * Filled only by the static block below and read afterwards, keyed by simple class name.
     */
    private static final Map<String, Class<?>> types = new HashMap<>();
    /**
     * Shared cache of reflected fields per class, touched only inside the synchronized fieldsOf.
     */
    private static final Map<Class<?>, List<Field>> fields = new HashMap<>();

    static {
        // TLPhone is scanned after TLRPC, so a simple name present in both would map to the
        // TLPhone class.
        for (Class<?> holder : new Class<?>[]{TLRPC.class, TLPhone.class}) {
            for (Class<?> c : holder.getDeclaredClasses()) {
                // Nested classes that do not extend TLObject, such as plain JSON beans, are left
                // out and can't be decoded by name.
                if (TLObject.class.isAssignableFrom(c)) {
                    types.put(c.getSimpleName(), c);
                }
            }
        }
    }

    private TLJson() {
    }

    static JSONObject encode(TLObject object) {
        JSONObject data = new JSONObject();
        for (Field field : fieldsOf(object.getClass())) {
            try {
                Object value = encodeValue(field.get(object));
                // Null fields are not written, so decoding such JSON leaves the field at its
                // default, for example a list field's initializer.
                if (value != null) {
                    data.put(field.getName(), value);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        JSONObject json = new JSONObject();
        json.put("type", object.getClass().getSimpleName());
        json.put("data", data);
        return json;
    }

    private static Object encodeValue(Object value) {
        if (value instanceof TLObject) {
            return encode((TLObject) value);
        } else if (value instanceof byte[]) {
            return Base64.getEncoder().encodeToString((byte[]) value);
        } else if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                // Null list items stay as JSON nulls, so positions in the list are kept.
                array.add(encodeValue(item));
            }
            return array;
        }
        return value;
    }

    /**
     * Null for null; throws for an unknown type name.
     */
    static TLObject decode(JSONObject json) {
        if (json == null) {
            return null;
        }
        String typeName = json.getString("type");
        Class<?> type = types.get(typeName);
        if (type == null) {
            throw new IllegalArgumentException("unknown TL type " + typeName);
        }
        try {
            // Needs a no-argument constructor; a type that declares only parameter constructors
            // fails here with the wrapped reflective error.
            TLObject object = (TLObject) type.getDeclaredConstructor().newInstance();
            JSONObject data = json.getJSONObject("data");
            if (data != null) {
                for (Field field : fieldsOf(type)) {
                    Object value = data.get(field.getName());
                    // A present value is always set; an explicit JSON null is set only on
                    // non-primitive fields, which clears a list initializer to null, while a
                    // missing key or a null for an int leaves the default.
                    if (value != null || !field.getType().isPrimitive() && data.containsKey(field.getName())) {
                        field.set(object, decodeValue(value, field.getType(), field.getGenericType()));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("can't make " + typeName, e);
        }
    }

    private static Object decodeValue(Object value, Class<?> type, Type genericType) {
        if (value == null) {
            return null;
        }
        if (TLObject.class.isAssignableFrom(type)) {
            // The class comes from the nested "type" name rather than the declared field type, so
            // a subclass such as TL_user comes back as itself in a User field.
            return decode((JSONObject) value);
        } else if (type == byte[].class) {
            return Base64.getDecoder().decode((String) value);
        } else if (List.class.isAssignableFrom(type)) {
            // For ArrayList<Long> the item class is Long; a raw List gives Object, and a nested
            // generic item such as a list of lists also falls back to Object.
            Type itemType = genericType instanceof ParameterizedType ? ((ParameterizedType) genericType).getActualTypeArguments()[0] : Object.class;
            Class<?> itemClass = itemType instanceof Class ? (Class<?>) itemType : Object.class;
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (JSONArray) value) {
                list.add(decodeValue(item, itemClass, itemType));
            }
            return list;
        }
        // Scalars are converted to the target type, e.g. a JSON number read as Integer 5 becomes
        // 5L for a long field.
        return TypeUtils.cast(value, type, ParserConfig.getGlobalInstance());
    }

    /**
     * Public instance fields of the class and its supertypes up to TLObject.
     */
    private static synchronized List<Field> fieldsOf(Class<?> type) {
        List<Field> list = fields.get(type);
        if (list == null) {
            list = new ArrayList<>();
            // Walks from the class itself up through its superclasses, so subclass fields come
            // first and fields of TLObject and Object are never included.
            for (Class<?> c = type; c != TLObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int m = field.getModifiers();
                    // Only public, non-static, non-final, non-transient fields travel, so
                    // constants and transient fields never appear in the JSON.
                    if (Modifier.isPublic(m) && !Modifier.isStatic(m) && !Modifier.isFinal(m) && !Modifier.isTransient(m)) {
                        list.add(field);
                    }
                }
            }
            fields.put(type, list);
        }
        return list;
    }
}
