/*
 * Sets up the store as a host would, then exercises the cheque library against it. main saves a
 * cheque type, a currency, a bank account and four blank cheques, and marks the fourth as filled
 * for another bill. It then asks for the lowest blank cheque, fills three cheques for one payment
 * bill, voids them in two steps and prints the statuses after each step. record and save build and
 * persist rows. billno, labelled and printStatuses reload rows by id, so the printed text shows
 * what was stored, not the objects in memory.
 */
package example;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.cdm.common.helper.CdmCommonHelper;
import kd.tmc.cdm.common.helper.ChequeHelper;

/**
 * A short example of the library: does the host's part (makes a cheque type, an account, blank
 * cheques and a draft type in the platform stand-in's store), then calls the library as a plug-in
 * would and prints what came back.
 */
public class ChequeExample {

    public static void main(String[] args) throws Exception {
        DynamicObject chequeType = save(record("bos_billtype", "number", "ZP", "name", "转账支票"));
        DynamicObject currency = save(record("bd_currency", "number", "CNY", "amtprecision", 2));
        DynamicObject account = save(record("bd_accountbanks", "bankaccountnumber", "6222000011112222"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Index i holds the id of cheque ZP000(i+1), so cheques[3] is ZP0004.
        Long[] cheques = new Long[4];
        for (int i = 0; i < cheques.length; i++) {
            DynamicObject cheque = record("cdm_cheque_purch", "billno", "ZP000" + (i + 1),
                    "billtype", chequeType, "accountbank", account, "currency", currency,
                    "chequestatus", ChequeHelper.CHEQUESTATUS_EMPTY, "purchdate", day.parse("2026-12-0" + (i + 1)));
            // The key is read from the record after it is saved, which is why save returns its
            // argument.
            cheques[i] = (Long) save(cheque).getPkValue();
        }
        // Cheque 4 is already filled for another bill.
        DynamicObject taken = BusinessDataServiceHelper.loadSingle(cheques[3], "cdm_cheque_purch");
        taken.set("chequestatus", ChequeHelper.CHEQUESTATUS_FILL);
        taken.set("relatebillid", 900L);
        taken.set("relatebillnumber", "FK-0900");
        save(taken);

        Object first = ChequeHelper.getMinChequeNoBy(String.valueOf(chequeType.getPkValue()),
                (Long) account.getPkValue(), (Long) currency.getPkValue());
        System.out.println("Lowest blank cheque: " + billno(first));

        Long payBillId = 800L;
        // Puts ZP0004, already filled for bill 900, next to two blank cheques.
        List<Long> fill = Arrays.asList(cheques[0], cheques[1], cheques[3]);
        Map<Long, String> refused = ChequeHelper.updateCheques4Fill(fill, payBillId, "cas_paybill", "FK-0001", new BigDecimal("1200.00"));
        System.out.println("Fill for payment bill FK-0001, refused: " + labelled(refused));
        printStatuses(cheques);

        refused = ChequeHelper.updateCheques4Invalid(Arrays.asList(cheques[0]), payBillId);
        System.out.println("Void ZP0001, refused: " + labelled(refused));
        // Voids again under the same bill id, this time with ZP0001 repeated and ZP0002 added.
        refused = ChequeHelper.updateCheques4Invalid(Arrays.asList(cheques[0], cheques[1]), payBillId);
        System.out.println("Void ZP0001 and ZP0002, refused: " + labelled(refused));
        printStatuses(cheques);

        // A term of six in the unit "month", the code that BillTypeUnitEnum.MONTH persists.
        DynamicObject draftType = record("cdm_billtype", "validitytime", 6, "unit", "month");
        DynamicObject draft = record("cdm_receivablebill", "issuedate", day.parse("2026-01-31"));
        Date expiry = CdmCommonHelper.getDraftBillExpireDate(draftType, draft);
        System.out.println("Draft issued 2026-01-31 with a 6-month term expires on " + day.format(expiry));
    }

    /**
     * Takes alternating field names and values, so the array must have even length: a trailing
     * name with no value makes fieldsAndValues[i + 1] run past the end.
     */
    private static DynamicObject record(String entity, Object... fieldsAndValues) {
        DynamicObject record = new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            record.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return record;
    }

    private static DynamicObject save(DynamicObject record) {
        SaveServiceHelper.save(new DynamicObject[]{record});
        return record;
    }

    private static String billno(Object chequeId) {
        return chequeId == null ? "none" : BusinessDataServiceHelper.loadSingle(chequeId, "cdm_cheque_purch").getString("billno");
    }

    /**
     * Each entry becomes "billno (label) " in the map's iteration order, and trim drops the last
     * space. One refusal of ZP0004 prints "ZP0004 (label)", and an empty map gives "none".
     */
    private static String labelled(Map<Long, String> refused) {
        StringBuilder text = new StringBuilder();
        refused.forEach((id, label) -> text.append(billno(id)).append(" (").append(label).append(") "));
        return text.length() == 0 ? "none" : text.toString().trim();
    }

    private static void printStatuses(Long[] cheques) {
        for (Long id : cheques) {
            DynamicObject cheque = BusinessDataServiceHelper.loadSingle(id, "cdm_cheque_purch");
            // A relatebillid of 0 counts as no linked bill, so only linked cheques get ", bill"
            // and the bill number.
            System.out.println("  " + cheque.getString("billno") + ": "
                    + ChequeHelper.chequeStatusMap.get(cheque.getString("chequestatus"))
                    + (cheque.getLong("relatebillid") == 0L ? "" : ", bill " + cheque.getString("relatebillnumber")));
        }
    }
}
