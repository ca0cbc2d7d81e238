/*
 * Form plugin behind a network view. A custom control "nodes" lists the enabled service centers,
 * and picking one fills that control and an entry grid with the center's chain and proxy data. On
 * new data, enabled centers are queried, sorted and sent to the control. A
 * "serviceCenterNameSelect" event from the control carries a service center number. The plugin
 * loads that record, gets a token from its client credentials, lists its proxies, then fetches
 * chain brief info by network id and chain name. Any KDException is reported through ExceptionUtil
 * and ends the handling before the view is changed.
 */
package kd.bsc.bcc.plugin;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Comparator;
import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.exception.KDException;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bsc.bcc.common.api.BlockchainApiClient;
import kd.bsc.bcc.common.api.KbdusClient;
import kd.bsc.bcc.common.dao.ServiceCenterDao;
import kd.bsc.bcc.common.model.ChainBriefWithServiceCenters;
import kd.bsc.bcc.common.model.NetworkServiceCenter;
import kd.bsc.bcc.common.model.ServiceCenter;
import kd.bsc.bcc.common.model.ServiceCenterBrief;
import kd.bsc.bcc.common.model.blockchain.ChainBrief;
import kd.bsc.bcc.common.model.blockchain.ProxyInfo;
import kd.bsc.bcc.common.model.blockchain.ProxyInfoList;
import kd.bsc.bcc.common.util.BccFeedbackUtils;
import kd.bsc.bcc.common.util.JsonUtil;
import kd.bsc.bcc.util.ExceptionUtil;

public class ServiceNetworkPlugin extends AbstractFormPlugin {

    private static final Log log = LogFactory.getLog(ServiceNetworkPlugin.class);
    /**
     * Entry entity key shared by the model writes in refreshEntryGrid and by the grid control
     * reset at the end of customEvent.
     */
    public static final String KEY_ENTRYENTITY = "entryentity";

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        //左侧初始加载在启用服务中心的列表数据
        List<ServiceCenterBrief> serviceCenters = findAllServiceCenters();
        CustomControl customControl = this.getView().getControl("nodes");
        customControl.setData(serviceCenters);
    }

    @Override
    public void customEvent(CustomEventArgs e) {
        super.customEvent(e);
        //控件标识和回调的key匹配的情况下，才执行
        if (StringUtils.equals("nodes", e.getKey()) && StringUtils.equals("serviceCenterNameSelect", e.getEventName())) {
            // The event args are JSON text; only serviceCenterNumber is read from the parsed map.
            Map<String, Object> param = JsonUtil.parse(e.getEventArgs(), new TypeReference<Map<String, Object>>() {
            });
            String serviceCenterNumber = (String) param.get("serviceCenterNumber");
            ServiceCenter serviceCenter;
            ProxyInfoList proxyInfoList;
            try {
                DynamicObject serviceCenterObject = ServiceCenterDao.getServiceCenterByNumber(serviceCenterNumber);
                // A number with no matching record shows a tip and stops before any remote call is
                // made.
                if (null == serviceCenterObject) {
                    this.getView().showTipNotification(BccFeedbackUtils.getTipParamNull(
                            ResManager.loadKDString("所选服务中心", "ServiceNetworkPlugin_0", "bsc-bcc-plugin")));
                    return;
                }
                serviceCenter = ServiceCenterDao.prepareServiceCenter(serviceCenterObject);
                String accessToken = KbdusClient.getToken(serviceCenter.getClientId(), serviceCenter.getClientSecret()).getAccessToken();
                proxyInfoList = KbdusClient.getProxys(accessToken, 0, 0);

            } catch (KDException exception) {
                ExceptionUtil.commonHandleException(exception, this.getView(), log);
                return;
            }
            // Nothing is sent to the control or the grid until both the proxy lookup and the chain
            // lookup succeed, so a chain failure leaves the view as it was.
            List<NetworkServiceCenter> serviceCenters = proxyInfoToServiceCenter(proxyInfoList.getList());
            //向后端发送请求、接收信息
            ChainBrief chainBrief;
            try {
                chainBrief = BlockchainApiClient.getChainBriefInfo(serviceCenter.getNetworkId(), serviceCenter.getChainName());
            } catch (KDException exception) {
                ExceptionUtil.commonHandleException(exception, this.getView(), log);
                return;
            }

            // 修改区块链简要信息
            ChainBriefWithServiceCenters chainInfo = new ChainBriefWithServiceCenters();
            chainInfo.setNodes(serviceCenters);
            // The node count is the number of proxies returned, not a figure taken from the chain
            // brief.
            chainInfo.setNodeNumber(serviceCenters.size());
            chainInfo.setBlockNumber(chainBrief.getBlockNumber());
            chainInfo.setStartTime(chainBrief.getStartTime());
            chainInfo.setTotalTransactions(chainBrief.getTotalTransactions());
            // 发送要修改的自定义控件
            CustomControl customControl = this.getView().getControl("nodes");
            customControl.setData(chainInfo);

            // 修改界面服务中心列表
            refreshEntryGrid(serviceCenters);

            // Writing grid rows from code marks the model as changed. Clearing the flag keeps
            // those writes from counting as user edits, and the grid is then reset to its first
            // page.
            getModel().setDataChanged(false);
            EntryGrid entryGrid = this.getView().getControl(KEY_ENTRYENTITY);
            entryGrid.setPageIndex(1);
        }

    }

    /**
     * 查询所有已启用服务中心的简要信息（不包括区块高度链接等信息）
     */
    private List<ServiceCenterBrief> findAllServiceCenters() {
        // Only records whose enable field equals "1" are queried, and all fields are selected.
        QFilter filter = new QFilter("enable", "=", "1");
        // The comparator orders by the default flag, then by create time, and the whole order is
        // reversed. As a result, a default center comes before any non-default one, and within
        // each group newer centers come first.
        return QueryServiceHelper
                .query("bcc_service_center", "*", filter.toArray())
                .stream()
                .map(this::dynamicObj2ServiceCenterBrief)
                //按照是否默认降序、创建时间降序排序
                .sorted(Comparator.comparing(ServiceCenterBrief::isDefaultServiceCenter)
                        .thenComparing(ServiceCenterBrief::getCreateTime)
                        .reversed())
                .collect(Collectors.toList());
    }


    /**
     * 将 DynamicObject 转换为 ServiceCenterBrief
     */
    private ServiceCenterBrief dynamicObj2ServiceCenterBrief(DynamicObject obj) {
        // The default flag and create time copied here are the sort keys used in
        // findAllServiceCenters.
        ServiceCenterBrief brief = new ServiceCenterBrief();
        brief.setNumber(obj.getString("number"));
        brief.setServiceCenterName(obj.getString("name"));
        brief.setChainName(obj.getString("chainname"));
        brief.setDefaultServiceCenter(obj.getBoolean("default"));
        brief.setCreateTime(obj.getDate("createtime"));
        return brief;
    }

    private List<NetworkServiceCenter> proxyInfoToServiceCenter(List<ProxyInfo> proxyList) {
        // Constructor argument order is name, organization, bduid, access, apply time, status.
        // refreshEntryGrid reads them back as serviceName, company, bduId, access, applyTime and
        // status.
        return proxyList.stream()
                .map(p -> new NetworkServiceCenter(p.getName(), p.getOrganization(), p.getBduid(), p.getAccess(), p.getApplyTime(), p.getStatus()))
                .collect(Collectors.toList());
    }

    /**
     * 重新装载自定义控件的EntryGrid的entryentity的服务中心列表
     */
    private void refreshEntryGrid(List<NetworkServiceCenter> serviceCenters) {
        IDataModel model = this.getModel();
        //1.删除grid entry原始数据。(deleteEntryData才能将view的entry清空)
        model.deleteEntryData(KEY_ENTRYENTITY);
        // batchCreateNewEntryRow returns the new row indexes. The i-th index is paired with the
        // i-th center, so list order becomes row order, and an empty list creates no rows.
        int[] rowIndex = model.batchCreateNewEntryRow(KEY_ENTRYENTITY, serviceCenters.size());
        for (int i = 0; i < rowIndex.length; i++) {
            int index = rowIndex[i];
            NetworkServiceCenter serviceCenter = serviceCenters.get(i);
            //2.修改grid的值
            model.setValue("bduid", serviceCenter.getBduId(), index);
            model.setValue("name", serviceCenter.getServiceName(), index);
            model.setValue("organization", serviceCenter.getCompany(), index);
            model.setValue("access", serviceCenter.getAccess(), index);
            model.setValue("center_status", serviceCenter.getStatus(), index);
            // applyTime goes through new Date(long), so it is treated as epoch milliseconds.
            model.setValue("applytime", new Date(serviceCenter.getApplyTime()), index);

        }
    }

}
