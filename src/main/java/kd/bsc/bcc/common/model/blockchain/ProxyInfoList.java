/*
 * Wrapper for the proxys reply, whose JSON holds the proxies under the key list.
 */
package kd.bsc.bcc.common.model.blockchain;

import java.util.List;

/**
 * 网络中的代理列表
 */
public class ProxyInfoList {
    private List<ProxyInfo> list;

    public List<ProxyInfo> getList() {
        return list;
    }
}
