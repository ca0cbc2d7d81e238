// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * "=" and "in", joined by and. A dotted property looks into entry rows (any row matches) or a
 * referenced record. Values compare by their string form, a referenced record by its pk.
 */
public class QFilter {
    private String property;
    private String cp;
    private Object value;
    private List<QFilter> ands = new ArrayList<>();

    private QFilter() {
    }

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean test(DynamicObject record) {
        Collection<?> wanted = "in".equals(cp) ? (Collection<?>) value : Collections.singleton(value);
        Set<String> keys = wanted.stream().map(QFilter::key).collect(Collectors.toSet());
        return values(record, property).stream().anyMatch(v -> keys.contains(key(v)))
                && ands.stream().allMatch(f -> f.test(record));
    }

    private static List<Object> values(Object record, String path) {
        int dot = path.indexOf('.');
        Object value = record instanceof DynamicObject
                ? ((DynamicObject) record).get(dot < 0 ? path : path.substring(0, dot)) : null;
        if (dot < 0) {
            return Collections.singletonList(value);
        }
        List<Object> found = new ArrayList<>();
        for (Object row : value instanceof List ? (List<?>) value : Collections.singletonList(value)) {
            found.addAll(values(row, path.substring(dot + 1)));
        }
        return found;
    }

    private static String key(Object value) {
        return String.valueOf(value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
    }
}
