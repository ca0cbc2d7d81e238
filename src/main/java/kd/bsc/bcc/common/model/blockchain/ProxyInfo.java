/*
 * Proxy description returned by the proxy call and listed by the proxys call, deserialized field
 * by field through JsonUtil. Reply keys without a matching field are ignored, and absent keys
 * leave null, or 0 for applyTime.
 */
package kd.bsc.bcc.common.model.blockchain;

/**
 * 服务中心代理信息
 */
public class ProxyInfo {
    private String proxyId;
    private String bduid;
    private String name;
    private String organization;
    private String description;
    private String networkId;
    private String access;
    private String status;
    // epoch milliseconds
    private long applyTime;

    public String getProxyId() {
        return proxyId;
    }

    public String getBduid() {
        return bduid;
    }

    public String getName() {
        return name;
    }

    public String getOrganization() {
        return organization;
    }

    public String getDescription() {
        return description;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getAccess() {
        return access;
    }

    public String getStatus() {
        return status;
    }

    public long getApplyTime() {
        return applyTime;
    }
}
