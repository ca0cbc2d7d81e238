/*
 * Registers a blockchain digital identity for a user under an org and a service center, from a
 * modal form opened by a parent form. On creation the form fills the org from the caller's custom
 * parameter and presets the default service center if one exists. The user picker is limited to
 * people in the chosen org and its subordinates, unless that org is the root. On OK the code
 * checks the inputs and both identity preconditions, then gets a token and creates the identity
 * remotely. It then saves a bcc_user_bduid record, returns "true" to the parent and closes.
 */
package kd.bsc.bcc.plugin;

import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.exception.KDException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Control;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.AfterF7SelectEvent;
import kd.bos.form.field.events.AfterF7SelectListener;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.org.OrgServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.bsc.bcc.common.api.KbdusClient;
import kd.bsc.bcc.common.dao.OrgBduidDao;
import kd.bsc.bcc.common.dao.ServiceCenterDao;
import kd.bsc.bcc.common.dao.UserBduIdDao;
import kd.bsc.bcc.common.model.blockchain.BlockchainToken;
import kd.bsc.bcc.common.model.blockchain.UserBduId;
import kd.bsc.bcc.common.util.BccFeedbackUtils;
import kd.bsc.bcc.util.ExceptionUtil;

/**
 * The plugin is its own listener: registerListener hooks it to the org field's after-select event,
 * the user field's before-select event and the two buttons.
 */
public class UserBduIdPopForm extends AbstractFormPlugin implements AfterF7SelectListener, BeforeF7SelectListener {
    private static final Log log = LogFactory.getLog(UserBduIdPopForm.class);

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        // The parent passes the org key as a String custom parameter named "org", and setting it
        // on the org field selects that org.
        String org = (String) this.getView().getFormShowParameter().getCustomParam("org");
        this.getModel().setValue("org", org);
        // The org key is cached as a string. afterF7Select overwrites it each time an org is
        // picked from the F7 list.
        this.getPageCache().put("org_pk", org);

        DynamicObject defaultServiceCenter = ServiceCenterDao.getDefaultServiceCenterDynamicObject();
        // When no default service center exists the field stays empty, and OK then stops with a
        // tip until one is picked.
        if(defaultServiceCenter != null) {
            this.getModel().setValue("service_center", defaultServiceCenter.getPkValue());
        }
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        BasedataEdit org = this.getView().getControl("org");
        org.addAfterF7SelectListener(this);
        BasedataEdit user = this.getView().getControl("user");
        user.addBeforeF7SelectListener(this);
        this.addClickListeners("btnok", "btncancel");
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent event) {
        String fieldKey = event.getProperty().getName();
        // Only the user field's F7 is intercepted; any other field's picker opens unchanged.
        if (StringUtils.equals(fieldKey, "user")) {
            Object org = this.getModel().getValue("org");
            // Cancelling here keeps the person list from opening unfiltered when no org is chosen.
            if(org == null) {
                getView().showErrorNotification(ResManager.loadKDString("请先选择人员所属上级组织", "UserBduIdPopForm_0", "bsc-bcc-plugin", new Object[0]));
                event.setCancel(true);
                return;
            }
            Map<String, Object> customParams = new HashMap<>();
            // The org shown in the form, however it was set.
            String orgPk = String.valueOf(((DynamicObject) org).getPkValue());
            customParams.put("initRootOrgId", orgPk);
            customParams.put("isIncludeAllSub", Boolean.FALSE);

            //筛选当前组织及下级
            long orgId = Long.parseLong(orgPk);
            // For the root org no filter is added and every person is listable; for any other org,
            // only people whose entryentity.dpt is in the list returned for that org match.
            if (OrgUnitServiceHelper.getRootOrgId() != orgId) {
                List<Long> orgIncludeSubs = OrgServiceHelper.getAllSubordinateOrgs("01", Collections.singletonList(orgId), true);
                QFilter qFilter = new QFilter("entryentity.dpt","in",orgIncludeSubs);
                // The filter goes to the list form serialized as JSON under custom_filter, next to
                // the root org id and the no-subordinates flag.
                customParams.put("custom_filter", SerializationUtils.toJsonString(qFilter));
            }
            FormShowParameter formShowParameter = event.getFormShowParameter();
            // This map becomes the picker's custom parameters, so the filter travels with the F7
            // form.
            formShowParameter.setCustomParams(customParams);
        }
    }

    @Override
    public void afterF7Select(AfterF7SelectEvent event) {
        BasedataEdit basedataEdit = (BasedataEdit)event.getSource();
        String fieldKey = basedataEdit.getFieldKey();
        // Only org picks reach the cache; the primary key is cast to Long, so a non-Long key would
        // throw here.
        if (StringUtils.equals(fieldKey, "org")) {
            ListSelectedRow listSelectedRow = event.getListSelectedRow();
            // With no selected row the cached key keeps its previous value.
            if (null != listSelectedRow) {
                Long primaryKeyValue = (Long)listSelectedRow.getPrimaryKeyValue();

                this.getPageCache().put("org_pk", String.valueOf(primaryKeyValue));
            }

        }
    }

    @Override
    public void click(EventObject evt){
        super.click(evt);
        Control source = (Control) evt.getSource();

        if (StringUtils.equals(source.getKey(), "btnok")) {

            // Required fields are checked in order user, org, service center, and the first empty
            // one stops OK with a tip naming it.
            DynamicObject user = (DynamicObject)getModel().getValue("user");
            if (null == user) {
                this.getView().showTipNotification(BccFeedbackUtils.getTipParamNull(ResManager.loadKDString("人员", "UserBduIdPopForm_1", "bsc-bcc-plugin", new Object[0])));
                return;
            }
            Long userId = (Long)user.getPkValue();
            String username = user.getLocaleString("name").getLocaleValue();

            DynamicObject org = (DynamicObject)getModel().getValue("org");
            if (null == org) {
                this.getView().showTipNotification(BccFeedbackUtils.getTipParamNull(ResManager.loadKDString("组织", "UserBduIdPopForm_2", "bsc-bcc-plugin", new Object[0])));
                return;
            }
            Long orgId = (Long)org.getPkValue();
            
            DynamicObject serviceCenter = (DynamicObject)getModel().getValue("service_center");
            if (null == serviceCenter) {
                this.getView().showTipNotification(BccFeedbackUtils.getTipParamNull(ResManager.loadKDString("所属服务中心", "UserBduIdPopForm_3", "bsc-bcc-plugin", new Object[0])));
                return;
            }
            Long serviceCenterId = (Long)serviceCenter.getPkValue();
            
            // Role, create time and creator are copied from the form as they are, with no null
            // check.
            String role = (String)getModel().getValue("role");
            
            Date createTime = (Date)getModel().getValue("createtime");
            
            DynamicObject creator = (DynamicObject)getModel().getValue("creator");

            //1. 组织数字身份未注册时注册不了用户的数字身份
            if (!OrgBduidDao.existOrgBduid(serviceCenterId, orgId)) {
                this.getView().showErrorNotification(ResManager.loadKDString("所选服务中心下的组织数字身份未注册，请先注册组织身份",
                        "UserBduIdPopForm_4", "bsc-bcc-plugin", new Object[0]));
                return;
            }

            //2. 用户存在数字身份时不能注册
            if (UserBduIdDao.existUserBduId(serviceCenterId, orgId, userId)) {
                this.getView().showErrorNotification(ResManager.loadKDString("对应服务中心和组织下的用户数字身份已注册，请勿重复注册",
                        "UserBduIdPopForm_5", "bsc-bcc-plugin", new Object[0]));
                return;
            }

            // The token request uses the client id and secret stored on the chosen service center
            // record.
            String clientId = serviceCenter.getString("clientid");
            String clientSecret = serviceCenter.getString("clientsecret");
            UserBduId userBduId;
            // Only KDException is handled here; any other exception from the remote calls escapes
            // this handler.
            try {
                //3. 获取管理员Token
                BlockchainToken token = KbdusClient.getToken(clientId, clientSecret);
                //4. 注册用户数字身份
                userBduId = KbdusClient.createUserBduId(token.getAccessToken(), String.valueOf(userId), String.valueOf(orgId), username, role);

            } catch (KDException e) {
                ExceptionUtil.commonHandleException(e, this.getView(), log);
                return;
            }

            //5. 组装DynamicObject
            DynamicObject entity = BusinessDataServiceHelper.newDynamicObject("bcc_user_bduid");
            entity.set("user", userId);
            entity.set("org", orgId);
            entity.set("service_center", serviceCenterId);
            entity.set("bduid", userBduId.getBduid());
            entity.set("role", role);
            entity.set("createtime", createTime);
            entity.set("creator", creator);
            // Modify time is set to now, while create time comes from the form field; the creator
            // is also stored as modifier.
            entity.set("modifytime", new Date());
            entity.set("modifier", creator);
            entity.set("enable_status", "Usable");
            entity.set("number", userBduId.getBduid());
            entity.set("name", userBduId.getBduid());
            entity.set("status", "C");
            entity.set("enable", "1");

            //6. 保存用户数字身份
            SaveServiceHelper.save(new DynamicObject[]{entity});

            //7.分发成功后返回到注册用户数字身份界面
            getView().returnDataToParent(Boolean.TRUE.toString());
            getView().close();

        }else if(StringUtils.equals(source.getKey(),"btncancel")){
            // Cancel closes without returning data, so the parent gets no success value.
            getView().close();
        }
    }

}
