/*
 * Checks and completes stop, start and delete on one organization digital identity in its edit
 * form. Before each operation, the usage_status currently in the model decides whether it may run:
 * stop is refused when the status is already "Disable", start when it is already "Usable", and
 * delete unless it is "Disable". After a stop or start succeeds, enableDisableOrgBduid writes the
 * new status and a modifier stamp through the model and stores the entity at once. Closing any
 * child window refreshes the form.
 */
package kd.bsc.bcc.plugin;

import java.util.Date;
import java.util.EventObject;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bsc.bcc.common.constant.ApiErrorCode;
import kd.bsc.bcc.common.util.BccFeedbackUtils;

/**
 * 组织数字身份编辑界面插件
 */
public class OrgBduidEdit extends AbstractBillPlugIn {


    @Override
    public void registerListener(EventObject e) {

        super.registerListener(e);
        this.addItemClickListeners("tbmain");
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {

        super.beforeDoOperation(args);

        // The status is read from the form model, so an unsaved edit on screen counts; every
        // comparison below ignores case.
        String usageStatus = this.getModel().getDataEntity(true).getString("usage_status");
        FormOperate formOperate = (FormOperate) args.getSource();

        // Each refusal shows a tip and cancels the operation, so the stored record is not touched.
        if ("stop".equalsIgnoreCase(formOperate.getOperateKey())) {
            //数据状态：不可用
            if ("Disable".equalsIgnoreCase(usageStatus)) {
                this.getView().showTipNotification(BccFeedbackUtils.getTipOrgBduIdDisableStatus(), ApiErrorCode.TIP_NOTIFICATION_DURATION);
                args.setCancel(true);
            }
        } else if ("start".equalsIgnoreCase(formOperate.getOperateKey())) {
            //数据状态：可用
            if ("Usable".equalsIgnoreCase(usageStatus)) {
                this.getView().showTipNotification(BccFeedbackUtils.getTipOrgBduIdEnableStatus(), ApiErrorCode.TIP_NOTIFICATION_DURATION);
                args.setCancel(true);
            }
        } else if ("delete".equalsIgnoreCase(formOperate.getOperateKey())) {
            // A null status, "Usable" or any other value except "Disable" cancels the delete.
            if (!"Disable".equalsIgnoreCase(usageStatus)) {
                this.getView().showTipNotification(BccFeedbackUtils.getTipOrgBduIdDeleteStatus(), ApiErrorCode.TIP_NOTIFICATION_DURATION);
                args.setCancel(true);
            }
        }

    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs evt) {

        super.afterDoOperation(evt);

        // After a successful stop or start, the status change and the modifier stamp are written
        // straight to the stored record. A failed operation changes nothing.
        OperationResult result = evt.getOperationResult();
        if (null == result || !result.isSuccess()) {
            // A null result is handled the same way as a failed one.
            return;
        }
        if ("stop".equalsIgnoreCase(evt.getOperateKey())) {
            enableDisableOrgBduid("stop");
            return;
        }

        if ("start".equalsIgnoreCase(evt.getOperateKey())) {
            enableDisableOrgBduid("start");
        }

    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        this.getView().updateView();

    }


    /**
     * 停用 或 启用组织数字身份
     *
     * @param type start （启用） stop （停用）
     */
    private void enableDisableOrgBduid(String type) {
        // usage_status  Disable（停用） Usable（启用）
        if ("stop".equalsIgnoreCase(type)) {
            // A type other than "stop" or "start" leaves the status unchanged, but the modifier
            // and time below are still stamped and saved.
            this.getModel().setValue("usage_status", "Disable");
        }
        if ("start".equalsIgnoreCase(type)) {
            this.getModel().setValue("usage_status", "Usable");
        }

        this.getModel().setValue("modifytime", new Date());
        this.getModel().setValue("modifier", RequestContext.get().getUserId());

        DynamicObject dataEntity = this.getModel().getDataEntity(true);
        // Writes the entity directly with SaveServiceHelper.update and does not run another form
        // operation.
        SaveServiceHelper.update(dataEntity);

        // The setValue calls above marked the model as changed, but the values are already stored,
        // so the flag is cleared to stop them counting as unsaved edits.
        this.getModel().setDataChanged(false);
    }

}
