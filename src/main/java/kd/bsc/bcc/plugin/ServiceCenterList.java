/*
 * List plugin for service center records that checks two operations before they run, acts on their
 * results afterwards and refreshes the list. Before "setdefault" it cancels unless exactly one row
 * is selected, and before "new" it hands the event to ServiceCenterService. After "setdefault" or
 * "disable" succeeds, the succeeded primary keys go to ServiceCenterService to reset or cancel the
 * default. When a popup closes with the action "bcc_service_center_newpop_close" and returns proxy
 * info, that data is also passed to ServiceCenterService.
 */
package kd.bsc.bcc.plugin;

import java.util.List;
import java.util.Map;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.list.ListView;
import kd.bsc.bcc.common.constant.ApiErrorCode;
import kd.bsc.bcc.common.model.blockchain.ProxyInfo;
import kd.bsc.bcc.common.util.BccFeedbackUtils;
import kd.bsc.bcc.service.ServiceCenterService;

public class ServiceCenterList extends AbstractListPlugin {

    /**
     * These bounds drive setDefaultOperationCallBack: two or more selected rows cancel setdefault,
     * and so do zero rows.
     */
    private static final int SELECT_SIZE_TWO = 2;
    private static final int SELECT_SIZE_ZERO = 0;

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);

        FormOperate formOperate = (FormOperate) args.getSource();
        switch (formOperate.getOperateKey()) {
            case "setdefault":
                setDefaultOperationCallBack(args);
                break;
            case "new":
                ServiceCenterService.newOperationCallBack(this, args);
                break;
            default:
                break;
        }
    }


    /**
     * Only exactly one selected row lets setdefault go on. For example, 3 selected rows show the
     * multi-select tip and 0 rows show the not-selected tip, and both cancel the operation.
     */
    private void setDefaultOperationCallBack(BeforeDoOperationEventArgs args) {
        ListSelectedRowCollection selectedData = args.getListSelectedData();
        //选择数量大于等于2
        if (selectedData.size() >= SELECT_SIZE_TWO) {
            this.getView().showTipNotification(BccFeedbackUtils.getTipServiceCenterSetDefaultMultiSelect(),
                    ApiErrorCode.TIP_NOTIFICATION_DURATION);
            args.setCancel(true);
        } else if (selectedData.size() == SELECT_SIZE_ZERO) {
            this.getView().showTipNotification(BccFeedbackUtils.getTipBillListNotSelect(),
                    ApiErrorCode.TIP_NOTIFICATION_DURATION);
            args.setCancel(true);
        }
    }


    @Override
    public void closedCallBack(ClosedCallBackEvent event) {
        super.closedCallBack(event);
        // The return data is cast to a map. The ProxyInfo class name is the key that
        // ServiceCenterNewPop puts in its custom params on OK. Its cancel button returns null, so
        // this branch is skipped, but the list is still refreshed.
        Map<String, Object> customParams = (Map<String, Object>) event.getReturnData();
        if (null != customParams && null != customParams.get(ProxyInfo.class.getName())) {
            if ("bcc_service_center_newpop_close".equals(event.getActionId())) {
                ServiceCenterService.newOperationPopOkCloseCallBack(this, customParams);
            }
        }
        ((ListView) this.getView()).refresh();
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);

        OperationResult operationResult = args.getOperationResult();
        if (null == operationResult) {
            return;
        }

        // If nothing succeeded, the method returns before the service calls and before the
        // refresh.
        List<Object> pkIds = operationResult.getSuccessPkIds();
        if (pkIds.isEmpty()) {
            return;
        }

        switch (args.getOperateKey()) {
            case "setdefault":
                // Only the first succeeded key is used, which matches beforeDoOperation letting
                // setdefault run with a single selected row only.
                Object pkId = pkIds.get(0);
                ServiceCenterService.resetDefault(pkId);
                break;
            case "disable":
                ServiceCenterService.cancelDefault(pkIds);
                break;
            default:
                break;
        }
        ((ListView) this.getView()).refresh();
    }
}
