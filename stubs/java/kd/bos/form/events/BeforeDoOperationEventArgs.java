// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.form.events;

import java.util.EventObject;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.operate.FormOperate;

public class BeforeDoOperationEventArgs extends EventObject {
    private final ListSelectedRowCollection selectedRows;
    private boolean cancel;

    public BeforeDoOperationEventArgs(FormOperate source, ListSelectedRowCollection selectedRows) {
        super(source);
        this.selectedRows = selectedRows;
    }

    public ListSelectedRowCollection getListSelectedData() {
        return selectedRows;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
