// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.form.control;

/** Its rows are the model's entry rows. */
public class EntryGrid extends Control {
    public EntryGrid(String key) {
        super(key);
    }

    public void setPageIndex(int pageIndex) {
    }
}
