// Small replacement of the sibling finance module: occupation and confirmation of credit-limit use, kept in the store.
package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.model.CreditLimitInfo;
import kd.tmc.fbp.common.model.CreditLimitUseBean;

/**
 * A credit limit is a stored record of entity "tmc_creditlimit": number, org, finorg (0 = any),
 * currency (0 = any; references are records or ids), amount (the limit) and usedamt (what uses
 * occupy, pre-occupations included). A use is a stored record of entity "tmc_creditlimituse"
 * holding the request (pkid, entityname, sourcebillid, org, currency, finorg, creditfintype,
 * credittype, creditvariety, maxamt, startdate, enddate, bizamt, preoccupy, creditlimitno), the
 * limit it draws on (creditlimit, the limit id) and its state: status "occupied" or "confirmed",
 * confirmdate.
 */
public class CreditLimitServiceHelper {

    private static final String LIMIT_ENTITY = "tmc_creditlimit";

    private static final String USE_ENTITY = "tmc_creditlimituse";

    private static final String OCCUPIED = "occupied";

    private static final String CONFIRMED = "confirmed";

    /**
     * Occupies bizAmt of a limit for the source bill. The limit is the one of creditLimitId, else
     * the one numbered creditLimitNo, else the first of the org (and of finOrgId and currencyId
     * where the limit names them) with enough left. A limit that is not found or has less left
     * than bizAmt throws a KDBizException. A use with the same pkId and entity is replaced, giving
     * its amount back first.
     */
    public static synchronized void autoUseCreditLimit(CreditLimitUseBean bean) {
        BigDecimal amount = bean.getBizAmt() == null ? BigDecimal.ZERO : bean.getBizAmt();
        DynamicObject use = BusinessDataServiceHelper.loadSingle(USE_ENTITY, "id",
                new QFilter("pkid", QCP.equals, bean.getPkId()).and("entityname", QCP.equals, bean.getEntityName())
                        .toArray());
        DynamicObject limit = findLimit(bean, amount);
        BigDecimal left = limit.getBigDecimal("amount").subtract(limit.getBigDecimal("usedamt"));
        boolean sameLimit = use != null && use.getLong("creditlimit") == (Long) limit.getPkValue();
        if (sameLimit) {
            left = left.add(use.getBigDecimal("bizamt"));
        }
        if (left.compareTo(amount) < 0) {
            throw new KDBizException("Credit limit " + limit.getString("number") + " has less left than " + amount);
        }
        if (use == null) {
            use = new DynamicObject(EntityMetadataCache.getDataEntityType(USE_ENTITY));
        } else if (sameLimit) {
            limit.set("usedamt", limit.getBigDecimal("usedamt").subtract(use.getBigDecimal("bizamt")));
        } else {
            giveBack(use);
        }
        limit.set("usedamt", limit.getBigDecimal("usedamt").add(amount));
        SaveServiceHelper.save(new DynamicObject[]{limit});

        use.set("pkid", bean.getPkId());
        use.set("entityname", bean.getEntityName());
        use.set("sourcebillid", bean.getSourceBillId());
        use.set("org", bean.getOrgId());
        use.set("currency", bean.getCurrencyId());
        use.set("finorg", bean.getFinOrgId());
        use.set("creditfintype", bean.getCreditFinType());
        use.set("credittype", bean.getCreditTypeId());
        use.set("creditvariety", bean.getCreditVariety());
        use.set("maxamt", bean.getMaxAmt());
        use.set("startdate", bean.getStartDate());
        use.set("enddate", bean.getEndDate());
        use.set("bizamt", amount);
        use.set("preoccupy", bean.isPreOccupy());
        use.set("creditlimit", limit.getPkValue());
        use.set("creditlimitno", limit.getString("number"));
        use.set("status", OCCUPIED);
        use.set("confirmdate", null);
        SaveServiceHelper.save(new DynamicObject[]{use});
    }

    private static DynamicObject findLimit(CreditLimitUseBean bean, BigDecimal amount) {
        if (bean.getCreditLimitId() != null && bean.getCreditLimitId() != 0L) {
            return required(BusinessDataServiceHelper.loadSingle(bean.getCreditLimitId(), LIMIT_ENTITY),
                    bean.getCreditLimitId());
        }
        if (bean.getCreditLimitNo() != null && !bean.getCreditLimitNo().isEmpty()) {
            return required(BusinessDataServiceHelper.loadSingle(LIMIT_ENTITY, "id",
                    new QFilter("number", QCP.equals, bean.getCreditLimitNo()).toArray()), bean.getCreditLimitNo());
        }
        for (DynamicObject limit : BusinessDataServiceHelper.load(LIMIT_ENTITY, "id",
                new QFilter("org", QCP.equals, bean.getOrgId()).toArray())) {
            boolean fits = matches(limit.getLong("finorg"), bean.getFinOrgId())
                    && matches(limit.getLong("currency"), bean.getCurrencyId())
                    && limit.getBigDecimal("amount").subtract(limit.getBigDecimal("usedamt")).compareTo(amount) >= 0;
            if (fits) {
                return limit;
            }
        }
        throw new KDBizException("No credit limit of org " + bean.getOrgId() + " has " + amount + " left.");
    }

    private static boolean matches(long limitValue, Long wanted) {
        return limitValue == 0L || (wanted != null && limitValue == wanted);
    }

    private static DynamicObject required(DynamicObject limit, Object key) {
        if (limit == null) {
            throw new KDBizException("Credit limit " + key + " does not exist.");
        }
        return limit;
    }

    private static void giveBack(DynamicObject use) {
        DynamicObject limit = BusinessDataServiceHelper.loadSingle(use.getLong("creditlimit"), LIMIT_ENTITY);
        if (limit != null) {
            limit.set("usedamt", limit.getBigDecimal("usedamt").subtract(use.getBigDecimal("bizamt")));
            SaveServiceHelper.save(new DynamicObject[]{limit});
        }
    }

    /**
     * Confirms, as of date, the bill's own credit uses (its entity and pk as entityname and
     * sourcebillid); the second argument is not used. A confirmed pre-occupation becomes a plain
     * occupation.
     */
    public static synchronized CreditLimitInfo confirmCreditLimit(DynamicObject bill, Object useIds, boolean confirm,
                                                                  Date date) {
        QFilter own = new QFilter("entityname", QCP.equals, bill.getDataEntityType().getName())
                .and("sourcebillid", QCP.equals, bill.getPkValue());
        CreditLimitInfo info = new CreditLimitInfo();
        List<Long> confirmed = new ArrayList<>();
        for (DynamicObject use : BusinessDataServiceHelper.load(USE_ENTITY, "id", own.toArray())) {
            use.set("status", CONFIRMED);
            use.set("confirmdate", date);
            use.set("preoccupy", false);
            SaveServiceHelper.save(new DynamicObject[]{use});
            confirmed.add((Long) use.getPkValue());
            if (info.getCreditLimitId() == null) {
                info.setCreditLimitId(use.getLong("creditlimit"));
            }
        }
        info.setUseIds(Collections.unmodifiableList(confirmed));
        info.setConfirmDate(date);
        return info;
    }
}
