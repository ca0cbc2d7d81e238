// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.form.field.events;

public interface AfterF7SelectListener {
    void afterF7Select(AfterF7SelectEvent event);
}
