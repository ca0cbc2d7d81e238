/*
 * Restricts a tree-and-list view of organizational units to the subtree under the selected tree
 * node. The org view is fixed to type and number "01", and the tree's new, edit and delete buttons
 * are hidden. The framework's own node filter is replaced by one that keeps records whose org is
 * among the units the org service returns as subordinates of that node.
 */
package kd.bsc.bcc.plugin;

import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.BuildTreeListFilterEvent;
import kd.bos.orgview.OrgViewTreeListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;

public class BaseBduIdTreeListPlugin extends OrgViewTreeListPlugin {


    public void initializeOrgView() {
        setOrgViewType("01");
        setOrgViewNumber("01");
        // The show parameter is taken from the current view, so these settings apply to the list
        // that is being opened.
        ListShowParameter parameter = (ListShowParameter) this.getView().getFormShowParameter();
        parameter.setCustomParam("isOrgBaseAdmin", true);
        parameter.setF7Style(1);
    }

    public void initTreeToolbar(EventObject e) {
        this.getView().setVisible(false, new String[]{"btnnew", "btnedit", "btndel"});
    }

    /**
     * The parent is not called here, so any list filter the base org-view plugin would add at this
     * point is not applied.
     */
    public void setFilter(SetFilterEvent e) {

    }

    public boolean isUseDefaultClickEvent() {
        return true;
    }

    public void buildTreeListFilter(BuildTreeListFilterEvent e) {
        // The framework's own node filter is cancelled first, so only the filter built below
        // applies; for the root node "0" or a blank id, no filter is added and every record stays
        // in the list.
        e.setCancel(true);
        QFilter subOrgFilter = constructBuildTreeListFilter(e.getNodeId().toString());
        if (subOrgFilter != null) {
            e.addQFilter(subOrgFilter);
        }
    }

    private QFilter constructBuildTreeListFilter(String nodeId) {

        QFilter filter = null;

        // The node id must be numeric here, because Long.parseLong throws NumberFormatException
        // for anything else.
        if (!StringUtils.isBlank(nodeId) && !"0".equals(nodeId)) {
            String orgViewNumber = super.getOrgViewNumber();

            List<Long> subOrgList =
                    OrgUnitServiceHelper.getAllSubordinateOrgs(orgViewNumber, Collections.singletonList(Long.parseLong(nodeId)), true);
            filter = new QFilter("org", "in", subOrgList);
        }

        return filter;
    }


}
