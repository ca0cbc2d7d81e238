// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.form.field.events;

import java.util.EventObject;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.form.FormShowParameter;

/**
 * The property here carries only the field key, unlike the platform event, where it is the field's
 * full metadata property.
 */
public class BeforeF7SelectEvent extends EventObject {
    private final String fieldKey;
    private final FormShowParameter formShowParameter;
    private boolean cancel;

    public BeforeF7SelectEvent(Object source, String fieldKey, FormShowParameter formShowParameter) {
        super(source);
        this.fieldKey = fieldKey;
        this.formShowParameter = formShowParameter;
    }

    public IDataEntityProperty getProperty() {
        return () -> fieldKey;
    }

    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
