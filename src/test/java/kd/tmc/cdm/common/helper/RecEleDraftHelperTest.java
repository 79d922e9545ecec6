/*
 * Checks how RecEleDraftHelper decides whether a transfer bill's receivable drafts go through the
 * new electronic interface, and whether a draft is judged electronic or paper from payer-account
 * and company settings. Each case stores orgs whose cdm parameter iselectronicbill is set through
 * TestHost.appParameters, stored drafts of the ELECTRIC or PAPER bill type, and an unsaved
 * transfer record with receiving company, dispatch rule and source bill id. Every single-draft
 * check is paired with its batch form, which must agree with it; the batch form returns the set of
 * draft ids that qualify.
 */
package kd.tmc.cdm.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

import org.junit.jupiter.api.Test;

class RecEleDraftHelperTest {

    /**
     * Stored once when the class loads and shared by every test, so the cases must not change
     * them.
     */
    private static final DynamicObject ELECTRIC = TestHost.saved("cdm_draftbilltype", "billmedium", "2");

    private static final DynamicObject PAPER = TestHost.saved("cdm_draftbilltype", "billmedium", "1");

    @Test
    void otherCompanysElectronicDraftGoesToNewInterface() {
        // Both companies have the parameter on; the draft belongs to owner and the transfer moves
        // it into receiver.
        DynamicObject owner = org(true);
        DynamicObject receiver = org(true);
        long draft = draft(owner, ELECTRIC, null);
        DynamicObject transfer = transfer(receiver, "direct", 0L);

        assertTrue(RecEleDraftHelper.isSubmitEleNew(transfer, List.of(draft)));
        assertEquals(Set.of(draft), RecEleDraftHelper.isSubmitEleNewByBatch(transfer, List.of(draft)));
    }

    // Own drafts, paper drafts and companies with the parameter off stay on the old path
    @Test
    void ownPaperOrSwitchedOffStayOnOldPath() {
        DynamicObject owner = org(true);
        DynamicObject receiver = org(true);
        DynamicObject off = org(false);
        // own already belongs to the receiving company, paper is of the paper type, and ownerOff
        // belongs to a company with the parameter off.
        long own = draft(receiver, ELECTRIC, null);
        long paper = draft(owner, PAPER, null);
        long ownerOff = draft(off, ELECTRIC, null);
        long good = draft(owner, ELECTRIC, null);

        for (long draft : new long[]{own, paper, ownerOff}) {
            assertFalse(RecEleDraftHelper.isSubmitEleNew(transfer(receiver, "direct", 0L), List.of(draft)));
            assertEquals(Set.of(), RecEleDraftHelper.isSubmitEleNewByBatch(transfer(receiver, "direct", 0L), List.of(draft)));
        }
        // A good draft still fails when the receiving company has the parameter off.
        assertFalse(RecEleDraftHelper.isSubmitEleNew(transfer(off, "direct", 0L), List.of(good)));
        assertEquals(Set.of(), RecEleDraftHelper.isSubmitEleNewByBatch(transfer(off, "direct", 0L), List.of(good)));
        // The batch form filters draft by draft, so mixing ownerOff and good keeps only good.
        assertEquals(Set.of(good), RecEleDraftHelper.isSubmitEleNewByBatch(transfer(receiver, "direct", 0L), List.of(ownerOff, good)));

        // The Long form reads the org's parameter; the String form gives false for non-numeric
        // text and for null.
        assertTrue(RecEleDraftHelper.isElectronicbillByLong((Long) owner.getPkValue()));
        assertFalse(RecEleDraftHelper.isElectronicbillByLong((Long) off.getPkValue()));
        assertFalse(RecEleDraftHelper.isElectronicbill("abc"));
        assertFalse(RecEleDraftHelper.isElectronicbill(null));
    }

    // The pool company decides under pool dispatch and under indirect dispatch into the pool
    @Test
    void poolCompanyDecidesForPoolDispatch() {
        DynamicObject owner = org(true);
        DynamicObject receiver = org(true);
        // Each pool is owned by its own company, one with the parameter on and one off, while the
        // draft's owner stays on.
        long poolOn = draft(owner, ELECTRIC, TestHost.saved("cdm_billpool", "company", org(true)));
        long poolOff = draft(owner, ELECTRIC, TestHost.saved("cdm_billpool", "company", org(false)));
        long noPool = draft(owner, ELECTRIC, null);

        // Under indirect dispatch both source ids 0 and 99 give the same result, so the source
        // bill does not decide here.
        for (long source : new long[]{0L, 99L}) {
            DynamicObject transfer = transfer(receiver, "indirect", source);
            assertTrue(RecEleDraftHelper.isSubmitEleNew(transfer, List.of(poolOn)));
            assertFalse(RecEleDraftHelper.isSubmitEleNew(transfer, List.of(poolOff)));
            assertEquals(Set.of(poolOn), RecEleDraftHelper.isSubmitEleNewByBatch(transfer, List.of(poolOn)));
            assertEquals(Set.of(), RecEleDraftHelper.isSubmitEleNewByBatch(transfer, List.of(poolOff)));
            // in one batch, each draft is judged by its own pool
            assertEquals(Set.of(poolOn), RecEleDraftHelper.isSubmitEleNewByBatch(transfer, List.of(poolOff, poolOn, noPool)));
        }
        // into the pool by direct dispatch: no pool check
        assertTrue(RecEleDraftHelper.isSubmitEleNew(transfer(receiver, "direct", 99L), List.of(poolOff)));
        // Under direct dispatch poolOff passes because only its owner company's parameter, which
        // is on, is checked.
        assertEquals(Set.of(poolOff), RecEleDraftHelper.isSubmitEleNewByBatch(transfer(receiver, "direct", 99L), List.of(poolOff)));
    }

    @Test
    void payerAccountSettingNeedsRegisteringCompanySetting() {
        DynamicObject payerAccount = TestHost.saved("bd_accountbanks", "bankaccount", "6222");
        DynamicObject payBill = TestHost.saved("cas_paybill", "payeracctbank", payerAccount, "org", org(true));
        DynamicObject registering = org(true);
        DynamicObject transfer = transfer(org(true), "indirect", (Long) payBill.getPkValue());
        transfer.set("company", registering);
        DynamicObject draft = draftWithAccount();
        // Only a setting for the payer's bank account exists, and with it alone the draft is
        // judged false.
        TestHost.saved("cdm_electicdirconset", "defaultaccount", payerAccount);

        assertFalse(RecEleDraftHelper.judgeOfEleOrPaperBill(transfer, draft));
        assertFalse(RecEleDraftHelper.judgeOfEleOrPaperBillBatch(transfer, Set.of((Long) draft.getPkValue())));

        // Adding a setting for the transfer's registering company turns the same draft to true.
        TestHost.saved("cdm_electicdirconset", "company", registering);
        assertTrue(RecEleDraftHelper.judgeOfEleOrPaperBill(transfer, draft));
        assertTrue(RecEleDraftHelper.judgeOfEleOrPaperBillBatch(transfer, Set.of((Long) draft.getPkValue())));
    }

    // The receiving company's setting, direct dispatch, and no setting or no payer at all
    @Test
    void receivingCompanySettingDirectRuleAndMissingData() {
        DynamicObject receiver = org(true);
        DynamicObject payBill = TestHost.saved("cas_paybill", "payeracctbank",
                TestHost.saved("bd_accountbanks", "bankaccount", "6223"), "org", org(true));
        DynamicObject transfer = transfer(receiver, "indirect", (Long) payBill.getPkValue());
        transfer.set("company", org(true));
        DynamicObject draft = draftWithAccount();
        Set<Long> drafts = Set.of((Long) draft.getPkValue());

        // no setting matches at all
        assertTrue(RecEleDraftHelper.judgeOfEleOrPaperBill(transfer, draft));
        assertTrue(RecEleDraftHelper.judgeOfEleOrPaperBillBatch(transfer, drafts));

        // A setting for the receiving company makes the indirect transfer false.
        TestHost.saved("cdm_electicdirconset", "company", receiver);
        assertFalse(RecEleDraftHelper.judgeOfEleOrPaperBill(transfer, draft));
        assertFalse(RecEleDraftHelper.judgeOfEleOrPaperBillBatch(transfer, drafts));

        DynamicObject direct = transfer(receiver, "direct", (Long) payBill.getPkValue());
        direct.set("company", transfer.getDynamicObject("company"));
        // The same setting does not count under direct dispatch, which gives true.
        assertTrue(RecEleDraftHelper.judgeOfEleOrPaperBill(direct, draft));
        assertTrue(RecEleDraftHelper.judgeOfEleOrPaperBillBatch(direct, drafts));

        // no source bill, or a source bill without payer account
        DynamicObject noSource = transfer(receiver, "indirect", 0L);
        noSource.set("company", transfer.getDynamicObject("company"));
        DynamicObject noPayer = transfer(receiver, "indirect", (Long) TestHost.saved("cas_paybill", "org", org(true)).getPkValue());
        noPayer.set("company", transfer.getDynamicObject("company"));
        // Without a source bill, or with a pay bill lacking a payer account, no setting can match
        // and both forms give true.
        for (DynamicObject t : new DynamicObject[]{noSource, noPayer}) {
            assertTrue(RecEleDraftHelper.judgeOfEleOrPaperBill(t, draft));
            assertTrue(RecEleDraftHelper.judgeOfEleOrPaperBillBatch(t, drafts));
        }
    }

    /** A stored org with its cdm parameter iselectronicbill. */
    private static DynamicObject org(boolean electronic) {
        // Every org shares the name "org", so tests tell them apart only by primary key.
        DynamicObject org = TestHost.saved("bos_org", "name", "org");
        TestHost.appParameters("cdm", (Long) org.getPkValue(), "iselectronicbill", electronic);
        return org;
    }

    /**
     * pool may be null for a draft outside any bill pool; only the stored id is returned.
     */
    private static long draft(DynamicObject company, DynamicObject type, DynamicObject pool) {
        DynamicObject draft = TestHost.saved("cdm_receivablebill", "rptype", "receivebill", "company", company,
                "draftbilltype", type, "billpool", pool);
        return (Long) draft.getPkValue();
    }

    /** A draft whose bank account belongs to a bank of a bank category. */
    private static DynamicObject draftWithAccount() {
        // The chain category, bank and account gives the draft a bank account whose bank has a
        // category.
        DynamicObject category = TestHost.saved("bd_bankcgsetting", "name", "category");
        DynamicObject bank = TestHost.saved("bd_bebank", "bank_cate", category);
        DynamicObject account = TestHost.saved("bd_accountbanks", "bank", bank);
        return TestHost.saved("cdm_receivablebill", "rptype", "receivebill", "bankaccount", account);
    }

    /**
     * Unsaved, so callers can still set fields such as company; a source id of 0 means no source
     * bill.
     */
    private static DynamicObject transfer(DynamicObject incompany, String dispatchRule, long sourceBillId) {
        return TestHost.record("cdm_transferbill", "incompany", incompany, "dispatchrule", dispatchRule,
                "sourcebillid", sourceBillId);
    }
}
