/*
 * Edit form plugin for a user digital identity record. It guards start, stop and delete by the
 * record's enable_status and writes the new state back after a successful operation. Start is
 * cancelled when the status is already "Usable", stop when it is already "Disable", and delete
 * unless the status is "Disable". After a successful stop or start it sets the matching status,
 * then stamps modifytime and modifier and saves the data entity directly.
 */
package kd.bsc.bcc.plugin;

import java.util.Date;

import kd.bos.base.AbstractBasePlugIn;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bsc.bcc.common.constant.ApiErrorCode;
import kd.bsc.bcc.common.util.BccFeedbackUtils;

public class UserBduIdEdit extends AbstractBasePlugIn {

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        // The status is read once, before the key checks. Keys and statuses are compared
        // case-insensitively here, while afterDoOperation compares keys with exact case.
        String enableStatus = (String) getModel().getValue("enable_status");

        FormOperate formOperate = (FormOperate) args.getSource();
        if ("start".equalsIgnoreCase(formOperate.getOperateKey())) {
            if ("Usable".equalsIgnoreCase(enableStatus)) {
                this.getView().showTipNotification(BccFeedbackUtils.getTipOrgBduIdEnableStatus(), ApiErrorCode.TIP_NOTIFICATION_DURATION);
                args.setCancel(true);
            }
        } else if ("stop".equalsIgnoreCase(formOperate.getOperateKey())) {
            if ("Disable".equalsIgnoreCase(enableStatus)) {
                this.getView().showTipNotification(BccFeedbackUtils.getTipOrgBduIdDisableStatus(),
                        ApiErrorCode.TIP_NOTIFICATION_DURATION);
                args.setCancel(true);
            }
        } else if ("delete".equalsIgnoreCase(formOperate.getOperateKey())) {
            // Delete is allowed only from "Disable". A null status also fails this check, because
            // equalsIgnoreCase returns false for null, so delete is cancelled.
            if (!"Disable".equalsIgnoreCase(enableStatus)) {
                this.getView().showTipNotification(BccFeedbackUtils.getTipOrgBduIdDeleteStatus(),
                        ApiErrorCode.TIP_NOTIFICATION_DURATION);
                args.setCancel(true);
            }
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        // A failed operation changes nothing, and a deleted record is not written back.
        OperationResult result = args.getOperationResult();
        if (null == result || !result.isSuccess() || StringUtils.equals(formOperate.getOperateKey(), "delete")) {
            return;
        }

        if (StringUtils.equals(formOperate.getOperateKey(), "stop")) {
            this.getModel().setValue("enable_status", "Disable");
        } else if (StringUtils.equals(formOperate.getOperateKey(), "start")) {
            this.getModel().setValue("enable_status", "Usable");
        }

        // modifytime and modifier are set and saved after every successful operation but delete,
        // not only after start and stop.
        this.getModel().setValue("modifytime", new Date());
        this.getModel().setValue("modifier", RequestContext.get().getUserId());

        //单独保存一次实体数据，使修改后的状态写入数据库
        DynamicObject dataEntity = this.getModel().getDataEntity();
        SaveServiceHelper.update(dataEntity);
        // The entity was saved outside the form's own save, so the changed flag is cleared to
        // match what is stored.
        this.getModel().setDataChanged(false);
    }
}
