/*
 * Reply of org-identity creation: the new bduid, its status and its registration time, read into
 * fields by JsonUtil.
 */
package kd.bsc.bcc.common.model.blockchain;

import java.util.Date;

/**
 * 组织数字身份
 */
public class OrgBduidInfo {
    private String bduid;
    private String status;
    private Date regTime;

    public String getBduid() {
        return bduid;
    }

    public String getStatus() {
        return status;
    }

    public Date getRegTime() {
        return regTime;
    }
}
