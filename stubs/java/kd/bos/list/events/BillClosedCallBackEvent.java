// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.list.events;

public class BillClosedCallBackEvent {
}
