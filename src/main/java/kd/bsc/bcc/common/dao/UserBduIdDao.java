/*
 * Checks whether a user digital-identity row in bcc_user_bduid matches a given service center, org
 * and user, with all three conditions combined by AND.
 */
package kd.bsc.bcc.common.dao;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 人员数字身份数据访问
 */
public class UserBduIdDao {

    /**
     * 人员在该服务中心和组织下是否已有数字身份
     */
    public static boolean existUserBduId(Long serviceCenterId, Long orgId, Long userId) {
        QFilter filter = new QFilter("service_center", "=", serviceCenterId)
                .and(new QFilter("org", "=", orgId))
                .and(new QFilter("user", "=", userId));
        // Returns false if any of the three values differs; e.g. the same center and user under
        // another org does not match.
        return QueryServiceHelper.exists("bcc_user_bduid", filter.toArray());
    }
}
