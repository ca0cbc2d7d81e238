// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.form.control;

public class Control {
    private final String key;

    public Control(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** What the console's show prints for this control; null when it holds nothing. */
    public String show() {
        return null;
    }
}
