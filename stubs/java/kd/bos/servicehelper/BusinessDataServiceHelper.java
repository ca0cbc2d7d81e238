// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.servicehelper;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    public static DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(new DynamicObjectType(entity));
    }

    /** Null when no such record is stored. */
    public static DynamicObject loadSingle(Object pk, String entity) {
        return Store.find(entity, pk);
    }

    public static DynamicObject[] load(Object[] pks, DynamicObjectType type) {
        return load(type.getName(), "*", new QFilter("id", "in", Arrays.asList(pks)).toArray());
    }

    public static DynamicObject[] load(String entity, String selectProperties, QFilter[] filters) {
        return Store.query(entity, filters).toArray(new DynamicObject[0]);
    }
}
