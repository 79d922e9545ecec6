/*
 * Constants of the draft trade bill. RELOAD_OP_KEYS names the operations before which an endorse
 * or pledge trade bill is compared with its stored copy: the push operations that create the repay
 * and reject-refund bills whose flags the comparison reads.
 */
package kd.tmc.cdm.common.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import kd.tmc.cdm.common.property.DraftTradeBillProp;

/**
 * 业务处理单常量
 */
public class TradeBillConst {

    /**
     * Operation keys that reload the trade bill from the database first. The set cannot be
     * modified, and contains(null) is false.
     */
    public static final Set<String> RELOAD_OP_KEYS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            DraftTradeBillProp.OP_PUSHDRAFTTRADEBILL,
            DraftTradeBillProp.OP_PUSHREJECTREFUNDDRAFTTRADEBILL)));
}
