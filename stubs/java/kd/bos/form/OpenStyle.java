// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.form;

/** Layout only: every form opens on top of the one that opened it. */
public class OpenStyle {
    public void setShowType(ShowType showType) {
    }

    public void setInlineStyleCss(StyleCss css) {
    }
}
