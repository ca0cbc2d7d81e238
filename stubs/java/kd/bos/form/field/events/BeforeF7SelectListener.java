// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.form.field.events;

public interface BeforeF7SelectListener {
    void beforeF7Select(BeforeF7SelectEvent event);
}
