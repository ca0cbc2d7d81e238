/*
 * Wraps two calls to the same HTTP service that KbdusClient uses. Each call builds a map body and
 * sends it through KbdusClient.call, then maps the JSON reply with JsonUtil. Any failure surfaces
 * as a KDException from those two helpers.
 */
package kd.bsc.bcc.common.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;

import kd.bsc.bcc.common.model.blockchain.ChainBrief;
import kd.bsc.bcc.common.model.blockchain.ChannelInfo;
import kd.bsc.bcc.common.util.JsonUtil;

/**
 * 区块链接口, on the same service as KbdusClient.
 */
public class BlockchainApiClient {

    /**
     * 代理所在网络的账本
     */
    public static List<ChannelInfo> getChannels(String accessToken, String bduid) {
        Map<String, Object> body = new HashMap<>();
        body.put("bduid", bduid);
        // The anonymous TypeReference keeps the List element type, so Jackson builds ChannelInfo
        // items rather than maps.
        return JsonUtil.parse(KbdusClient.call("/channels", accessToken, body), new TypeReference<List<ChannelInfo>>() {
        });
    }

    public static ChainBrief getChainBriefInfo(String networkId, String chainName) {
        Map<String, Object> body = new HashMap<>();
        body.put("networkId", networkId);
        body.put("chainName", chainName);
        // A null token is passed, so call adds no access_token header to this request.
        return JsonUtil.parse(KbdusClient.call("/chain-brief", null, body), ChainBrief.class);
    }
}
