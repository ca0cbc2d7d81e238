// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.list;

import kd.bos.form.FormShowParameter;

public class ListShowParameter extends FormShowParameter {
    public void setF7Style(int style) {
    }
}
