/*
 * Holds what the service network's nodes control shows: the list of service centers plus chain
 * figures like those in ChainBrief. There are only setters, so the fields are read directly, as
 * the field-based mapper in JsonUtil does.
 */
package kd.bsc.bcc.common.model;

import java.util.List;

/**
 * 区块链简要信息及其服务中心, 显示在服务网络的'nodes'控件
 */
public class ChainBriefWithServiceCenters {
    private List<NetworkServiceCenter> nodes;
    /**
     * Set by the caller separately from nodes; nothing here keeps it equal to nodes.size().
     */
    private int nodeNumber;
    private long blockNumber;
    // epoch milliseconds
    private long startTime;
    private long totalTransactions;

    public void setNodes(List<NetworkServiceCenter> nodes) {
        this.nodes = nodes;
    }

    public void setNodeNumber(int nodeNumber) {
        this.nodeNumber = nodeNumber;
    }

    public void setBlockNumber(long blockNumber) {
        this.blockNumber = blockNumber;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTotalTransactions(long totalTransactions) {
        this.totalTransactions = totalTransactions;
    }
}
