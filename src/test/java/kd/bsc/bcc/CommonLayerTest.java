/*
 * Tests the DAOs, the error-to-tip mapping and the default-flag service against the host's
 * in-memory Store, which is cleared before each test. Records are created with save, which sets
 * alternating field names and values on a new DynamicObject and saves it. One test passes
 * KDExceptions with service codes to ExceptionUtil.commonHandleException and compares the printed
 * line. Another checks that cancelDefault and resetDefault leave exactly one default. The third
 * checks that each lookup returns a row or null by its keys.
 */
package kd.bsc.bcc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.host.Store;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bsc.bcc.common.dao.OrgBduidDao;
import kd.bsc.bcc.common.dao.ServiceCenterDao;
import kd.bsc.bcc.common.dao.UserBduIdDao;
import kd.bsc.bcc.common.util.BccFeedbackUtils;
import kd.bsc.bcc.service.ServiceCenterService;
import kd.bsc.bcc.util.ExceptionUtil;

class CommonLayerTest {

    @BeforeEach
    void emptyStore() {
        // Clearing stops rows saved by one test from satisfying another test's lookups.
        Store.clear();
    }

    private static DynamicObject save(String entity, Object... fieldsAndValues) {
        DynamicObject record = BusinessDataServiceHelper.newDynamicObject(entity);
        // Pairs are read two at a time; an odd-length array throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            record.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[]{record});
        return record;
    }

    @Test
    void exceptionUtilShowsOneMessagePerCode() throws Exception {
        // Each row pairs an error code with its expected tip; 61003 and the null code both fall
        // back to the generic blockchain error.
        String[][] expected = {
                {"61001", BccFeedbackUtils.getTipServiceCenterInvalidParams()},
                {"61002", BccFeedbackUtils.getTipClientStatusDisable()},
                {"61003", BccFeedbackUtils.getTipBlockChainError()},
                {"61004", BccFeedbackUtils.getTipNetworkNotRunning()},
                {"61005", BccFeedbackUtils.getTipChainNotFound()},
                {"61006", BccFeedbackUtils.getTipChainStatusForbid()},
                {null, BccFeedbackUtils.getTipBlockChainError()}};
        ListShowParameter parameter = new ListShowParameter();
        parameter.setFormId("bcc_service_center");
        // The list view gives the handler a form to report on; its message goes to standard
        // output, which ConsoleRun.printed captures.
        ListView view = new ListView(parameter, null);
        for (String[] codeAndMessage : expected) {
            String printed = ConsoleRun.printed(() -> ExceptionUtil.commonHandleException(
                    new KDException(new ErrorCode(codeAndMessage[0], "x")), view, LogFactory.getLog(CommonLayerTest.class)));
            // The third argument names the code in a failure message, so a mismatch shows which
            // code broke.
            assertEquals("error: " + codeAndMessage[1], printed.trim(), codeAndMessage[0]);
        }
    }

    @Test
    void serviceCenterServiceCancelsAndResetsTheDefault() {
        // Two rows start as default, so resetDefault must clear every other default, not just one.
        DynamicObject first = save("bcc_service_center", "default", true);
        DynamicObject second = save("bcc_service_center", "default", false);
        DynamicObject third = save("bcc_service_center", "default", true);

        // Only first and second are cancelled; third keeping its flag shows the cancel is limited
        // to the given ids.
        ServiceCenterService.cancelDefault(Arrays.asList(first.getPkValue(), second.getPkValue()));
        assertFalse(Store.find("bcc_service_center", first.getPkValue()).getBoolean("default"));
        assertTrue(Store.find("bcc_service_center", third.getPkValue()).getBoolean("default"));

        // Making second the default must clear third, leaving second as the single default the DAO
        // finds.
        ServiceCenterService.resetDefault(second.getPkValue());
        assertTrue(Store.find("bcc_service_center", second.getPkValue()).getBoolean("default"));
        assertFalse(Store.find("bcc_service_center", third.getPkValue()).getBoolean("default"));
        assertEquals(second.getPkValue(), ServiceCenterDao.getDefaultServiceCenterDynamicObject().getPkValue());
    }

    @Test
    void daosLookUpByTheirKeys() {
        // With an empty store, the default lookup gives null rather than throwing.
        assertNull(ServiceCenterDao.getDefaultServiceCenterDynamicObject());
        DynamicObject center = save("bcc_service_center", "number", "SC01", "clientid", "c", "chainname", "l");
        assertEquals(center.getPkValue(), ServiceCenterDao.getServiceCenterByNumber("SC01").getPkValue());
        assertNull(ServiceCenterDao.getServiceCenterByNumber("SC02"));
        assertEquals("l", ServiceCenterDao.prepareServiceCenter(center).getChainName());

        save("bcc_org_bduid", "service_center", center.getPkValue(), "org", 2L);
        assertTrue(OrgBduidDao.existOrgBduid(center.getPkValue(), 2L));
        // No center 99 exists, so the same org under another center is not found.
        assertFalse(OrgBduidDao.existOrgBduid(99L, 2L));
        assertTrue(OrgBduidDao.existOrgBduId(2L));
        assertFalse(OrgBduidDao.existOrgBduId(3L));

        save("bcc_user_bduid", "service_center", center.getPkValue(), "org", 2L, "user", 10L);
        assertTrue(UserBduIdDao.existUserBduId((Long) center.getPkValue(), 2L, 10L));
        // Same center and user but org 3 fails, because all three keys must match.
        assertFalse(UserBduIdDao.existUserBduId((Long) center.getPkValue(), 3L, 10L));
    }
}
