// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.servicehelper.org;

import java.util.List;

public class OrgServiceHelper {
    public static List<Long> getAllSubordinateOrgs(String viewNumber, List<Long> orgIds, boolean includeSelf) {
        return OrgUnitServiceHelper.getAllSubordinateOrgs(viewNumber, orgIds, includeSelf);
    }
}
