/*
 * Tree-list plugin for user digital identities. "new" is always cancelled and replaced by a modal
 * popup for the org of the selected tree node. The popup opens only when OrgBduidDao reports that
 * the org has an identity registered. After stop or start, each succeeded record gets its
 * enable_status set, all are saved in one batch, and the selection is cleared. The list refreshes
 * after every operation. When the popup closes, a success notice appears only if it returned
 * "true".
 */
package kd.bsc.bcc.plugin;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bsc.bcc.common.dao.OrgBduidDao;

public class UserBduIdList extends BaseBduIdTreeListPlugin {

    private static Log log = LogFactory.getLog(UserBduIdList.class);

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);

        FormOperate formOperate = (FormOperate) args.getSource();
        if ("new".equals(formOperate.getOperateKey())) {
            // Cancelled first, so the built-in new never runs, whether the org check passes or
            // fails.
            args.setCancel(true);
            String org = getCurrentNodeId();
            // The current tree node id is parsed as a long org id before the existence check.
            if (!OrgBduidDao.existOrgBduId(Long.valueOf(org))) {
                this.getView().showErrorNotification(ResManager.loadKDString("选中组织的未注册任何数字身份，请先注册组织身份",
                        "UserBduIdList_0", "bsc-bcc-plugin"));
                return;
            }
            openNewWindow(org);
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();


        if (StringUtils.equals(formOperate.getOperateKey(), "stop")) {
            // Only succeeded keys are updated, so rows whose operation failed keep their stored
            // status.
            updateEnableStatusByRows(args.getOperationResult().getSuccessPkIds(), "Disable");
            clearSelection();
        } else if (StringUtils.equals(formOperate.getOperateKey(), "start")) {
            updateEnableStatusByRows(args.getOperationResult().getSuccessPkIds(), "Usable");
            clearSelection();
        }
        refreshBillList();
    }

    private void updateEnableStatusByRows(List<Object> pks, String status) {
        // Each key is loaded on its own, and all the loaded objects are saved together in a single
        // update call. An empty key list skips the save.
        DynamicObject[] updateObj = pks.stream().map(pk -> {
            DynamicObject obj = BusinessDataServiceHelper.loadSingle(pk, "bcc_user_bduid");
            obj.set("enable_status", status);
            return obj;
        }).toArray(DynamicObject[]::new);
        if (0 != updateObj.length) {
            SaveServiceHelper.update(updateObj);
        }
    }

    private void openNewWindow(String org) {
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("bcc_user_bduid_newpop");
        showParameter.setCaption(ResManager.loadKDString("新增人员数字身份", "UserBduIdList_1", "bsc-bcc-plugin"));
        // This action id is the one closedCallBack matches to handle the popup's result.
        showParameter.setCloseCallBack(new CloseCallBack(this, "bcc_user_bduid_newpop_close"));
        //增加自定义参数
        showParameter.setCustomParam("org", org);
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        this.getView().showForm(showParameter);
    }

    private String getCurrentNodeId() {
        return (String) this.getTreeModel().getCurrentNodeId();
    }


    @Override
    public void closedCallBack(ClosedCallBackEvent e) {
        super.closedCallBack(e);
        if ("bcc_user_bduid_newpop_close".equals(e.getActionId())) {
            // The return data is expected as a string, and only "true" shows the notice. The list
            // is refreshed for this action whatever the popup returned.
            String result = (String) e.getReturnData();
            if (Boolean.TRUE.toString().equals(result)) {
                this.getView().showSuccessNotification(ResManager.loadKDString("保存成功。", "UserBduIdList_2", "bsc-bcc-plugin"));
            }
            refreshBillList();
        }
        // updateView runs for every closed callback, not only for the identity popup.
        this.getView().updateView();
    }

}
