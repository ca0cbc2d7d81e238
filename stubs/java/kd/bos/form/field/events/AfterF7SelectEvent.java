// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.form.field.events;

import java.util.EventObject;

import kd.bos.entity.datamodel.ListSelectedRow;

public class AfterF7SelectEvent extends EventObject {
    private final ListSelectedRow row;

    public AfterF7SelectEvent(Object source, ListSelectedRow row) {
        super(source);
        this.row = row;
    }

    public ListSelectedRow getListSelectedRow() {
        return row;
    }
}
