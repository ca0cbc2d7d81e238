/*
 * Loads and updates rows of bcc_service_center through BusinessDataServiceHelper and
 * SaveServiceHelper. The lookups by number and by default flag share first, which returns the
 * first loaded row or null. prepareServiceCenter copies a loaded row's connection fields into a
 * ServiceCenter.
 */
package kd.bsc.bcc.common.dao;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bsc.bcc.common.constant.BccConstants;
import kd.bsc.bcc.common.model.ServiceCenter;

/**
 * 服务中心数据访问
 */
public class ServiceCenterDao {

    private static final String ENTITY = "bcc_service_center";

    public static DynamicObject[] getByPkIds(Object[] pkIds) {
        // pkIds must not be null, because Arrays.asList would throw NullPointerException.
        return BusinessDataServiceHelper.load(ENTITY, "*", new QFilter("id", "in", Arrays.asList(pkIds)).toArray());
    }

    /**
     * 修改服务中心的'default'并保存
     */
    public static void batchUpdateDefaultFlag(DynamicObject[] serviceCenters, Boolean defaultFlag) {
        for (DynamicObject serviceCenter : serviceCenters) {
            // Only the in-memory objects change in this loop; nothing is stored until the single
            // update call below, which saves them all.
            serviceCenter.set("default", defaultFlag);
        }
        SaveServiceHelper.update(serviceCenters);
    }

    /**
     * 默认服务中心, 没有时返回 null
     */
    public static DynamicObject getDefaultServiceCenterDynamicObject() {
        // If several rows carry default true, the one returned depends on load order.
        return first(new QFilter("default", "=", BccConstants.VALUE_SERVICE_CENTER_DEFAULT_TRUE));
    }

    public static DynamicObject getServiceCenterByNumber(String number) {
        return first(new QFilter("number", "=", number));
    }

    public static ServiceCenter prepareServiceCenter(DynamicObject serviceCenter) {
        // Reads the four connection fields by key and keeps them in the order the ServiceCenter
        // constructor expects.
        return new ServiceCenter(serviceCenter.getString("clientid"), serviceCenter.getString("clientsecret"),
                serviceCenter.getString("networkid"), serviceCenter.getString("chainname"));
    }

    private static DynamicObject first(QFilter filter) {
        DynamicObject[] serviceCenters = BusinessDataServiceHelper.load(ENTITY, "*", filter.toArray());
        // An empty result gives null rather than an exception, so callers must check for it.
        return serviceCenters.length == 0 ? null : serviceCenters[0];
    }
}
