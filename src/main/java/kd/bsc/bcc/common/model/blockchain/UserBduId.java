/*
 * Reply of user-identity creation, holding only the new bduid.
 */
package kd.bsc.bcc.common.model.blockchain;

/**
 * 人员数字身份
 */
public class UserBduId {
    private String bduid;

    public String getBduid() {
        return bduid;
    }
}
