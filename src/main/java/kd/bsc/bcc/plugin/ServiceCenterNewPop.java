/*
 * Modal form plugin that checks a client id and secret against KbdusClient and returns the
 * resulting proxy info to the form that opened it. OK fetches a token and then the proxy info; on
 * a KDException it reports through ExceptionUtil and leaves the form open. On success it adds the
 * proxy info as JSON, plus the credentials, to the show parameter's custom params, returns them
 * and closes the form. Cancel returns null and closes.
 */
package kd.bsc.bcc.plugin;

import java.util.EventObject;
import java.util.Map;

import kd.bos.exception.KDException;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bsc.bcc.common.api.KbdusClient;
import kd.bsc.bcc.common.model.blockchain.ProxyInfo;
import kd.bsc.bcc.common.util.JsonUtil;
import kd.bsc.bcc.util.ExceptionUtil;

public class ServiceCenterNewPop extends AbstractFormPlugin {

    private static final Log log = LogFactory.getLog(ServiceCenterNewPop.class);

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        addClickListeners("btnok", "btncancel");
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control source = (Control) evt.getSource();
        switch (source.getKey()) {
            case "btnok":
                okClickCallBack();
                break;
            case "btncancel":
                cancelClickCallBack();
                break;
            default:

        }
    }

    private void okClickCallBack() {
        String clientId = (String) this.getModel().getValue("clientid");
        String clientSecret = (String) this.getModel().getValue("clientsecret");
        IFormView view = this.getView();

        ProxyInfo proxyInfo;
        try {
            // The token call and the proxy call share one try block, so a failure at either step
            // stops before anything is returned to the parent.
            String accessToken = KbdusClient.getToken(clientId, clientSecret).getAccessToken();
            proxyInfo = KbdusClient.getProxyInfo(accessToken);
        } catch (KDException e) {
            ExceptionUtil.commonHandleException(e, view, log);
            return;
        }

        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
        // The ProxyInfo class name is the key ServiceCenterList.closedCallBack checks before it
        // hands the returned map on.
        customParams.put(ProxyInfo.class.getName(), JsonUtil.stringify(proxyInfo));
        customParams.put("clientid", clientId);
        customParams.put("clientsecret", clientSecret);
        view.returnDataToParent(customParams);
        view.close();
    }

    private void cancelClickCallBack() {
        this.getView().returnDataToParent(null);
        this.getView().close();
    }
}
