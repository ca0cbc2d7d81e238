/*
 * Immutable bundle of the four values needed to reach a service center. The client id and secret
 * match the parameters of KbdusClient.getToken, and the network id and chain name match those of
 * BlockchainApiClient.getChainBriefInfo. ServiceCenterDao.prepareServiceCenter builds it from a
 * stored row.
 */
package kd.bsc.bcc.common.model;

/**
 * 服务中心的连接参数
 */
public class ServiceCenter {
    private final String clientId;
    private final String clientSecret;
    private final String networkId;
    private final String chainName;

    public ServiceCenter(String clientId, String clientSecret, String networkId, String chainName) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.networkId = networkId;
        this.chainName = chainName;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getChainName() {
        return chainName;
    }
}
