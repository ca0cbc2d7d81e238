/*
 * Popup that registers a new organization digital identity. When its data is created, it presets
 * the org from the opener's "org" parameter and the service center from the stored default.
 * Pressing OK checks both fields, then requires that the org's direct superior in view "01" exists
 * and already has an identity under the same service center, with a superior id of 0 exempt. It
 * also requires that the org has no identity there yet. It then gets a token with the service
 * center's client credentials, calls the remote create API, saves the returned identity as a new
 * bcc_org_bduid record and closes. Any refusal or KDException shows a message and leaves the popup
 * open with nothing saved.
 */
package kd.bsc.bcc.plugin;

import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.Map;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.KDException;
import kd.bos.form.control.Control;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.bsc.bcc.common.api.KbdusClient;
import kd.bsc.bcc.common.dao.OrgBduidDao;
import kd.bsc.bcc.common.dao.ServiceCenterDao;
import kd.bsc.bcc.common.model.blockchain.OrgBduidInfo;
import kd.bsc.bcc.common.util.BccFeedbackUtils;
import kd.bsc.bcc.util.ExceptionUtil;

/**
 * 新增组织数字身份弹出界面插件
 */
public class OrgBduidPopPlugin extends AbstractBillPlugIn {

    private static final Log log = LogFactory.getLog(OrgBduidPopPlugin.class);

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        this.addClickListeners(new String[]{"btnok", "btncancel"});
    }

    @Override
    public void afterCreateNewData(EventObject e) {

        // 获取组织信息
        String orgNodeId = (String) this.getView().getFormShowParameter().getCustomParam("org");
        // The id arrives as a String taken from the list's tree node.
        this.getModel().setValue("org", orgNodeId);

        // 获取服务中心
        DynamicObject defaultServiceCenter = ServiceCenterDao.getDefaultServiceCenterDynamicObject();
        // When there is no default, the field stays empty and createBduid stops with a
        // missing-parameter tip until the user picks a center.
        if (defaultServiceCenter != null) {
            this.getModel().setValue("service_center", defaultServiceCenter.getPkValue());
        }

    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);

        Control source = (Control) evt.getSource();
        if (StringUtils.equalsIgnoreCase(source.getKey(), "btnok")) {
            createBduid();
        }

    }

    private void createBduid() {

        // Reference fields are read back as loaded objects, or null when empty.
        DynamicObject serviceCenter = (DynamicObject) this.getModel().getValue("service_center");
        if (null == serviceCenter) {
            this.getView().showTipNotification(BccFeedbackUtils
                    .getTipParamNull(ResManager.loadKDString("所属服务中心", "OrgBduidPopPlugin_0", "bsc-bcc-plugin", new Object[0])));
            return;
        }
        Object serviceCenterPkId = serviceCenter.getPkValue();

        DynamicObject org = (DynamicObject) this.getModel().getValue("org");
        if (null == org) {
            this.getView().showTipNotification(BccFeedbackUtils
                    .getTipParamNull(ResManager.loadKDString("组织", "OrgBduidPopPlugin_1", "bsc-bcc-plugin", new Object[0])));
            return;
        }
        Object orgPkId = org.getPkValue();

        // 根据组织ID获取上一级组织
        Map<Long, Long> directSuperiorOrg = OrgUnitServiceHelper.getDirectSuperiorOrg("01", Collections.singletonList((Long) orgPkId));
        Long parentOrgId = directSuperiorOrg.get(orgPkId);

        // 上级组织为空的情况
        if (ObjectUtils.isEmpty(parentOrgId)) {
            // '请先创建上一级组织对应的组织数字身份!'
            this.getView().showErrorNotification(BccFeedbackUtils.getTipOrgBduIdParentNotExist());
            return;
        }

        // 上级组织：0 代表集团
        if (0L != parentOrgId && !OrgBduidDao.existOrgBduid(serviceCenterPkId, parentOrgId)) {
            // '请先创建上一级组织对应的组织数字身份!'
            this.getView().showErrorNotification(BccFeedbackUtils.getTipOrgBduIdParentNotExist());
            return;
        }

        // 组织 ID 已存在
        if (OrgBduidDao.existOrgBduid(serviceCenterPkId, orgPkId)) {
            // '不可重复创建该组织数字身份!'
            this.getView().showErrorNotification(BccFeedbackUtils.getTipOrgBduIdExists());
            return;
        }

        // 获取 token 所需参数
        String clientId = serviceCenter.getString("clientid");
        String clientSecret = serviceCenter.getString("clientsecret");
        String orgName = org.getString("name");

        // 调用 kbdus 提供的创建组织身份信息接口
        OrgBduidInfo orgBduidInfo;
        try {
            // A new token is requested on every OK press.
            String accessToken = KbdusClient.getToken(clientId, clientSecret).getAccessToken();
            orgBduidInfo = KbdusClient.createOrgBduid(accessToken, orgPkId.toString(), orgName, null);
        } catch (KDException e) {
            // Only KDException is caught; other runtime exceptions pass up unhandled, and in
            // either case nothing is saved.
            ExceptionUtil.commonHandleException(e, this.getView(), log);
            return;
        }

        // 组织数字身份数据持久化
        DynamicObject orgBduid = generateOrgBduid(serviceCenterPkId, orgPkId, orgBduidInfo);
        // The record is saved only after the remote API has returned an identity.
        SaveServiceHelper.save(new DynamicObject[]{orgBduid});

        // 关闭弹出界面
        this.getView().close();

    }

    /**
     * Builds the record from the remote reply: number, name and bduid all hold the same returned
     * identifier, and usage_status and reg_time take the remote values as they are. The status and
     * enable fields get the fixed values "C" and "1", the same values ServiceCenterEdit writes
     * before it saves. Creator and modifier are both the current user.
     */
    private DynamicObject generateOrgBduid(Object serviceCenterPkId, Object orgPkId, OrgBduidInfo orgBduidInfo) {

        DynamicObject orgBduid = BusinessDataServiceHelper.newDynamicObject("bcc_org_bduid");
        orgBduid.set("number", orgBduidInfo.getBduid());
        orgBduid.set("name", orgBduidInfo.getBduid());
        orgBduid.set("service_center", serviceCenterPkId);
        orgBduid.set("org", orgPkId);
        orgBduid.set("bduid", orgBduidInfo.getBduid());
        orgBduid.set("usage_status", orgBduidInfo.getStatus());
        orgBduid.set("reg_time", orgBduidInfo.getRegTime());

        orgBduid.set("status", "C");
        orgBduid.set("enable", "1");

        orgBduid.set("createtime", new Date());
        orgBduid.set("creator", RequestContext.get().getUserId());
        orgBduid.set("modifytime", new Date());
        orgBduid.set("modifier", RequestContext.get().getUserId());

        return orgBduid;
    }


}
