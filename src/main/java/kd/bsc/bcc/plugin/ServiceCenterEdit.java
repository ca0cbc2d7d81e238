/*
 * Edit form for a service center record that ties client credentials to a remote proxy and a chain
 * name. Before binding, it copies any clientid and clientsecret from the opener into the model. It
 * then fills the chainname dropdown: for view or edit, with only the stored name; for a new
 * record, with the enabled channel names fetched remotely using those credentials and the proxy
 * passed in as JSON. Saving first reloads the proxy fields from the remote service and notes any
 * other record that is the current default. The field replacedDefaultServiceCenter carries that
 * record from beforeDoOperation to afterDoOperation, where its flag is cleared once the save
 * succeeds. Disable and setdefault change the default flag after they succeed.
 */
package kd.bsc.bcc.plugin;

import java.util.Collections;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDException;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.form.operate.FormOperate;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bsc.bcc.common.api.BlockchainApiClient;
import kd.bsc.bcc.common.api.KbdusClient;
import kd.bsc.bcc.common.constant.BccConstants;
import kd.bsc.bcc.common.dao.ServiceCenterDao;
import kd.bsc.bcc.common.model.blockchain.ChannelInfo;
import kd.bsc.bcc.common.model.blockchain.ProxyInfo;
import kd.bsc.bcc.common.util.JsonUtil;
import kd.bsc.bcc.service.ServiceCenterService;
import kd.bsc.bcc.util.ExceptionUtil;

/**
 * 服务中心工单界面插件
 */
public class ServiceCenterEdit extends AbstractBillPlugIn {

    private static final Log log = LogFactory.getLog(ServiceCenterEdit.class);

    // The previous default that this record's save takes over from, cleared once the save succeeds.
    private DynamicObject replacedDefaultServiceCenter;

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);

        this.addItemClickListeners("tbmain");
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);

        FormOperate formOperate = (FormOperate) args.getSource();
        switch (formOperate.getOperateKey()) {
            case "save": // 保存
                fillDataBeforeSave(args);
                break;
            case "enable": // 启用
                checkDataStatus(args);
                break;
            case "new": // 新增
                // The new operation is handed to ServiceCenterService, which gets this plugin and
                // the event args.
                ServiceCenterService.newOperationCallBack(this, args);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);

        // 获取'clientid'和'clientsecret'并初始化界面
        initClientIdAndClientSecret();
        // 初始化账本下拉框
        initChainNameSelectValue();
    }

    private void initChainNameSelectValue() {
        // Any status other than VIEW, EDIT or ADDNEW leaves the dropdown with no items.
        OperationStatus operationStatus = this.getView().getFormShowParameter().getStatus();
        List<String> chainNames = Collections.emptyList();
        switch (operationStatus) {
            case VIEW:
            case EDIT:  // 列表编辑后、卡片编辑时
                chainNames = getChainNameSelectValueForEdit();
                break;
            // 列表、卡片新增后
            case ADDNEW:
                chainNames = getChainNameSelectValueForAddNew();
                break;
            default:
                break;
        }

        ComboEdit chainNameControl = this.getControl("chainname");
        // Each item uses the channel name as both caption and value, and this list replaces all
        // earlier items on every bind.
        List<ComboItem> comboItems = chainNames.stream()
                .map(c -> new ComboItem(new LocaleString(c), c))
                .collect(Collectors.toList());
        chainNameControl.setComboItems(comboItems);
    }

    private List<String> getChainNameSelectValueForEdit() {
        // A single option holding the stored value keeps it selectable without a remote call.
        return Collections.singletonList((String) this.getModel().getValue("chainname"));
    }

    private List<String> getChainNameSelectValueForAddNew() {
        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
        String clientId = (String) customParams.get("clientid");
        String clientSecret = (String) customParams.get("clientsecret");
        // The proxy JSON is keyed by the ProxyInfo class name, the same key closedCallBack checks
        // in the popup's return data.
        String proxyInfoJson = (String) customParams.get(ProxyInfo.class.getName());

        // 未获取到相关参数时, 返回空集合
        if (null == clientId || null == clientSecret || null == proxyInfoJson) {
            // If any one parameter is missing, no remote call is made and the dropdown stays
            // empty.
            return Collections.emptyList();
        }

        try {
            ProxyInfo proxyInfo = JsonUtil.parse(proxyInfoJson, ProxyInfo.class);
            String accessToken = KbdusClient.getToken(clientId, clientSecret).getAccessToken();
            // Channels are looked up by the bduid of the passed-in proxy.
            List<ChannelInfo> channels = BlockchainApiClient.getChannels(accessToken, proxyInfo.getBduid());
            // Example: channels "a" (enabled) and "b" (disabled) give the list ["a"].
            return channels.stream()
                    .filter(ChannelInfo::isEnable)
                    .map(ChannelInfo::getName)
                    .collect(Collectors.toList());
        } catch (KDException e) {
            // The error is shown and the method falls through to an empty list, so the form still
            // opens.
            ExceptionUtil.commonHandleException(e, this.getView(), log);
        }

        return Collections.emptyList();
    }

    private void initClientIdAndClientSecret() {
        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
        String clientId = (String) customParams.get("clientid");
        String clientSecret = (String) customParams.get("clientsecret");
        // A missing parameter leaves the model value as it is, so an edit opened without these
        // parameters keeps its stored credentials.
        if (null != clientId) {
            this.getModel().setValue("clientid", clientId);
        }
        if (null != clientSecret) {
            this.getModel().setValue("clientsecret", clientSecret);
        }
    }

    private void checkDataStatus(BeforeDoOperationEventArgs args) {
        // Enable is refused while unsaved edits exist, so it always runs on stored data.
        if (this.getModel().getDataChanged()) {
            args.setCancel(true);
            this.getView().showTipNotification(ResManager.loadKDString("启用前请先保存数据", "ServiceCenterEdit_0", "bsc-bcc-plugin", new Object[0]));
        }
    }

    /**
     * 保存前对于部分字段进行赋值
     * 1. 调用 kbdus 提供的获取 proxy_id接口
     * 2. 如果'enable'不为'0'(停用), 则赋值为'1'(启用)
     * 3. 如果'default'为是, 则原默认服务中心的'default'改为否
     *
     * @param args BeforeDoOperationEventArgs
     */
    private void fillDataBeforeSave(BeforeDoOperationEventArgs args) {
        DynamicObject dataEntity = this.getModel().getDataEntity(true);

        // 调用 kbdus 提供的获取 proxy_id接口
        String clientId = dataEntity.getString("clientid");
        String clientSecret = dataEntity.getString("clientsecret");
        ProxyInfo proxyInfo;
        try {
            // The remote lookup uses the credentials currently in the form; if it fails, the save
            // is cancelled and nothing is stored.
            String accessToken = KbdusClient.getToken(clientId, clientSecret).getAccessToken();
            proxyInfo = KbdusClient.getProxyInfo(accessToken);
        } catch (KDException e) {
            args.setCancel(true);
            ExceptionUtil.commonHandleException(e, this.getView(), log);
            return;
        }
        // Remote values overwrite whatever the user typed into these fields.
        dataEntity.set("proxyid", proxyInfo.getProxyId());
        dataEntity.set("bduid", proxyInfo.getBduid());
        dataEntity.set("name", proxyInfo.getName());
        dataEntity.set("organization", proxyInfo.getOrganization());
        dataEntity.set("description", proxyInfo.getDescription());
        dataEntity.set("networkid", proxyInfo.getNetworkId());
        dataEntity.set("access", proxyInfo.getAccess());
        dataEntity.set("center_status", proxyInfo.getStatus());
        dataEntity.set("applytime", proxyInfo.getApplyTime());

        dataEntity.set("status", "C");

        // 如果'enable'不为'0'(停用), 则赋值为'1'(启用)
        String enable = (String) this.getModel().getValue("enable");
        // Example: "0" stays "0", while null, "1" or any other value becomes "1".
        if (!"0".equals(enable)) {
            dataEntity.set("enable", "1");
        }

        // 如果'default'为是, 则原默认服务中心的'default'改为否
        boolean isDefault = dataEntity.getBoolean("default");
        // Reset on every save that gets this far, so a record noted by an earlier attempt is not
        // reused.
        replacedDefaultServiceCenter = null;
        if (isDefault) {
            Object pkId = dataEntity.getPkValue();
            DynamicObject defaultServiceCenter = ServiceCenterDao.getDefaultServiceCenterDynamicObject();
            if (null != defaultServiceCenter) {
                Object defaultServiceCenterPkId = defaultServiceCenter.getPkValue();
                // The previous default is cleared only when it is a different record, and only
                // after this record's save has succeeded.
                if (!pkId.equals(defaultServiceCenterPkId)) {
                    replacedDefaultServiceCenter = defaultServiceCenter;
                }
            }
        }

        // Refreshes the view so the remote values show before the save goes ahead.
        this.getView().updateView();
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {

        OperationResult result = args.getOperationResult();
        FormOperate formOperate = (FormOperate) args.getSource();

        // A missing or failed result skips all follow-up steps.
        if (null != result && result.isSuccess()) {

            switch (formOperate.getOperateKey()) {
                case "save": // 保存后, 原默认服务中心的'default'改为否
                    if (null != replacedDefaultServiceCenter) {
                        // Only the earlier default is cleared; this record was saved with its own
                        // flag set to true.
                        ServiceCenterDao.batchUpdateDefaultFlag(new DynamicObject[]{replacedDefaultServiceCenter}, BccConstants.VALUE_SERVICE_CENTER_DEFAULT_FALSE);
                    }
                    break;
                case "disable": // 停用操作后, 取消默认服务中心
                    cancelDefaultServiceCenter();
                    break;
                case "setdefault": // 设置默认服务
                    setDefaultServiceCenter();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent event) {
        super.closedCallBack(event);

        // When the return data is not null, it is assumed to be a map; any other type throws
        // ClassCastException.
        Map<String, Object> customParams = (Map<String, Object>) event.getReturnData();
        // Only the new-service-center popup's close, carrying proxy info, continues the new
        // operation.
        if (null != customParams && null != customParams.get(ProxyInfo.class.getName())
                && "bcc_service_center_newpop_close".equals(event.getActionId())) {
            ServiceCenterService.newOperationPopOkCloseCallBack(this, customParams);
        }
    }

    private void cancelDefaultServiceCenter() {
        DynamicObject serviceCenter = this.getModel().getDataEntity(true);
        // 修改是否默认数据
        ServiceCenterService.cancelDefault(Collections.singletonList(serviceCenter.getPkValue()));
        // 修改当前界面数据 & 界面
        serviceCenter.set("default", BccConstants.VALUE_SERVICE_CENTER_DEFAULT_FALSE);
        // The service call above has already stored the flag, so the model is marked unchanged to
        // keep the edit from counting as unsaved.
        this.getView().getModel().setDataChanged(false);
        this.getView().updateView();
    }

    private void setDefaultServiceCenter() {
        // The change to the stored records is left to resetDefault; here only the form's copy is
        // set to true so the view matches.
        DynamicObject serviceCenter = this.getModel().getDataEntity(true);
        // 修改是否默认数据
        ServiceCenterService.resetDefault(serviceCenter.getPkValue());
        // 修改当前界面数据 & 界面
        serviceCenter.set("default", BccConstants.VALUE_SERVICE_CENTER_DEFAULT_TRUE);
        this.getView().getModel().setDataChanged(false);
        this.getView().updateView();
    }
}
