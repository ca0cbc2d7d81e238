// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.dataentity.entity;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

/** A record: named values, its pk in "id" (0 until stored), entry rows as lists of records. */
public class DynamicObject {
    private final DynamicObjectType type;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
        values.put("id", 0L);
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public Object getPkValue() {
        return values.get("id");
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public Date getDate(String key) {
        return (Date) get(key);
    }

    public LocaleString getLocaleString(String key) {
        return new LocaleString(getString(key));
    }

    /** A copy with its own entry rows; referenced records are shared. */
    @SuppressWarnings("unchecked")
    public DynamicObject copy() {
        DynamicObject copy = new DynamicObject(type);
        values.forEach((key, value) -> copy.set(key, value instanceof List
                ? ((List<DynamicObject>) value).stream().map(DynamicObject::copy).collect(Collectors.toList())
                : value));
        return copy;
    }

    /** Referenced records are shown by their pk. */
    @Override
    public String toString() {
        StringJoiner text = new StringJoiner(", ", "{", "}");
        values.forEach((key, value) -> text.add(key + "="
                + (value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value)));
        return text.toString();
    }
}
