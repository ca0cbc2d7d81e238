// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.host.Store;
import kd.bos.list.events.BuildTreeListFilterEvent;
import kd.bos.mvc.form.FormView;
import kd.bos.orgview.OrgViewTreeListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;

/** The stored records of an entity under the list's filter; a tree list is over org view 01. */
public class ListView extends FormView {
    private List<QFilter> filters = new ArrayList<>();

    public ListView(FormShowParameter parameter, FormView parent) {
        super(parameter, parent);
    }

    public void refresh() {
    }

    /** A tree list opens with the top org as its current node. */
    @Override
    protected void bind(EventObject e) {
        if (plugin instanceof OrgViewTreeListPlugin) {
            OrgViewTreeListPlugin tree = (OrgViewTreeListPlugin) plugin;
            tree.initializeOrgView();
            tree.initTreeToolbar(e);
            tree.getTreeModel().setCurrentNodeId(String.valueOf(OrgUnitServiceHelper.getRootOrgId()));
        }
        plugin.beforeBindData(e);
    }

    /** Picks a tree node; a cancelled event's filters become the list's filter. */
    public void node(String nodeId) {
        OrgViewTreeListPlugin tree = (OrgViewTreeListPlugin) plugin;
        tree.getTreeModel().setCurrentNodeId(nodeId);
        BuildTreeListFilterEvent e = new BuildTreeListFilterEvent(nodeId);
        tree.buildTreeListFilter(e);
        if (e.isCancel()) {
            filters = e.getQFilters();
        }
    }

    @Override
    protected List<Object> perform(String key, List<Long> pks) {
        List<Object> done = new ArrayList<>();
        for (Long pk : pks) {
            DynamicObject record = Store.find(entity, pk);
            if (record != null && apply(key, record)) {
                done.add(pk);
            }
        }
        return done;
    }

    @Override
    public void show() {
        Store.query(entity, filters.toArray(new QFilter[0])).forEach(System.out::println);
    }
}
