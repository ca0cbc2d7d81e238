// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.form;

/** Layout only: nothing is drawn. */
public class StyleCss {
    public void setHeight(String height) {
    }

    public void setWidth(String width) {
    }
}
