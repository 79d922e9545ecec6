/*
 * Exercises ChequeHelper against cheque records saved through TestHost and re-read with
 * BusinessDataServiceHelper, so every assertion checks what the helper persisted. Each test makes
 * its own payment-bill ids through newBillId, so cheques linked to one test's bills cannot be
 * touched by another test's fill or void calls. The tests cover filling and releasing cheques for
 * a bill, voiding a bill's filled cheques, resetting a cheque when its bill is deleted, picking
 * the earliest blank cheque, and generating serial and batch numbers. Status codes follow the
 * tests' own use: "0" blank, "1" received, "2" filled, "3" void.
 */
package kd.tmc.cdm.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class ChequeHelperTest {

    /**
     * Entity name used both to create cheques and to reload them, so the two must stay the same.
     */
    private static final String CHEQUE = "cdm_cheque_purch";

    /**
     * Sets status and linked bill first, then applies the trailing pairs in order, so a pair
     * naming chequestatus or relatebillid overrides the leading values; an odd count of trailing
     * arguments throws ArrayIndexOutOfBoundsException at more[i + 1].
     */
    private static DynamicObject cheque(String status, Object relateBillId, Object... more) {
        DynamicObject cheque = TestHost.record(CHEQUE, "chequestatus", status, "relatebillid", relateBillId);
        for (int i = 0; i < more.length; i += 2) {
            cheque.set((String) more[i], more[i + 1]);
        }
        return TestHost.save(cheque);
    }

    /**
     * Reloads by primary key, so assertions see the stored state instead of the object built in
     * the test.
     */
    private static DynamicObject stored(DynamicObject cheque) {
        return BusinessDataServiceHelper.loadSingle(cheque.getPkValue(), CHEQUE);
    }

    private static long id(DynamicObject record) {
        // The cast assumes a Long primary key; any other key type throws ClassCastException.
        return (Long) record.getPkValue();
    }

    /** A bill id no other test uses. */
    private static long newBillId() {
        // Every saved bill gets billno "FK", so only the primary key tells these bills apart.
        return id(TestHost.saved("cas_paybill", "billno", "FK"));
    }

    // Filling a bill's cheques fills blank and own ones, reports a foreign one by its label,
    // and releases the cheques the bill no longer lists.
    @Test
    void fillChequesOfABill() {
        long bill = newBillId();
        long otherBill = newBillId();
        // The four cheques cover the cases: blank is free, own and dropped are already filled for
        // bill, and foreign is filled for otherBill. Only the first three are passed to the fill.
        DynamicObject blank = cheque("0", 0L);
        DynamicObject own = cheque("2", bill, "relatebillnumber", "FK0", "relateamount", new BigDecimal("100"));
        DynamicObject foreign = cheque("2", otherBill, "relatebillnumber", "FK9");
        DynamicObject dropped = cheque("2", bill, "relatebillnumber", "FK0", "relatebilltype", "cas_paybill",
                "relateamount", new BigDecimal("100"), "filluser", 1L);

        // The result is keyed by cheque id and holds the label of the status that blocked the
        // fill. The cheques that are filled do not appear in it.
        Map<Long, String> refused = ChequeHelper.updateCheques4Fill(List.of(id(blank), id(own), id(foreign)), bill,
                "cas_paybill", "FK1", new BigDecimal("50"));

        assertEquals(Map.of(id(foreign), "已填开"), refused);
        for (DynamicObject filled : new DynamicObject[]{stored(blank), stored(own)}) {
            assertEquals("2", filled.getString("chequestatus"));
            assertEquals(bill, filled.getLong("relatebillid"));
            assertEquals("FK1", filled.getString("relatebillnumber"));
            assertEquals("cas_paybill", filled.getString("relatebilltype"));
            // compareTo is used because BigDecimal.equals also compares scale, so 50 and 50.00
            // would count as unequal.
            assertEquals(0, new BigDecimal("50").compareTo(filled.getBigDecimal("relateamount")));
            assertEquals(1L, filled.getLong("filluser"));
            assertNotNull(filled.getDate("filldate"));
        }
        assertEquals("FK9", stored(foreign).getString("relatebillnumber"));
        // dropped was never in the list, yet it comes back blank with its links cleared, because
        // the bill no longer lists it.
        DynamicObject released = stored(dropped);
        assertEquals("0", released.getString("chequestatus"));
        assertEquals(0L, released.getLong("relatebillid"));
        assertEquals("", released.getString("relatebillnumber"));
        assertEquals(0, released.getBigDecimal("relateamount").signum());
        assertEquals(0L, released.getLong("filluser"));
    }

    // Rules of filling: a received cheque is refused with its label, a released cheque can be
    // filled again by another bill; no cheques means null.
    @Test
    void fillRefusesReceivedAndRefillsReleased() {
        long firstBill = newBillId();
        long secondBill = newBillId();
        DynamicObject received = cheque("1", 0L);
        DynamicObject moving = cheque("0", 0L);

        // The first fill links moving to firstBill. The second call lists only received, so
        // firstBill drops moving, which is released to blank; received is refused here as well.
        ChequeHelper.updateCheques4Fill(List.of(id(moving)), firstBill, "cas_paybill", "FK1", BigDecimal.ONE);
        ChequeHelper.updateCheques4Fill(List.of(id(received)), firstBill, "cas_paybill", "FK1", BigDecimal.ONE);
        // moving, now blank again, is filled for secondBill. received still carries its status "1"
        // and is the only entry in the refused map.
        Map<Long, String> refused = ChequeHelper.updateCheques4Fill(List.of(id(moving), id(received)), secondBill,
                "cas_paybill", "FK2", BigDecimal.TEN);

        assertEquals(Map.of(id(received), "已领用"), refused);
        assertEquals(secondBill, stored(moving).getLong("relatebillid"));
        assertEquals("FK2", stored(moving).getString("relatebillnumber"));
        // An empty id list gives null, not an empty map.
        assertNull(ChequeHelper.updateCheques4Fill(List.of(), firstBill, "cas_paybill", "FK1", BigDecimal.ONE));
    }

    // The blank cheque picked is the earliest purchased one of the type, account and currency.
    @Test
    void lowestBlankChequeOfTypeAccountAndCurrency() {
        // The type is passed to the helper as the decimal text of its id; text that is not
        // numeric, such as "ZP", fails parsing with NumberFormatException.
        long type = id(TestHost.saved("bos_billtype", "number", "ZP"));
        long account = id(TestHost.saved("bd_accountbanks", "bankaccountnumber", "6222"));
        long cny = id(TestHost.saved("bd_currency", "number", "CNY"));
        long usd = id(TestHost.saved("bd_currency", "number", "USD"));
        // Of the four cheques, only the February one qualifies as earliest. The January ones are
        // ruled out: one is filled ("2") and the other is in USD. The March one is blank but
        // later.
        cheque("0", 0L, "billtype", type, "accountbank", account, "currency", cny, "purchdate", day(2024, 3, 1));
        DynamicObject earliest = cheque("0", 0L, "billtype", type, "accountbank", account, "currency", cny,
                "purchdate", day(2024, 2, 1));
        cheque("2", 0L, "billtype", type, "accountbank", account, "currency", cny, "purchdate", day(2024, 1, 1));
        cheque("0", 0L, "billtype", type, "accountbank", account, "currency", usd, "purchdate", day(2024, 1, 1));

        assertEquals(id(earliest), ChequeHelper.getMinChequeNoBy(String.valueOf(type), account, cny));
        // No cheque matches currency -1 or account 0, so both lookups give null rather than
        // throwing.
        assertNull(ChequeHelper.getMinChequeNoBy(String.valueOf(type), account, -1L));
        assertNull(ChequeHelper.getMinChequeNoBy(String.valueOf(type), 0L, cny));
        assertThrows(NumberFormatException.class, () -> ChequeHelper.getMinChequeNoBy("ZP", account, cny));
    }

    private static java.util.Date day(int year, int month, int dayOfMonth) {
        // GregorianCalendar counts months from 0, so day(2024, 2, 1) builds 1 February 2024.
        return new GregorianCalendar(year, month - 1, dayOfMonth).getTime();
    }

    // Voiding turns the bill's filled cheques void, reports its others by label, leaves other bills' alone.
    @Test
    void voidFilledChequesOfABill() {
        long bill = newBillId();
        DynamicObject filled = cheque("2", bill);
        DynamicObject blank = cheque("0", bill);
        DynamicObject foreign = cheque("2", newBillId());

        // filled becomes void. blank is linked to the bill but still has status "0", so it is
        // refused under its label. foreign belongs to another bill and appears nowhere in the
        // result.
        Map<Long, String> refused = ChequeHelper.updateCheques4Invalid(List.of(id(filled), id(blank), id(foreign)), bill);

        assertEquals(Map.of(id(blank), "空白"), refused);
        assertEquals("3", stored(filled).getString("chequestatus"));
        assertEquals(1L, stored(filled).getLong("invaliduser"));
        assertNotNull(stored(filled).getDate("invaliddate"));
        assertEquals("0", stored(blank).getString("chequestatus"));
        assertEquals("2", stored(foreign).getString("chequestatus"));
        // A null id list returns null without touching any cheque.
        assertNull(ChequeHelper.updateCheques4Invalid(null, bill));
    }

    // Status check, and the reset when the bill holding a cheque is deleted.
    @Test
    void statusCheckAndResetOnDelete() {
        long bill = newBillId();
        java.util.Date voidedOn = day(2024, 5, 1);
        // invaliddate is set beforehand so the test can check that the delete reset leaves it
        // unchanged.
        DynamicObject cheque = cheque("2", bill, "relatebillnumber", "FK1", "relatebilltype", "cas_paybill",
                "relateamount", BigDecimal.TEN, "filluser", 1L, "invaliddate", voidedOn);

        assertTrue(ChequeHelper.checkChequeStatus(cheque.getPkValue(), "2"));
        assertFalse(ChequeHelper.checkChequeStatus(cheque.getPkValue(), "0"));

        ChequeHelper.updateByDel(cheque.getPkValue());
        // A null id must neither throw nor change any cheque.
        ChequeHelper.updateByDel(null);

        DynamicObject reset = stored(cheque);
        assertTrue(ChequeHelper.checkChequeStatus(cheque.getPkValue(), "0"));
        assertEquals(0L, reset.getLong("relatebillid"));
        assertEquals("", reset.getString("relatebillnumber"));
        assertEquals("", reset.getString("relatebilltype"));
        assertEquals(0, reset.getBigDecimal("relateamount").signum());
        assertEquals(voidedOn, reset.getDate("invaliddate"));
    }

    // Serial numbers padded to the placeholder width and capped by it; batch numbers are 32 hex.
    @Test
    void createNosByPadsAndCapsSerials() {
        // Four '#' placeholders give width 4, so start 7 and count 3 yield 0007 through 0009. With
        // two placeholders, 5 numbers from 98 stop at 99 because 100 needs three digits, and a
        // start of 100 yields none.
        assertEquals(List.of("ZP0007", "ZP0008", "ZP0009"), ChequeHelper.createNosBy(3, "ZP####", "7", "#"));
        assertEquals(List.of("A98", "A99"), ChequeHelper.createNosBy(5, "A##", "98", "#"));
        assertEquals(List.of(), ChequeHelper.createNosBy(2, "A##", "100", "#"));

        String batchNo = ChequeHelper.createBatchNo();
        // The batch number must be 32 lowercase hex characters, and two calls must give different
        // values.
        assertTrue(batchNo.matches("[0-9a-f]{32}"));
        assertNotEquals(batchNo, ChequeHelper.createBatchNo());
    }
}
