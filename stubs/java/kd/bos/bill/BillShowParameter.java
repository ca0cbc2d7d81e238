// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.bill;

import kd.bos.form.FormShowParameter;

public class BillShowParameter extends FormShowParameter {
}
