// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.orgview;

import java.util.EventObject;

import kd.bos.list.TreeModel;
import kd.bos.list.events.BuildTreeListFilterEvent;
import kd.bos.list.plugin.AbstractListPlugin;

public class OrgViewTreeListPlugin extends AbstractListPlugin {
    private final TreeModel treeModel = new TreeModel();
    private String orgViewNumber;

    public void initializeOrgView() {
    }

    public void initTreeToolbar(EventObject e) {
    }

    public void buildTreeListFilter(BuildTreeListFilterEvent e) {
    }

    public TreeModel getTreeModel() {
        return treeModel;
    }

    /**
     * Ignores its argument in this stub, unlike the platform plug-in, which keeps the org view
     * type for its tree.
     */
    public void setOrgViewType(String orgViewType) {
    }

    public String getOrgViewNumber() {
        return orgViewNumber;
    }

    public void setOrgViewNumber(String orgViewNumber) {
        this.orgViewNumber = orgViewNumber;
    }
}
