/*
 * Drives forms through the host console and checks stored rows and printed tips for operations
 * that need no remote call. Data lines seed the records, and commands such as list, open, op and
 * set act on them. CENTERS seeds two enabled centers with the first as default. IDENTITIES seeds
 * Usable org identities for orgs 1 to 3 and one user identity, all under center 1. stored reads
 * the outcome back from Store.
 */
package kd.bsc.bcc;

import static kd.bsc.bcc.ConsoleRun.ORGS;
import static kd.bsc.bcc.ConsoleRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Store;
import kd.bsc.bcc.common.util.BccFeedbackUtils;

/** The forms and operations that need no remote call. */
class LocalFormsTest {
    /**
     * Center 1 starts as default and center 2 does not, so each set-default shows whether the flag
     * moves.
     */
    private static final String CENTERS = String.join("\n",
            "data bcc_service_center {\"id\":1,\"number\":\"SC01\",\"enable\":\"1\",\"default\":true}",
            "data bcc_service_center {\"id\":2,\"number\":\"SC02\",\"enable\":\"1\",\"default\":false}");
    private static final String IDENTITIES = String.join("\n",
            "data bcc_org_bduid {\"id\":1,\"org\":1,\"service_center\":1,\"usage_status\":\"Usable\"}",
            "data bcc_org_bduid {\"id\":2,\"org\":2,\"service_center\":1,\"usage_status\":\"Usable\"}",
            "data bcc_org_bduid {\"id\":3,\"org\":3,\"service_center\":1,\"usage_status\":\"Usable\"}",
            "data bcc_user_bduid {\"id\":1,\"org\":2,\"user\":10,\"service_center\":1,\"enable_status\":\"Usable\"}");

    private static DynamicObject stored(String entity, long pk) {
        return Store.find(entity, pk);
    }

    @Test
    void setsTheDefaultServiceCenterFromExactlyOneRow() throws Exception {
        // op setdefault with no ids and with two ids must only print tips; only the last call, on
        // id 2, changes data.
        String printed = run(CENTERS, "list bcc_service_center", "op setdefault", "op setdefault 1 2", "op setdefault 2");
        assertTrue(printed.contains("tip: " + BccFeedbackUtils.getTipBillListNotSelect()), printed);
        assertTrue(printed.contains("tip: " + BccFeedbackUtils.getTipServiceCenterSetDefaultMultiSelect()), printed);
        // Moving the default to 2 clears it on 1, so a single default remains.
        assertFalse(stored("bcc_service_center", 1).getBoolean("default"));
        assertTrue(stored("bcc_service_center", 2).getBoolean("default"));

        // Run from an opened bill with no ids, the operation acts on that bill's own record.
        run(CENTERS, "open bcc_service_center 2", "op setdefault");
        assertFalse(stored("bcc_service_center", 1).getBoolean("default"));
        assertTrue(stored("bcc_service_center", 2).getBoolean("default"));
    }

    @Test
    void disablesAndEnablesServiceCenters() throws Exception {
        // Disabling sets enable to "0" on each listed id, and center 1 also loses its default
        // flag.
        run(CENTERS, "list bcc_service_center", "op disable 1 2");
        assertEquals("0", stored("bcc_service_center", 1).getString("enable"));
        assertEquals("0", stored("bcc_service_center", 2).getString("enable"));
        assertFalse(stored("bcc_service_center", 1).getBoolean("default"));

        // After the bill is edited, the first enable is refused with a save-first tip. close
        // discards the edit, and enable on the reopened bill succeeds.
        String printed = run(CENTERS, "open bcc_service_center 1", "op disable",
                "set description 改过", "op enable", "close", "open bcc_service_center 1", "op enable");
        // split with limit -1 keeps trailing empty parts, so the part count minus one is how often
        // the tip appears: here exactly once.
        assertEquals(1, printed.split("tip: 启用前请先保存数据", -1).length - 1, printed);
        assertEquals("1", stored("bcc_service_center", 1).getString("enable"));
        assertFalse(stored("bcc_service_center", 1).getBoolean("default"));
        // The unsaved description never reached the store, and re-enabling does not bring back the
        // default flag.
        assertNull(stored("bcc_service_center", 1).get("description"));
    }

    @Test
    void browsesIdentitiesByOrganization() throws Exception {
        // node selects an org in the tree; node 2 and then node 0 each print a list.
        String printed = run(ORGS, CENTERS, IDENTITIES, "list bcc_org_bduid", "node 2", "show", "node 0", "show");
        // Splitting on org 1's row gives 2 parts only if that row is printed exactly once across
        // both views.
        String[] views = printed.split("\\{id=1, org=1");
        assertEquals(2, views.length, printed);
        // Org 1's row is absent from the node 2 view, and rows for orgs 2 and 3 appear both before
        // and after it.
        assertTrue(views[0].contains("{id=2, org=2") && views[0].contains("{id=3, org=3"), printed);
        assertTrue(views[1].contains("{id=2, org=2") && views[1].contains("{id=3, org=3"), printed);

        // The user identity belongs to org 2, so org 3's list must not show it: a user list does
        // not reach up to ancestor orgs.
        printed = run(ORGS, CENTERS, IDENTITIES, "list bcc_user_bduid", "node 3", "show");
        assertFalse(printed.contains("{id=1, org=2"), printed);
    }

    @Test
    void stopsStartsAndDeletesOrganizationIdentities() throws Exception {
        // Stops 1 and 2, then restarts 2, leaving only 1 Disabled.
        run(ORGS, CENTERS, IDENTITIES, "list bcc_org_bduid", "op stop 1 2", "op start 2");
        assertEquals("Disable", stored("bcc_org_bduid", 1).getString("usage_status"));
        assertEquals("Usable", stored("bcc_org_bduid", 2).getString("usage_status"));
        // The modifier is the user logged in by ORGS, user 10.
        assertEquals("10", stored("bcc_org_bduid", 1).getString("modifier"));

        // On the opened bill, starting a Usable record, deleting before a stop, and a second stop
        // each print a tip; the first stop succeeds, and after reopening the delete succeeds.
        String printed = run(ORGS, CENTERS, IDENTITIES, "open bcc_org_bduid 2",
                "op start", "op delete", "op stop", "op stop", "close", "open bcc_org_bduid 2", "op delete");
        // Host lines starting with stored, open or close are removed, leaving exactly the three
        // tips in order.
        assertEquals("tip: " + String.join("\ntip: ", BccFeedbackUtils.getTipOrgBduIdEnableStatus(),
                        BccFeedbackUtils.getTipOrgBduIdDeleteStatus(), BccFeedbackUtils.getTipOrgBduIdDisableStatus()),
                printed.replaceAll("(?m)^(stored|open|close).*\n", "").trim());
        assertNull(stored("bcc_org_bduid", 2));

        // A stop that fails, on a record not yet stored, leaves the status as it was.
        run(ORGS, CENTERS, IDENTITIES, "open bcc_org_bduid", "op stop", "op save");
        // Id 4 follows the three seeded org identities.
        assertNull(stored("bcc_org_bduid", 4).get("usage_status"));
    }

    @Test
    void stopsStartsAndDeletesUserIdentities() throws Exception {
        // A list stop on id 1 sets enable_status to Disable.
        run(ORGS, CENTERS, IDENTITIES, "list bcc_user_bduid", "op stop 1");
        assertEquals("Disable", stored("bcc_user_bduid", 1).getString("enable_status"));

        // Same tip order as for organizations: start while Usable, delete while Usable, then a
        // second stop; the final start succeeds.
        String printed = run(ORGS, CENTERS, IDENTITIES, "open bcc_user_bduid 1",
                "op start", "op delete", "op stop", "op stop", "op start", "close");
        assertEquals("tip: " + String.join("\ntip: ", BccFeedbackUtils.getTipOrgBduIdEnableStatus(),
                        BccFeedbackUtils.getTipOrgBduIdDeleteStatus(), BccFeedbackUtils.getTipOrgBduIdDisableStatus()),
                printed.replaceAll("(?m)^(stored|open|close).*\n", "").trim());
        // Both the stop and the final start were stored, so the status is Usable again and the
        // modifier is user 10.
        assertEquals("Usable", stored("bcc_user_bduid", 1).getString("enable_status"));
        assertEquals("10", stored("bcc_user_bduid", 1).getString("modifier"));

        // The record is stopped first, so the delete is allowed and removes row 1.
        run(ORGS, CENTERS, IDENTITIES, "open bcc_user_bduid 1", "op stop", "op delete");
        assertNull(stored("bcc_user_bduid", 1));

        // Start fails on the new unsaved record, and save then stores id 2 without a status.
        run(ORGS, CENTERS, IDENTITIES, "open bcc_user_bduid", "op start", "op save");
        assertNull(stored("bcc_user_bduid", 2).get("enable_status"));
    }
}
