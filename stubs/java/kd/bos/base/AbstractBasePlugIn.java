// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.base;

import kd.bos.bill.AbstractBillPlugIn;

public class AbstractBasePlugIn extends AbstractBillPlugIn {
}
