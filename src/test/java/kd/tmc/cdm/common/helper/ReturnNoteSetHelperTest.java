/*
 * Checks ReturnNoteSetHelper's return-note decision for electronic bills. The decision is tested
 * against one stored return-note settings record and three stored organizations. Each test first
 * calls settings to overwrite the four flags of that shared record. It then builds unsaved bills
 * whose endorsement chains are given as endorser, endorsee name pairs. Names pass through n, which
 * appends a per-run random suffix, so only the organizations saved in orgs match the names built
 * in this run. The company is always the organization named S, and every bill's holder is H.
 */
package kd.tmc.cdm.common.helper;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.sdk.tmc.cdm.util.ReturnNoteBean;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReturnNoteSetHelperTest {

    /**
     * Random for each class load, so organizations saved by earlier runs into the same store
     * cannot match this run's names.
     */
    private static final String UNIQUE = UUID.randomUUID().toString();

    /** Signing company, drawer, holder. */
    private static final String S = n("S");

    /**
     * D is the drawer of most bills. It is saved in orgs with fisbankroll set, and the
     * endorsee-internal exclusion depends on that.
     */
    private static final String D = n("D");

    /**
     * Written into collectionertext of every bill that bill builds.
     */
    private static final String H = n("H");

    @BeforeAll
    static void orgs() {
        TestHost.saved("bos_org", "name", D, "fisbankroll", true, "fisaccounting", false);
        TestHost.saved("bos_org", "name", n("I"), "fisbankroll", false, "fisaccounting", true);
        TestHost.saved("bos_org", "name", n("A"), "fisbankroll", false, "fisaccounting", false);
    }

    @Test
    void signerAsDrawerIsReturnNote() {
        // With every flag off, only a drawer matching the company name makes a return note: S
        // signing as drawer does, D does not.
        settings(false, false, false, false);
        assertTrue(ReturnNoteSetHelper.isReturnNote(company(), bill(S, "CS03", "10")));
        assertFalse(ReturnNoteSetHelper.isReturnNote(company(), bill(D, "CS03", "10")));
    }

    // Status, business type and endorsement type exclusions before the chain is read
    @Test
    void statusAndTypeExclusions() {
        settings(false, false, false, false);
        DynamicObject acceptance = bill(S, "CS03", "10", "Y", "Z");
        acceptance.set("ticketstatus", "acceptance");
        DynamicObject invoice = bill(S, "CS03", "10", "Y", "Z");
        invoice.set("ticketstatus", "invoice");
        assertFalse(ReturnNoteSetHelper.isReturnNote(company(), acceptance));
        assertFalse(ReturnNoteSetHelper.isReturnNote(company(), invoice));
        assertFalse(ReturnNoteSetHelper.isReturnNote(company(), bill(S, "CS01", "10", "Y", "Z")));
        assertFalse(ReturnNoteSetHelper.isReturnNote(company(), bill(S, "CS02", "10", "Y", "Z")));
        // S as drawer would qualify on its own, so these false results show that ticket status,
        // note status CS01 or CS02, and tran type 02 or 03 exclude the bill before its chain
        // counts.
        assertFalse(ReturnNoteSetHelper.isReturnNote(company(), bill(S, "CS03", "02")));
        assertFalse(ReturnNoteSetHelper.isReturnNote(company(), bill(S, "CS03", "03")));

        // endorsements of type 02/03 are left out: D -> S alone would make S a former holder
        DynamicObject viaEndorse = bill(D, "CS03", "10");
        // Rows are added with row directly so the business code can be chosen, since bill always
        // writes 10. A type 10 endorsement from D to S makes S a former holder; the same
        // endorsement as type 02 does not.
        TestHost.row(viaEndorse, "entryentity", "businesscode", "10", "endorser", D, "endorsee", S);
        DynamicObject viaAcceptance = bill(D, "CS03", "10");
        TestHost.row(viaAcceptance, "entryentity", "businesscode", "02", "endorser", D, "endorsee", S);
        assertTrue(ReturnNoteSetHelper.isReturnNote(company(), viaEndorse));
        assertFalse(ReturnNoteSetHelper.isReturnNote(company(), viaAcceptance));

        // a service call does not exclude business type 02
        ReturnNoteBean bean = new ReturnNoteBean();
        bean.setCompany(company());
        bean.setDrawerName(S);
        bean.setReceiverName(H);
        bean.setTranType("02");
        bean.setEndorseEntry(List.of());
        // Setting the second argument to true takes the service path, where tran type 02 does not
        // exclude the bill, and S as drawer is enough.
        assertTrue(ReturnNoteSetHelper.isReturnNoteCommon(bean, true));
    }

    @Test
    void repeatedEndorserIsReturnNoteWhenCheckingRepeats() {
        settings(false, false, false, false);
        // A endorses to B and B endorses back to A. A repeats as endorser, but that only counts
        // once isrepeatreturn is on.
        assertFalse(ReturnNoteSetHelper.isReturnNote(company(), bill(D, "CS03", "10", "A", "B", "B", "A")));
        settings(true, false, false, false);
        assertTrue(ReturnNoteSetHelper.isReturnNote(company(), bill(D, "CS03", "10", "A", "B", "B", "A")));
    }

    // Each exclusion rule exempts its hit
    @Test
    void exclusionRules() {
        // self-endorsement A -> A repeated
        settings(true, false, false, false);
        // Two A -> A self-endorsements count as a repeat until excependorsereqendor is also set.
        assertTrue(ReturnNoteSetHelper.isReturnNote(company(), bill(D, "CS03", "10", "Y", "Z", "A", "A", "A", "A")));
        settings(true, true, false, false);
        assertFalse(ReturnNoteSetHelper.isReturnNote(company(), bill(D, "CS03", "10", "Y", "Z", "A", "A", "A", "A")));

        // endorsement back to the drawer, who is internal
        settings(true, false, false, false);
        // A endorsing back to D repeats D in the chain. excependoriscop exempts this because D was
        // saved with fisbankroll.
        assertTrue(ReturnNoteSetHelper.isReturnNote(company(), bill(D, "CS03", "10", "Y", "Z", "A", D)));
        settings(true, false, true, false);
        assertFalse(ReturnNoteSetHelper.isReturnNote(company(), bill(D, "CS03", "10", "Y", "Z", "A", D)));

        // endorsement to the holder by an internal endorser; the drawer is never exempt as endorser
        settings(true, false, false, false);
        // I, saved with fisaccounting, endorsing to H is exempt once excepcompany is set.
        assertTrue(ReturnNoteSetHelper.isReturnNote(company(), bill(D, "CS03", "10", "Y", "Z", "I", H)));
        settings(true, false, false, true);
        assertFalse(ReturnNoteSetHelper.isReturnNote(company(), bill(D, "CS03", "10", "Y", "Z", "I", H)));
        // D -> X still gives true with excepcompany on, so being the drawer does not exempt an
        // endorser.
        assertTrue(ReturnNoteSetHelper.isReturnNote(company(), bill(D, "CS03", "10", "Y", "Z", D, "X")));
    }

    // The holder's own endorsements
    @Test
    void holderOutflowRules() {
        settings(true, false, false, false);
        // With repeats checked, H passing the bill to the company S is not a return note, while H
        // passing it to an outside X is.
        assertFalse(ReturnNoteSetHelper.isReturnNote(company(), bill(D, "CS03", "10", "Y", "Z", H, S)));
        assertTrue(ReturnNoteSetHelper.isReturnNote(company(), bill(D, "CS03", "10", "Y", "Z", H, "X")));
        settings(true, true, false, false);
        // With self-endorsement exempt, H -> X followed by H -> H no longer counts.
        assertFalse(ReturnNoteSetHelper.isReturnNote(company(), bill(D, "CS03", "10", "Y", "Z", H, "X", H, H)));
    }

    @Test
    void failureIsRethrownAsBizException() {
        settings(false, false, false, false);
        // A null company makes the helper fail, and the failure surfaces as KDBizException.
        assertThrows(KDBizException.class, () -> ReturnNoteSetHelper.isReturnNote(null, bill(S, "CS03", "10")));
    }

    private static String n(String name) {
        // The call is idempotent. Names that already carry the suffix, such as S, D and H passed
        // to bill, come back unchanged, so bill can run every name through n.
        return name.endsWith(UNIQUE) ? name : name + "-" + UNIQUE;
    }

    private static void settings(boolean repeat, boolean selfEndorse, boolean endorseeInternal, boolean endorserInternal) {
        // The first stored settings row is reused and overwritten, and a new one is made only when
        // none exists. The values persist between tests, so each test must call this before
        // asserting.
        DynamicObject settings = BusinessDataServiceHelper.loadSingleFromCache("cdm_returnnoteset", "id",
                QFilter.of("1 = 1").toArray());
        if (settings == null) {
            settings = TestHost.record("cdm_returnnoteset");
        }
        settings.set("isrepeatreturn", repeat);
        settings.set("excependorsereqendor", selfEndorse);
        settings.set("excependoriscop", endorseeInternal);
        settings.set("excepcompany", endorserInternal);
        TestHost.save(settings);
    }

    private static DynamicObject company() {
        // The company record is not saved; only its name, S, is set.
        return TestHost.record("bos_org", "name", S);
    }

    /** An electronic bill; endorsements given as endorser, endorsee pairs (type "10"), in entry order. */
    private static DynamicObject bill(String drawer, String noteStatus, String tranType, String... endorsements) {
        DynamicObject bill = TestHost.record("cdm_electronicbill", "issueticketertext", drawer,
                "collectionertext", H, "notestatus", noteStatus, "trantype", tranType);
        // Names are read two at a time, so an odd count would index past the array on the last
        // pair.
        for (int i = 0; i < endorsements.length; i += 2) {
            TestHost.row(bill, "entryentity", "businesscode", "10",
                    "endorser", n(endorsements[i]), "endorsee", n(endorsements[i + 1]));
        }
        return bill;
    }
}
