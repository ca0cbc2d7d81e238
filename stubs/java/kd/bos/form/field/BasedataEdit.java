// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.field.events.AfterF7SelectListener;
import kd.bos.form.field.events.BeforeF7SelectListener;

public class BasedataEdit extends Control {
    public final List<BeforeF7SelectListener> beforeF7Listeners = new ArrayList<>();
    public final List<AfterF7SelectListener> afterF7Listeners = new ArrayList<>();

    public BasedataEdit(String key) {
        super(key);
    }

    public String getFieldKey() {
        return getKey();
    }

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        beforeF7Listeners.add(listener);
    }

    public void addAfterF7SelectListener(AfterF7SelectListener listener) {
        afterF7Listeners.add(listener);
    }
}
