/*
 * Lists organization digital identities beside the org tree that the base class filters. The "new"
 * operation is cancelled and replaced by a modal popup, which receives the selected tree node as
 * its org. After stop or start, each record the operation reports as successful is loaded and
 * given the new usage_status, the current user and the current time. The selection is then cleared
 * and the list is refreshed. Any closing window also refreshes the view.
 */
package kd.bsc.bcc.plugin;

import java.util.Date;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.StyleCss;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.events.BillClosedCallBackEvent;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class OrgBduidList extends BaseBduIdTreeListPlugin {


    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {

        super.beforeDoOperation(args);
        FormOperate operate = (FormOperate) args.getSource();
        //新增
        if ("new".equalsIgnoreCase(operate.getOperateKey())) {
            // Cancelling stops the framework from opening its own new-record form, so only the
            // popup below appears.
            args.setCancel(true);
            //判定组织 id
            String orgNodeId = getCurrentNodeId();
            // The node id is passed on as it is, with no check here that a real org node is
            // selected.
            openCreateOrgBduid(orgNodeId);
        }

    }


    @Override
    public void afterDoOperation(AfterDoOperationEventArgs eventArgs) {

        super.afterDoOperation(eventArgs);

        if ("stop".equalsIgnoreCase(eventArgs.getOperateKey())) {
            // Only the ids reported as successful are updated, so records the operation rejected
            // keep their current status.
            List<Object> successPkIds = eventArgs.getOperationResult().getSuccessPkIds();
            enableDisableOrgBduid(successPkIds, "stop");
            // Cleared so that stale selections of already processed rows do not carry into the
            // next operation.
            clearSelection();
        } else if ("start".equalsIgnoreCase(eventArgs.getOperateKey())) {
            List<Object> successPkIds = eventArgs.getOperationResult().getSuccessPkIds();
            enableDisableOrgBduid(successPkIds, "start");
            clearSelection();
        }

        // Runs after every operation on this list, not only after stop and start.
        refreshBillList();

    }

    public void billClosedCallBack(BillClosedCallBackEvent e) {
        this.getView().updateView();
    }

    /**
     * 停用 或 启用组织数字身份
     *
     * @param pkIds 执行该操作成功的组织数字身份主键ID
     * @param type  start （启用） stop （停用）
     */
    private void enableDisableOrgBduid(List<Object> pkIds, String type) {

        // The empty object exists only to supply the bcc_org_bduid entity type that load needs.
        DynamicObject orgBduidObject = BusinessDataServiceHelper.newDynamicObject("bcc_org_bduid");
        // All the successful ids are loaded in one call, so each record arrives with its full data
        // before it is changed.
        DynamicObject[] orgBduids = BusinessDataServiceHelper.load(pkIds.toArray(), orgBduidObject.getDynamicObjectType());


        for (DynamicObject orgBduid : orgBduids) {

            // usage_status  Disable（不可用） Usable（可用）
            if ("start".equalsIgnoreCase(type)) {
                orgBduid.set("usage_status", "Usable");
            }
            if ("stop".equalsIgnoreCase(type)) {
                orgBduid.set("usage_status", "Disable");
            }

            // Every record in one batch gets the same user and nearly the same time.
            orgBduid.set("modifier", RequestContext.get().getUserId());
            orgBduid.set("modifytime", new Date());

            // One update call per record, inside the loop.
            SaveServiceHelper.update(orgBduid);
        }

    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        this.getView().updateView();

    }

    private void openCreateOrgBduid(String orgNodeId) {

        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("bcc_org_bduid_newpop");
        showParameter.setCaption(ResManager.loadKDString("新增组织数字身份","OrgBduidList_0","bsc-bcc-plugin", new Object[0]));
        // The callback id is not checked by closedCallBack below, which refreshes after any close.
        showParameter.setCloseCallBack(new CloseCallBack(this, "bcc_org_bduid_newpop_close"));
        // The key "org" matches the parameter OrgBduidPopPlugin reads when it creates its data.
        showParameter.setCustomParam("org", orgNodeId);

        // 设置长宽
        StyleCss styleCss = new StyleCss();
        // Fixed modal size of 440 wide by 330 high.
        styleCss.setHeight("330");
        styleCss.setWidth("440");
        showParameter.getOpenStyle().setInlineStyleCss(styleCss);
        showParameter.getOpenStyle().setShowType(ShowType.Modal);

        this.getView().showForm(showParameter);

    }

    private String getCurrentNodeId() {
        // The cast assumes the tree model keys its nodes by String ids.
        return (String) this.getTreeModel().getCurrentNodeId();
    }

}
