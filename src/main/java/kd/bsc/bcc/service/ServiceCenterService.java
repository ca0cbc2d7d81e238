package kd.bsc.bcc.service;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bsc.bcc.common.constant.BccConstants;
import kd.bsc.bcc.common.dao.ServiceCenterDao;

/**
 * @classname: ServiceCenterService
 * @description: Service Center service
 *
 */
public class ServiceCenterService {

    /**
     * Cancels all default values in the specified list of objects.
     *
     * @param pkIds the PKs of the objects to cancel default values for
     */
    public static void cancelDefault(List<Object> pkIds) {
        // The PKs are loaded as service center objects, then passed to the array overload.
        DynamicObject[] serviceCenterDys = ServiceCenterDao.getByPkIds(pkIds.toArray());
        cancelDefault(serviceCenterDys);
    }

    /**
     * Cancels all default values in the specified array of DynamicObject.
     *
     * @param serviceCenterDys the array of DynamicObject to cancel default values for
     */
    public static void cancelDefault(DynamicObject[] serviceCenterDys) {
        if(null != serviceCenterDys) {
            // Only centers currently flagged default are updated; the others are left unchanged.
            // An empty array is still passed on, and a null array does nothing.
            serviceCenterDys = Stream.of(serviceCenterDys)
                    .filter(s -> s.getBoolean("default"))
                    .toArray(DynamicObject[]::new);
            ServiceCenterDao.batchUpdateDefaultFlag(serviceCenterDys, BccConstants.VALUE_SERVICE_CENTER_DEFAULT_FALSE);
        }

    }

    /**
     * Reset default for the service center with the specified PK value.
     *
     * @param pkValue the PK value of the service center to reset default for
     */
    public static void resetDefault(Object pkValue) {
        //get current default service center
        DynamicObject defaultServiceCenter = ServiceCenterDao.getDefaultServiceCenterDynamicObject();
        // The existing default is cleared before the new one is set. If pkValue is already the
        // default, it is cleared and then set again.
        if(null != defaultServiceCenter) {
            //cancel default
            ServiceCenterDao.batchUpdateDefaultFlag(new DynamicObject[]{defaultServiceCenter}, BccConstants.VALUE_SERVICE_CENTER_DEFAULT_FALSE);
        }

        // set new default
        DynamicObject serviceCenter = BusinessDataServiceHelper.loadSingle(pkValue, "bcc_service_center");
        serviceCenter.set("default", BccConstants.VALUE_SERVICE_CENTER_DEFAULT_TRUE);
        SaveServiceHelper.update(serviceCenter);
    }

    /**
     * Show a pop-up form for adding a new service center.
     *
     * @param plugin The AbstractFormPlugin instance for the form that the method is being called from.
     * @param args The BeforeDoOperationEventArgs instance for the operation event that triggered the method.
     */
    public static void newOperationCallBack(AbstractFormPlugin plugin, BeforeDoOperationEventArgs args) {
        //open pop
        args.setCancel(true);
        // Cancelling stops the standard new operation. This modal popup takes its place. When the
        // popup closes, the calling plugin receives the action id
        // "bcc_service_center_newpop_close", and newOperationPopOkCloseCallBack can then open the
        // bill.
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("bcc_service_center_newpop");
        showParameter.setCaption(ResManager.loadKDString("新增服务中心","ServiceCenterService_0",
                "bsc-bcc-plugin", new Object[0]));
        showParameter.setCloseCallBack(new CloseCallBack(plugin, "bcc_service_center_newpop_close"));
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        plugin.getView().showForm(showParameter);
    }

    /**
     * Show the service center bill page after the pop-up form for adding a new service center has been closed.
     *
     * @param plugin The AbstractFormPlugin instance for the form that the method is being called from.
     * @param returnData The data returned from the pop-up form, passed as custom parameters to the bill page.
     */
    public static void newOperationPopOkCloseCallBack(AbstractFormPlugin plugin, Map<String, Object> returnData) {
        //open bill page
        BillShowParameter billShowParameter = new BillShowParameter();
        billShowParameter.setFormId("bcc_service_center");
        billShowParameter.setCaption(ResManager.loadKDString("服务中心","ServiceCenterService_1",
                "bsc-bcc-plugin", new Object[0]));
        billShowParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        // The popup's return data becomes the bill page's custom params, so the bill can read the
        // values entered in the popup.
        billShowParameter.setCustomParams(returnData);
        // The close callback uses the action id "bcc_service_center", which the calling plugin
        // sees when the bill tab closes.
        billShowParameter.setCloseCallBack(new CloseCallBack(plugin, "bcc_service_center"));
        plugin.getView().showForm(billShowParameter);
    }
}
