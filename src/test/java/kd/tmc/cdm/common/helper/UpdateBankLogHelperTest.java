/*
 * Checks how UpdateBankLogHelper writes bank states into t_bei_banklogentry rows. Each test saves
 * receivable bills through TestHost, inserts log rows keyed by bill id, log type and pay bill id
 * with a starting state, runs the helper and reads the states back. The first constructor argument
 * is true in the cases the test comments call a sync. Every saved bill's pk goes into billIds, and
 * deleteLogRows drops those log rows after each test.
 */
package kd.tmc.cdm.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.tmc.fbp.common.constant.DBRouteConst;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UpdateBankLogHelperTest {

    private static final String ENDORSE = "noteReceivable_note_endorse";

    /**
     * Each entry is a one-element parameter row, the shape executeBatch binds, so the cleanup
     * delete runs once per saved bill.
     */
    private final List<Object[]> billIds = new ArrayList<>();

    @AfterEach
    void deleteLogRows() {
        DB.executeBatch(DBRouteConst.TMC, "delete from t_bei_banklogentry where fbillid = ?", billIds);
    }

    @Test
    void runWritesBankStatusToTheBillsLogRow() {
        DynamicObject bill = bill("noteendorse", "BANK_SUCCESS", 22L);
        long id = (Long) bill.getPkValue();
        // Three rows on one bill, and only one should change, from TU to TS: the row whose log
        // type fits noteendorse and whose pay bill id equals the bill's sourcebillid 22. The
        // discount row and the pay bill 23 row must stay TU.
        log(id, ENDORSE, 22L, "TU");
        log(id, "noteReceivable_note_discount", 22L, "TU");
        log(id, ENDORSE, 23L, "TU");

        new UpdateBankLogHelper(false, new DynamicObject[]{bill}, "t").run();

        assertEquals("TS", state(id, ENDORSE, 22L));
        assertEquals("TU", state(id, "noteReceivable_note_discount", 22L));
        assertEquals("TU", state(id, ENDORSE, 23L));
    }

    // Log type per trade type; revocation and successful cancel count as failed
    @Test
    void tradeTypeCancelAndRevocationRules() {
        // Every row starts as XX (see the log call in the loop), so an expected XX means the
        // helper left the row alone, as for notesignin.
        Object[][] cases = {
                // tradetype, pretradetype, ebstatus, log type, expected state
                {"remitregister", null, "BANK_FAIL", "notePayable_remit_register", "TF"},
                {"remitconfirm", null, "BANK_SUCCESS", "notePayable_remit_register", "TS"},
                {"remitrevocation", null, "BANK_SUCCESS", "notePayable_remit_register", "TF"},
                {"notediscount", null, "BANK_SUCCESS", "noteReceivable_note_discount", "TS"},
                {"pledgenote", null, "BANK_FAIL", "noteReceivable_pledge_note", "TF"},
                {"notecancle", "noteendorse", "BANK_SUCCESS", ENDORSE, "TF"},
                {"notecancle", "pledgenote", "BANK_UNKNOWN", "noteReceivable_pledge_note", "TU"},
                {"notesignin", null, "BANK_SUCCESS", ENDORSE, "XX"}};
        List<DynamicObject> bills = new ArrayList<>();
        for (Object[] c : cases) {
            DynamicObject bill = bill((String) c[0], (String) c[2], 5L);
            // For a notecancle, pretradetype picks the log type: noteendorse maps to ENDORSE, and
            // pledgenote maps to the pledge log type.
            bill.set("pretradetype", c[1]);
            bills.add(bill);
            log((Long) bill.getPkValue(), (String) c[3], 5L, "XX");
        }

        // All eight bills go through one run. Each row is keyed by its own bill id, so each case
        // also shows that the rest of the batch leaves its row alone.
        new UpdateBankLogHelper(false, bills.toArray(new DynamicObject[0]), "t").run();

        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][4], state((Long) bills.get(i).getPkValue(), (String) cases[i][3], 5L), cases[i][0] + "/" + cases[i][1]);
        }
    }

    // An unknown answer of a sync keeps final states, and only its own row's
    @Test
    void syncWithUnknownAnswerKeepsFinalState() {
        // A sync with an unknown answer on a row already in TS must keep the final state.
        DynamicObject done = bill("noteendorse", "BANK_UNKNOWN", 6L);
        log((Long) done.getPkValue(), ENDORSE, 6L, "TS");
        new UpdateBankLogHelper(true, new DynamicObject[]{done}, "t").run();
        assertEquals("TS", state((Long) done.getPkValue(), ENDORSE, 6L));

        // The same sync and answer on a row still in XX turns it to TU.
        DynamicObject pending = bill("noteendorse", "BANK_UNKNOWN", 6L);
        log((Long) pending.getPkValue(), ENDORSE, 6L, "XX");
        new UpdateBankLogHelper(true, new DynamicObject[]{pending}, "t").run();
        assertEquals("TU", state((Long) pending.getPkValue(), ENDORSE, 6L));

        // Without sync, the unknown answer overwrites the done bill's TS with TU.
        new UpdateBankLogHelper(false, new DynamicObject[]{done}, "t").run();
        assertEquals("TU", state((Long) done.getPkValue(), ENDORSE, 6L));

        // These two bills share pay bill 7 and the log type in one sync run. Unknown keeps its TS
        // while revoked turns its own row TF, so the keep rule applies row by row.
        DynamicObject unknown = bill("remitregister", "BANK_UNKNOWN", 7L);
        DynamicObject revoked = bill("remitrevocation", "BANK_SUCCESS", 7L);
        log((Long) unknown.getPkValue(), "notePayable_remit_register", 7L, "TS");
        log((Long) revoked.getPkValue(), "notePayable_remit_register", 7L, "TS");
        new UpdateBankLogHelper(true, new DynamicObject[]{unknown, revoked}, "t").run();
        assertEquals("TS", state((Long) unknown.getPkValue(), "notePayable_remit_register", 7L));
        assertEquals("TF", state((Long) revoked.getPkValue(), "notePayable_remit_register", 7L));
    }

    /**
     * Saves a cdm_receivablebill of rptype receivebill and records its pk for cleanup.
     * sourcebillid is the pay bill id its log rows carry.
     */
    private DynamicObject bill(String tradeType, String ebStatus, long sourceBillId) {
        DynamicObject bill = TestHost.saved("cdm_receivablebill", "rptype", "receivebill", "tradetype", tradeType,
                "ebstatus", ebStatus, "sourcebillid", sourceBillId);
        billIds.add(new Object[]{bill.getPkValue()});
        return bill;
    }

    private static void log(long billId, String logType, long payBillId, String state) {
        DB.executeBatch(DBRouteConst.TMC,
                "insert into t_bei_banklogentry (fbillid, fbanklogtype, fpaybillid, fbankpaystate) values (?, ?, ?, ?)",
                List.<Object[]>of(new Object[]{billId, logType, payBillId, state}));
    }

    /**
     * Returns the state of the first matching row, or null when no row matches.
     */
    private static String state(long billId, String logType, long payBillId) {
        for (Row row : DB.queryDataSet("test", DBRouteConst.TMC,
                "select fbankpaystate from t_bei_banklogentry where fbillid = ? and fbanklogtype = ? and fpaybillid = ?",
                new Object[]{billId, logType, payBillId})) {
            return row.getString("fbankpaystate");
        }
        return null;
    }
}
