// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.entity.datamodel;

import java.util.ArrayList;

public class ListSelectedRowCollection extends ArrayList<ListSelectedRow> {
}
