/*
 * Logs a KDException from an API call, then shows one error notification on the view, with the tip
 * chosen by the exception's error code and a general tip for any other code.
 */
package kd.bsc.bcc.util;

import kd.bos.exception.KDException;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bsc.bcc.common.util.BccFeedbackUtils;

public class ExceptionUtil {
    public static void commonHandleException (KDException e, IFormView view, Log log){
        String message=e.getMessage();
        // errCode stays null when there is no error code, so every equals check below is false and
        // the general tip is shown.
        String errCode=null!=e.getErrorCode()?e.getErrorCode().getCode():null;
        if(null!=e.getErrorCode()){
            log.error("API调用失败，错误码为：{}，错误信息为：{}",errCode,message);
        }else{
            log.error("API调用失败，错误信息为：{}",message);
        }
         // Each matched code returns after its notification, so only one notification appears.
         if("61001".equals(errCode)){
                view.showErrorNotification(BccFeedbackUtils.getTipServiceCenterInvalidParams());
                return;
          }else if("61002".equals(errCode)){
                view.showErrorNotification(BccFeedbackUtils.getTipClientStatusDisable());
                return;
          }else if("61004".equals(errCode)){
                view.showErrorNotification(BccFeedbackUtils.getTipNetworkNotRunning());
                return;
          }else if("61005".equals(errCode)){
                view.showErrorNotification(BccFeedbackUtils.getTipChainNotFound());
                return;
          }else if("61006".equals(errCode)){
                view.showErrorNotification(BccFeedbackUtils.getTipChainStatusForbid());
                return;
          }
         // Reached for a null code or any unmatched code, such as "61003".
         view.showErrorNotification(BccFeedbackUtils.getTipBlockChainError());
    }
}
