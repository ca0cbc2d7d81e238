/*
 * Supplies localized tip texts. Each method looks up key BccFeedbackUtils_N in project
 * bsc-bcc-plugin through ResManager.loadKDString, with the Chinese text as the default. Several
 * methods carry the service error code they answer. CommonLayerTest expects 61001, 61002 and 61004
 * to 61006 to show these tips, while 61003 and a missing code fall back to getTipBlockChainError.
 */
package kd.bsc.bcc.common.util;

import kd.bos.dataentity.resource.ResManager;

/**
 * 提示信息
 */
public class BccFeedbackUtils {

    /**
     * Every lookup in this class shares this project name.
     */
    private static final String PROJECT = "bsc-bcc-plugin";

    // 61001
    public static String getTipServiceCenterInvalidParams() {
        return ResManager.loadKDString("客户端ID或客户端密钥错误，请检查服务中心参数", "BccFeedbackUtils_0", PROJECT, new Object[0]);
    }

    // 61002
    public static String getTipClientStatusDisable() {
        return ResManager.loadKDString("客户端已被禁用", "BccFeedbackUtils_1", PROJECT, new Object[0]);
    }

    // 61004
    public static String getTipNetworkNotRunning() {
        return ResManager.loadKDString("区块链网络未运行", "BccFeedbackUtils_2", PROJECT, new Object[0]);
    }

    // 61005
    public static String getTipChainNotFound() {
        return ResManager.loadKDString("账本不存在", "BccFeedbackUtils_3", PROJECT, new Object[0]);
    }

    // 61006
    public static String getTipChainStatusForbid() {
        return ResManager.loadKDString("账本已被禁用", "BccFeedbackUtils_4", PROJECT, new Object[0]);
    }

    public static String getTipBlockChainError() {
        // Generic remote-failure text; per the tests it is also shown for code 61003 and for a
        // missing code.
        return ResManager.loadKDString("区块链服务调用失败，请稍后重试", "BccFeedbackUtils_5", PROJECT, new Object[0]);
    }

    public static String getTipServiceCenterSetDefaultMultiSelect() {
        // Shown when the set-default operation runs with more than one row selected.
        return ResManager.loadKDString("只能选择一个服务中心设为默认", "BccFeedbackUtils_6", PROJECT, new Object[0]);
    }

    public static String getTipBillListNotSelect() {
        // Shown when a list operation runs with no row selected.
        return ResManager.loadKDString("请选择一条数据", "BccFeedbackUtils_7", PROJECT, new Object[0]);
    }

    public static String getTipOrgBduIdDisableStatus() {
        // Shown when stopping an identity that is already stopped; LocalFormsTest expects it for
        // user identities too.
        return ResManager.loadKDString("数字身份已是停用状态", "BccFeedbackUtils_8", PROJECT, new Object[0]);
    }

    public static String getTipOrgBduIdEnableStatus() {
        return ResManager.loadKDString("数字身份已是启用状态", "BccFeedbackUtils_9", PROJECT, new Object[0]);
    }

    public static String getTipOrgBduIdDeleteStatus() {
        // Deletion is refused unless the identity is stopped.
        return ResManager.loadKDString("只能删除停用状态的数字身份", "BccFeedbackUtils_10", PROJECT, new Object[0]);
    }

    public static String getTipParamNull(String paramName) {
        // The localized pattern must keep %s; e.g. "所选服务中心" is inserted before 不能为空.
        return String.format(ResManager.loadKDString("%s不能为空", "BccFeedbackUtils_11", PROJECT, new Object[0]), paramName);
    }

    public static String getTipOrgBduIdParentNotExist() {
        // Shown when registering an org identity while its parent org has none.
        return ResManager.loadKDString("请先创建上一级组织对应的组织数字身份!", "BccFeedbackUtils_12", PROJECT, new Object[0]);
    }

    public static String getTipOrgBduIdExists() {
        // Shown on a second registration for the same org.
        return ResManager.loadKDString("不可重复创建该组织数字身份!", "BccFeedbackUtils_13", PROJECT, new Object[0]);
    }
}
