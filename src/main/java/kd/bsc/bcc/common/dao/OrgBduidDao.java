/*
 * Answers whether org digital-identity rows exist in bcc_org_bduid, either for one service center
 * and org or for an org under any center. Both checks use QueryServiceHelper.exists.
 */
package kd.bsc.bcc.common.dao;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 组织数字身份数据访问
 */
public class OrgBduidDao {

    private static final String ENTITY = "bcc_org_bduid";

    /**
     * 组织在该服务中心下是否已有数字身份
     */
    public static boolean existOrgBduid(Object serviceCenterId, Object orgId) {
        QFilter filter = new QFilter("service_center", "=", serviceCenterId).and(new QFilter("org", "=", orgId));
        return QueryServiceHelper.exists(ENTITY, filter.toArray());
    }

    /**
     * 组织在任一服务中心下是否已有数字身份
     */
    public static boolean existOrgBduId(Long orgId) {
        // Unlike existOrgBduid, this ignores service_center, so a row under any center counts;
        // note the two names differ only in the case of "Id".
        return QueryServiceHelper.exists(ENTITY, new QFilter("org", "=", orgId).toArray());
    }
}
