/*
 * Mutable summary of one service center for the nodes control: its number, name, chain name,
 * whether it is the default, and its creation time. Number and names can only be written here,
 * while the default flag and creation time can also be read back.
 */
package kd.bsc.bcc.common.model;

import java.util.Date;

/**
 * 服务中心简要信息, 显示在服务网络的'nodes'控件
 */
public class ServiceCenterBrief {
    private String number;
    private String serviceCenterName;
    private String chainName;
    private boolean defaultServiceCenter;
    /**
     * The Date is stored by reference, so later changes to the passed object also show here.
     */
    private Date createTime;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setServiceCenterName(String serviceCenterName) {
        this.serviceCenterName = serviceCenterName;
    }

    public void setChainName(String chainName) {
        this.chainName = chainName;
    }

    public boolean isDefaultServiceCenter() {
        return defaultServiceCenter;
    }

    public void setDefaultServiceCenter(boolean defaultServiceCenter) {
        this.defaultServiceCenter = defaultServiceCenter;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
