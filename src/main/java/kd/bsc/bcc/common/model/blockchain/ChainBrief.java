/*
 * Chain figures from the chain-brief reply, filled by JsonUtil through the fields; numbers missing
 * from the reply stay 0.
 */
package kd.bsc.bcc.common.model.blockchain;

/**
 * 区块链简要信息
 */
public class ChainBrief {
    private long blockNumber;
    // epoch milliseconds
    private long startTime;
    private long totalTransactions;

    public long getBlockNumber() {
        return blockNumber;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTotalTransactions() {
        return totalTransactions;
    }
}
