// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.list.plugin;

import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.events.BillClosedCallBackEvent;

/** The list shows the stored rows whenever it is shown, so refreshing needs no work. */
public class AbstractListPlugin extends AbstractFormPlugin {
    public void clearSelection() {
    }

    public void refreshBillList() {
    }

    public void billClosedCallBack(BillClosedCallBackEvent e) {
    }
}
