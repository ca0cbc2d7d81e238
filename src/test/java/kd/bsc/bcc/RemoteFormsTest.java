/*
 * Runs console scripts against forms that call the kbdus service. For each test, KbdusServer
 * starts a local HTTP server on a free port, and its address goes into bcc.kbdus.url so
 * KbdusClient reaches it. Replies come from the stubs/kbdus.json file it loads, so the expected
 * proxy ids, network ids, error codes and chain figures follow that file. ADD_CENTER fills the
 * client pop-up and then the center bill. CENTER seeds one complete, enabled default center.
 */
package kd.bsc.bcc;

import static kd.bsc.bcc.ConsoleRun.ORGS;
import static kd.bsc.bcc.ConsoleRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import kbdus.KbdusServer;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Store;
import kd.bsc.bcc.common.api.KbdusClient;
import kd.bsc.bcc.common.util.BccFeedbackUtils;

/** The forms that call the remote service, against its replacement. */
class RemoteFormsTest {
    /**
     * click btnok confirms the client id and secret in the pop-up before the bill fields are set
     * and saved; close then leaves the bill.
     */
    private static final String ADD_CENTER = String.join("\n", "op new",
            "set clientid client-a", "set clientsecret secret-a", "click btnok",
            "set number SC01", "set chainname ledger-main", "set default true", "op save", "close");
    private static final String CENTER = "data bcc_service_center {\"id\":1,\"number\":\"SC01\",\"clientid\":\"client-a\","
            + "\"clientsecret\":\"secret-a\",\"networkid\":\"net-east\",\"chainname\":\"ledger-main\",\"enable\":\"1\",\"default\":true}";
    private HttpServer server;

    @BeforeEach
    void startService() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // below.
        server = KbdusServer.start(0, "stubs/kbdus.json");
        // KbdusClient reads this property on every call, so setting it per test is enough.
        System.setProperty(KbdusClient.URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterEach
    void stopService() {
        // Stopping with delay 0 frees the port at once, before the next test starts its own
        // server.
        server.stop(0);
    }

    @Test
    void addsAServiceCenterThroughThePopAndTheBill() throws Exception {
        // The first pop-up is cancelled; ADD_CENTER, with show in place of close, prints the saved
        // bill.
        String printed = run("list bcc_service_center", "op new", "click btncancel", ADD_CENTER.replace("close", "show"));
        // Expects exactly two openings of the bill in the output.
        assertEquals(2, printed.split("open bcc_service_center\n").length - 1, printed);
        assertTrue(printed.contains("chainname: [ledger-main]"), printed);
        DynamicObject center = Store.find("bcc_service_center", 1L);
        // The script never sets proxyid, networkid or status, so these come from the service's
        // replies.
        assertEquals("proxy-a", center.getString("proxyid"));
        assertEquals("net-east", center.getString("networkid"));
        assertEquals("C", center.getString("status"));
        assertEquals("1", center.getString("enable"));
        assertEquals("client-a", center.getString("clientid"));
    }

    @Test
    void registersOrganizationIdentitiesDownTheTree() throws Exception {
        // Org 3 goes first, so its registration fails for lack of a parent identity. Org 1 then
        // registers once and its second try is refused as a duplicate; org 2 registers after it.
        String printed = run(ORGS, CENTER, "list bcc_org_bduid", "node 3", "op new", "click btnok", "close",
                "node 1", "op new", "click btnok", "op new", "click btnok", "close", "node 2", "op new", "click btnok");
        assertEquals("error: " + BccFeedbackUtils.getTipOrgBduIdParentNotExist() + "\n"
                + "error: " + BccFeedbackUtils.getTipOrgBduIdExists(), printed.replaceAll("(?m)^(stored|open|close).*\n", "").trim());
        // Only orgs 1 and 2 were stored; the failed attempts saved nothing.
        assertEquals(2, Store.query("bcc_org_bduid").size());
        DynamicObject child = Store.find("bcc_org_bduid", 2L);
        assertEquals("2", child.getString("org"));
        // The bill number is set equal to the bduid returned by the service.
        assertEquals(child.getString("bduid"), child.getString("number"));
        assertEquals("Usable", child.getString("usage_status"));
        assertEquals("10", child.getString("creator"));
    }

    @Test
    void registersAUserIdentityOfAnOrganizationsUser() throws Exception {
        // An org without an identity refuses a user identity. Orgs 1 and 2 are then registered,
        // and for org 2, user 11 of the top org is not offered while user 10 is.
        String printed = run(ORGS, CENTER, "list bcc_user_bduid", "node 2", "op new",
                "list bcc_org_bduid", "node 1", "op new", "click btnok", "node 2", "op new", "click btnok", "close",
                "node 2", "op new", "f7 user 11", "f7 user 10", "click btnok", "show");
        assertTrue(printed.contains("error: 选中组织的未注册任何数字身份，请先注册组织身份"), printed);
        assertTrue(printed.contains("not in the F7 list of user: 11"), printed);
        assertTrue(printed.contains("success: 保存成功。"), printed);
        DynamicObject identity = Store.find("bcc_user_bduid", 1L);
        assertEquals("10", identity.getString("user"));
        assertEquals("Usable", identity.getString("enable_status"));

        // Seeds an identity for org 2; after the org F7 is switched to org 1, user 11 becomes
        // selectable.
        printed = run(ORGS, CENTER, "data bcc_org_bduid {\"org\":2,\"service_center\":1}", "list bcc_user_bduid",
                "node 2", "op new", "f7 org 1", "f7 user 11");
        assertFalse(printed.contains("not in the F7 list"), printed);
    }

    @Test
    void showsTheServiceNetwork() throws Exception {
        // Adds a center and an org identity under it, then opens the network form and selects SC01
        // and the unknown number SC09.
        String printed = run(ORGS, "list bcc_service_center", ADD_CENTER, "list bcc_org_bduid", "op new", "click btnok", "close", "close",
                "open bcc_service_network", "show",
                "event nodes serviceCenterNameSelect {\"serviceCenterNumber\":\"SC01\"}", "show",
                "event nodes serviceCenterNameSelect {\"serviceCenterNumber\":\"SC09\"}");
        assertTrue(printed.contains("nodes: [{\"number\":\"SC01\""), printed);
        // Node count and chain figures come from the service replies for this network.
        assertTrue(printed.contains("\"nodeNumber\":3,\"blockNumber\":1,\"startTime\":1767225600000,\"totalTransactions\":1}"), printed);
        assertTrue(printed.contains("entryentity=[{id=0, bduid=did:kbdus:proxy-a"), printed);
        // The unknown number SC09 yields the empty-parameter tip for the selected center.
        assertTrue(printed.contains("tip: " + BccFeedbackUtils.getTipParamNull("所选服务中心")), printed);
    }

    @Test
    void showsWhyARemoteCallFailed() throws Exception {
        // Template that adds a center from the pop-up with a given id and secret, then closes both
        // forms.
        String pop = "list bcc_service_center\nop new\nset clientid %s\nset clientsecret %s\nclick btnok\nclose\nclose";
        String select = "event nodes serviceCenterNameSelect {\"serviceCenterNumber\":\"%s\"}";
        // The three pop-ups fail with a wrong secret, a disabled client and a network that is not
        // running. Selecting SC01 on ledger-archive fails as a forbidden ledger, and SC02 on
        // ledger-none as a missing one.
        String printed = run(String.format(pop, "client-a", "wrong"), String.format(pop, "client-d", "secret-d"),
                String.format(pop, "client-c", "secret-c"), CENTER.replace("ledger-main", "ledger-archive"),
                CENTER.replace("\"id\":1", "\"id\":2").replace("SC01", "SC02").replace("true", "false").replace("ledger-main", "ledger-none"),
                "open bcc_service_network", String.format(select, "SC01"), String.format(select, "SC02"), "show");
        // Each failure shows its own tip, in order, once host lines and printed node data are
        // filtered out.
        assertEquals(String.join("\n", "error: " + BccFeedbackUtils.getTipServiceCenterInvalidParams(),
                "error: " + BccFeedbackUtils.getTipClientStatusDisable(), "error: " + BccFeedbackUtils.getTipNetworkNotRunning(),
                "error: " + BccFeedbackUtils.getTipChainStatusForbid(), "error: " + BccFeedbackUtils.getTipChainNotFound()),
                printed.replaceAll("(?m)^(stored|open|close|nodes|\\{).*\n", "").trim());
        // The final show still prints the nodes list, which ends in }].
        assertTrue(printed.endsWith("}]\n"), printed);
        // Only the two seeded centers exist; none of the failed pop-ups saved a center.
        assertEquals(2, Store.query("bcc_service_center").size());
    }
}
