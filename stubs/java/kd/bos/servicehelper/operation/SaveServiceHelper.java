// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Store;

public class SaveServiceHelper {
    public static void save(DynamicObject[] records) {
        for (DynamicObject record : records) {
            Store.save(record);
        }
    }

    public static void update(DynamicObject record) {
        Store.update(record);
    }

    public static void update(DynamicObject[] records) {
        for (DynamicObject record : records) {
            Store.update(record);
        }
    }
}
