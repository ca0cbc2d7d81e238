// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static List<DynamicObject> query(String entity, String selectFields, QFilter[] filters) {
        return Store.query(entity, filters);
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return !Store.query(entity, filters).isEmpty();
    }
}
