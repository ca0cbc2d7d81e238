/*
 * Reply of the token call; Jackson fills accessToken through the field.
 */
package kd.bsc.bcc.common.model.blockchain;

/**
 * 客户端访问令牌
 */
public class BlockchainToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
