// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.ext.form.control;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.control.Control;

public class CustomControl extends Control {
    private Object data;

    public CustomControl(String key) {
        super(key);
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String show() {
        return data == null ? null : SerializationUtils.toJsonString(data);
    }
}
