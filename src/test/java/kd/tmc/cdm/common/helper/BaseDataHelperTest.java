/*
 * Exercises the BaseDataHelper lookups against records created through TestHost. The lookups
 * covered are the bank info of a supplier account entry, the internal org behind a customer, bill
 * types found by number and form, and the counterparty visibility checks that filter a batch or
 * reject a single record for an org. Each test creates its own records. The error-path tests
 * compare the full exception text with NO_MATCH, formatted with the role label expected for each
 * business type.
 */
package kd.tmc.cdm.common.helper;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;

class BaseDataHelperTest {

    /**
     * Shared text of every visibility failure. The %s receives the label picked from the business
     * type, and a type with no label gets an empty string.
     */
    private static final String NO_MATCH = "客商基础资料无法匹配到可用的“%s”信息，请确认。";

    // The bank info of an account entry is copied from the matching entry_bank row only.
    @Test
    void loadBankInfoCopiesTheMatchingAccountRow() {
        DynamicObject cny = TestHost.saved("bd_currency", "number", "CNY");
        DynamicObject bank = TestHost.saved("bd_bebank", "name", "B");
        DynamicObject supplier = TestHost.record("bd_supplier", "name", "Acme");
        // A decoy row with a different account comes before the wanted one, so returning the first
        // row of entry_bank would fail the account and name asserts.
        TestHost.row(supplier, "entry_bank", "bankaccount", "1111", "accountname", "Other", "isdefault_bank", false);
        DynamicObject wanted = TestHost.row(supplier, "entry_bank", "bankaccount", "6222", "accountname", "Acme",
                "currency", cny, "isdefault_bank", true, "bank", bank);
        TestHost.save(supplier);

        SCAccountInfo info = BaseDataHelper.loadBankInfo("bd_supplier", (Long) wanted.getPkValue());

        assertEquals("6222", info.getAccount());
        assertEquals("Acme", info.getAccountName());
        assertEquals(cny.getPkValue(), info.getCurrency().getPkValue());
        assertTrue(info.isDefault());
        assertEquals(bank.getPkValue(), info.getBeBank().getPkValue());
    }

    // Guard: an entry pk no record holds gives an empty (not null) info.
    @Test
    void loadBankInfoOfUnknownEntryIsEmpty() {
        SCAccountInfo info = BaseDataHelper.loadBankInfo("bd_supplier", -7L);

        assertNull(info.getAccount());
        assertNull(info.getCurrency());
        assertFalse(info.isDefault());
    }

    // Internal org of a base data record, the cs126 option "2", and whether internal_company is set.
    @Test
    void internalOrgLookups() {
        DynamicObject internal = TestHost.saved("bos_org", "name", "Inner");
        DynamicObject plain = TestHost.saved("bos_org", "name", "Plain");
        // cs126 is a comma-wrapped list of options. Only the org whose list holds 2 counts as
        // internal, so ",1," alone gives false.
        TestHost.appParameters("cas", (Long) internal.getPkValue(), "cs126", ",1,2,");
        TestHost.appParameters("cas", (Long) plain.getPkValue(), "cs126", ",1,");
        DynamicObject customer = TestHost.saved("bd_customer", "name", "C", "internal_company", internal);
        DynamicObject outsider = TestHost.saved("bd_customer", "name", "D");

        // A record read without internal_company is reloaded by its entity and pk.
        DynamicObject partial = TestHost.record("bd_customer", "id", customer.getPkValue());
        assertEquals(internal.getPkValue(), BaseDataHelper.getInternalOrg(partial).getPkValue());
        assertNull(BaseDataHelper.getInternalOrg(outsider));
        assertNull(BaseDataHelper.getInternalOrg(null));

        assertTrue(BaseDataHelper.isInternalOrg(internal));
        assertFalse(BaseDataHelper.isInternalOrg(plain));
        assertFalse(BaseDataHelper.isInternalOrg(null));

        assertTrue(BaseDataHelper.isExistInternalBusinessUnit(customer));
        assertFalse(BaseDataHelper.isExistInternalBusinessUnit(outsider));
        // An unsaved bos_org record that holds internal_company still gives false, so the field
        // alone does not decide the result.
        assertFalse(BaseDataHelper.isExistInternalBusinessUnit(TestHost.record("bos_org", "internal_company", internal)));
    }

    // The bill type must match both the number and the owning form.
    @Test
    void billTypeMatchesNumberAndForm() {
        // nanoTime makes the number unique, so bill types stored by earlier runs with the same
        // number cannot match.
        String number = "BT-" + System.nanoTime();
        // This record has the same number under another form, so getBillType must also filter on
        // billformid or it could return this record.
        TestHost.saved("bos_billtype", "number", number, "billformid", "cas_recbill");
        DynamicObject wanted = TestHost.saved("bos_billtype", "number", number, "billformid", "cdm_receivablebill");

        assertEquals(wanted.getPkValue(), BaseDataHelper.getBillType("cdm_receivablebill", number).getPkValue());
        // A form that has no bill type with this number gives null.
        assertNull(BaseDataHelper.getBillType("cdm_payablebill", number));
    }

    // The batch keeps only the counterparties visible to the org, in input order; the single check passes.
    @Test
    void batchCheckKeepsOnlyVisibleCounterparties() {
        long org = (Long) TestHost.saved("bos_org", "name", "Viewer").getPkValue();
        long otherOrg = (Long) TestHost.saved("bos_org", "name", "Other").getPkValue();
        // Three cases: c10 has only another org as createorg, c11 is created elsewhere but has the
        // viewer as useorg, and c12 is created by the viewer.
        DynamicObject hidden = TestHost.saved("bd_customer", "name", "c10", "createorg", otherOrg);
        DynamicObject used = TestHost.saved("bd_customer", "name", "c11", "createorg", otherOrg, "useorg", org);
        DynamicObject created = TestHost.saved("bd_customer", "name", "c12", "createorg", org);

        // Input order is created, hidden, used. The result keeps created and then used, drops
        // hidden and does not reorder.
        List<DynamicObject> kept = BaseDataHelper.checkCustomerOrSupplyAuthByBatchName("Endorse", "bd_customer",
                List.of(created, hidden, used), org);

        assertEquals(2, kept.size());
        assertSame(created, kept.get(0));
        assertSame(used, kept.get(1));
        // The single check takes a pk and passes for c11, because its useorg is the viewer.
        assertDoesNotThrow(() -> BaseDataHelper.checkCustomerOrSupplyAuth("Endorse", "bd_customer",
                (Long) used.getPkValue(), org));
    }

    // Error paths: nothing passes -> KDBizException naming the role of the business type.
    @Test
    void checkThrowsWithTheRoleLabelWhenNonePass() {
        long org = (Long) TestHost.saved("bos_org", "name", "Viewer").getPkValue();
        // createorg -1 matches neither saved org, so the viewer cannot see this supplier.
        DynamicObject hidden = TestHost.saved("bd_supplier", "name", "s", "createorg", -1L);

        // Pks of 0L and null fail just like an invisible record, and an empty batch fails the
        // batch check. Each business type name maps to its own label.
        assertMessage("收票人", () -> BaseDataHelper.checkCustomerOrSupplyAuth("PayableBill", "bd_supplier", 0L, org));
        assertMessage("交票人", () -> BaseDataHelper.checkCustomerOrSupplyAuth("ReceivableBill", "bd_supplier", null, org));
        assertMessage("被背书人", () -> BaseDataHelper.checkCustomerOrSupplyAuth("Endorse", "bd_supplier",
                (Long) hidden.getPkValue(), org));
        assertMessage("质权人", () -> BaseDataHelper.checkCustomerOrSupplyAuthByBatchName("Pledge", "bd_supplier",
                List.of(hidden), org));
        assertMessage("收款人", () -> BaseDataHelper.checkCustomerOrSupplyAuthByBatchName("PayableApply", "bd_supplier",
                List.of(), org));
        // Other has no mapped label, so the exception is still thrown but with an empty label.
        assertMessage("", () -> BaseDataHelper.checkCustomerOrSupplyAuth("Other", "bd_supplier", 0L, org));
    }

    /**
     * Fails unless the call throws a KDBizException whose message is exactly NO_MATCH formatted
     * with the label.
     */
    private static void assertMessage(String label, org.junit.jupiter.api.function.Executable call) {
        KDBizException error = assertThrows(KDBizException.class, call);
        assertEquals(String.format(NO_MATCH, label), error.getMessage());
    }

    // Only the deliver/receiver fields of suppliers and customers need the check.
    @Test
    void onlyDeliverAndReceiverOfSuppliersAndCustomersNeedTheCheck() {
        assertTrue(BaseDataHelper.isNeedCheckProperty("bd_customer", "deliver"));
        assertTrue(BaseDataHelper.isNeedCheckProperty("bd_supplier", "receiver"));
        // payee on a supplier and deliver on bos_org both give false, so the entity and the field
        // must both match.
        assertFalse(BaseDataHelper.isNeedCheckProperty("bd_supplier", "payee"));
        assertFalse(BaseDataHelper.isNeedCheckProperty("bos_org", "deliver"));
    }
}
