/*
 * Immutable row describing one node of a service network: service name, company, digital identity,
 * access, apply time and status. All of these are fixed in the constructor and exposed through
 * getters only.
 */
package kd.bsc.bcc.common.model;

/**
 * 服务网络中的一个服务中心（代理节点）
 */
public class NetworkServiceCenter {
    private final String serviceName;
    private final String company;
    private final String bduId;
    private final String access;
    // epoch milliseconds
    private final long applyTime;
    private final String status;

    /**
     * Arguments are stored as given with no checks, so any field except the primitive applyTime
     * may be null.
     */
    public NetworkServiceCenter(String serviceName, String company, String bduId, String access, long applyTime, String status) {
        this.serviceName = serviceName;
        this.company = company;
        this.bduId = bduId;
        this.access = access;
        this.applyTime = applyTime;
        this.status = status;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getCompany() {
        return company;
    }

    public String getBduId() {
        return bduId;
    }

    public String getAccess() {
        return access;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public String getStatus() {
        return status;
    }
}
