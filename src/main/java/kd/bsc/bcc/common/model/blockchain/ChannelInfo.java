/*
 * One ledger entry from the channels reply: its name and whether it is enabled.
 */
package kd.bsc.bcc.common.model.blockchain;

/**
 * 账本（通道）信息
 */
public class ChannelInfo {
    private String name;
    private boolean enable;

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }
}
