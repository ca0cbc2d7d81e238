// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.host;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/** The in-memory store: entity name to records by pk. What goes in or comes out is a copy. */
public class Store {
    private static final Map<String, Map<Long, DynamicObject>> ENTITIES = new HashMap<>();

    public static void clear() {
        ENTITIES.clear();
    }

    private static Map<Long, DynamicObject> records(String entity) {
        return ENTITIES.computeIfAbsent(entity, e -> new LinkedHashMap<>());
    }

    private static Map<Long, DynamicObject> records(DynamicObject record) {
        return records(record.getDynamicObjectType().getName());
    }

    public static Long toLong(Object pk) {
        return Long.valueOf(String.valueOf(pk));
    }

    /** The records that pass every filter; no filters: all. */
    public static List<DynamicObject> query(String entity, QFilter... filters) {
        return records(entity).values().stream()
                .filter(r -> filters == null || Stream.of(filters).allMatch(f -> f.test(r)))
                .map(DynamicObject::copy)
                .collect(Collectors.toList());
    }

    public static DynamicObject find(String entity, Object pk) {
        DynamicObject record = records(entity).get(toLong(pk));
        return record == null ? null : record.copy();
    }

    /** A record without a pk gets a new one; a stored one is replaced. */
    public static void save(DynamicObject record) {
        Map<Long, DynamicObject> records = records(record);
        long pk = toLong(record.getPkValue());
        if (pk == 0) {
            pk = records.keySet().stream().max(Long::compare).orElse(0L) + 1;
        }
        record.set("id", pk);
        records.put(pk, record.copy());
    }

    /** Only a stored record is changed; false for any other. */
    public static boolean update(DynamicObject record) {
        return records(record).replace(toLong(record.getPkValue()), record.copy()) != null;
    }

    public static boolean delete(DynamicObject record) {
        return records(record).remove(toLong(record.getPkValue())) != null;
    }
}
