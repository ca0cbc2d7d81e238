// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.servicehelper.org;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;

/** Every org view is the tree of bos_org records by their "parent" (0 for the top org). */
public class OrgUnitServiceHelper {
    public static List<Long> getAllSubordinateOrgs(String viewNumber, List<Long> orgIds, boolean includeSelf) {
        List<Long> found = new ArrayList<>(includeSelf ? orgIds : new ArrayList<>());
        Deque<Long> next = new ArrayDeque<>(orgIds);
        while (!next.isEmpty()) {
            for (DynamicObject org : Store.query("bos_org", new QFilter("parent", "=", next.pop()))) {
                found.add(Store.toLong(org.getPkValue()));
                next.add(Store.toLong(org.getPkValue()));
            }
        }
        return found;
    }

    /** An org that is not stored has no entry. */
    public static Map<Long, Long> getDirectSuperiorOrg(String viewNumber, List<Long> orgIds) {
        Map<Long, Long> superiors = new HashMap<>();
        for (Long orgId : orgIds) {
            DynamicObject org = Store.find("bos_org", orgId);
            if (org != null) {
                superiors.put(orgId, Store.toLong(org.get("parent")));
            }
        }
        return superiors;
    }

    public static long getRootOrgId() {
        return Store.query("bos_org", new QFilter("parent", "=", 0)).stream()
                .map(org -> Store.toLong(org.getPkValue())).findFirst().orElse(0L);
    }
}
