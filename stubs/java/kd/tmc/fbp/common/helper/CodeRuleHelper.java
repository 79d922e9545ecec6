// Small replacement of the sibling finance module: bill numbers from the code rules kept in the store.
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * A code rule is a stored record of entity "bos_coderule": bizobject (the entity it numbers),
 * prefix (text), nextnumber (the next serial, 1 when unset) and length (digits of the serial,
 * zero-padded; 0 for no padding). With org set (a record or an id), a rule numbers only that org's
 * bills and is chosen before an org-less rule. The bill's own fields take no part in the number.
 */
public class CodeRuleHelper {

    private static final String CODE_RULE_ENTITY = "bos_coderule";

    /**
     * The next number of the entity's code rule, whose counter is then saved one higher; without a
     * rule, defaultNumber.
     */
    public static synchronized String generateNumber(String entity, DynamicObject bill, String orgId,
                                                     String defaultNumber) {
        DynamicObject rule = null;
        QFilter filter = new QFilter("bizobject", QCP.equals, entity);
        for (DynamicObject candidate : BusinessDataServiceHelper.load(CODE_RULE_ENTITY, "id", filter.toArray())) {
            long ruleOrg = candidate.getLong("org");
            if (ruleOrg != 0L && orgId != null && String.valueOf(ruleOrg).equals(orgId)) {
                rule = candidate;
                break;
            }
            if (ruleOrg == 0L && rule == null) {
                rule = candidate;
            }
        }
        if (rule == null) {
            return defaultNumber;
        }
        long serial = Math.max(rule.getLong("nextnumber"), 1L);
        StringBuilder digits = new StringBuilder(String.valueOf(serial));
        while (digits.length() < rule.getInt("length")) {
            digits.insert(0, '0');
        }
        rule.set("nextnumber", serial + 1);
        SaveServiceHelper.save(new DynamicObject[]{rule});
        return rule.getString("prefix") + digits;
    }
}
