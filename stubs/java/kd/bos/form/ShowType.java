// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.form;

public enum ShowType {
    Modal, MainNewTabPage
}
