/*
 * Looks up and checks base data for the draft module: organisations, customers, suppliers,
 * bank-account entries and bill types. It reads records through the platform's business-data and
 * query services. It tests an organisation's cs126 system parameter and copies one bank-account
 * entry into an SCAccountInfo. It also verifies that counterparties exist and are visible under
 * the base-data filter for an org. When that check fails it throws KDBizException, with a role
 * label chosen by the business type. All methods are static and share no state beyond the CS126
 * constant.
 */
package kd.tmc.cdm.common.helper;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.cdm.common.enums.AsstActTypeEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

public class BaseDataHelper {

    /**
     * Parameter key read by isInternalOrg through SystemParameterHelper.
     */
    public final static String CS126 = "cs126";

    /**
     * 查询基础资料对应的内部组织， 基础资料的实体类要有属性“内部公司（internal_company）”
     * 
     * @param basedata
     * @return
     */
    @SdkDeprecated
    public static DynamicObject getInternalOrg(DynamicObject basedata) {
        if (basedata == null) {
            return null;
        }
        // The record is reloaded from cache by its own entity name and pk, reading only
        // internal_company, so the passed object need not have that field loaded.
        String entity = basedata.getDataEntityType().getName();
        basedata = BusinessDataServiceHelper.loadSingleFromCache(basedata.getPkValue(), entity,
                "internal_company");
        return basedata == null ? null : basedata.getDynamicObject("internal_company");
    }

    /**
     * 判断组织的参数cs126是否包含选项“2”
     * 
     * @param org 组织
     * @return
     */
    public static boolean isInternalOrg(DynamicObject org) {
        if (org != null) {
            // Reads the selected combo values of parameter cs126 for the org's id; the org counts
            // as internal only when option "2" is among them, and a null org gives false.
            Set<String> cs126 = SystemParameterHelper.getParameterComboxs(org.getLong("id"), CS126);
            if (cs126.contains("2")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 传 entity 和银行账号pk 返回SCAccountInfo
     * 
     * @param sctype   账号实体类型 包含客户，供应商，内部单位（账号）
     * @param entryPk  账号pk
     * @return
     */
    public static SCAccountInfo loadBankInfo(String sctype, Long entryPk) {
        SCAccountInfo scAccountInfo = new SCAccountInfo();

        // Loads the customer, supplier or internal-unit record whose entry_bank rows contain
        // entryPk, reading only bank-entry fields; when nothing matches, an empty SCAccountInfo is
        // returned rather than null.
        DynamicObject customerOrSupplier = BusinessDataServiceHelper.loadSingle(sctype,
                "bankaccount,accountname,bank,currency,isdefault_bank",
                new QFilter[]{new QFilter("entry_bank.id", QCP.equals, entryPk)});
        if (customerOrSupplier == null) {
            return scAccountInfo;
        }

        DynamicObjectCollection entryBanks = customerOrSupplier.getDynamicObjectCollection("entry_bank");
        // The record may hold several bank rows; only the row whose pk equals entryPk is copied,
        // the loop stops at that first match, and if no row matches the fields stay unset.
        for (DynamicObject row : entryBanks) {
            if (!row.getPkValue().equals(entryPk)) {
                continue;
            }
            scAccountInfo.setAccount(row.getString("bankaccount"));// 银行账号
            scAccountInfo.setAccountName(row.getString("accountname"));// 账户名称
            scAccountInfo.setCurrency(row.getDynamicObject("currency"));// 币种
            scAccountInfo.setDefault(row.getBoolean("isdefault_bank"));
            scAccountInfo.setBeBank(row.getDynamicObject("bank"));
            break;
        }

        return scAccountInfo;
    }
    
    /**
     * 根据formid和number获取单据类型
     */
    public static DynamicObject getBillType(String formid, String billTypeNumber) {
        // Both the number and the owning form must match, so a bill type with the same number on
        // another form is not picked up; only id is loaded.
        QFilter numberFilter = new QFilter("number", QCP.equals, billTypeNumber);
        numberFilter.and("billformid", QCP.equals, formid);
        return TmcDataServiceHelper.loadSingle("bos_billtype", "id", new QFilter[] {numberFilter});
    }
    
    /**
     * 判断基础资料本身是否对应内部单位， 基础资料的实体类要有属性“内部公司（internal_company）”
     * 
     * 实体为员工、公司、其他类型时
     *    返回false
     * 其他实体
     *    根据是否填了内部公司， 返回对应结果
     * 
     * @param baseData 基础资料
     * @return
     */
    public static Boolean isExistInternalBusinessUnit(DynamicObject baseData) {
    	
    	// baseData must not be null, since its entity name is read straight away to choose the
    	// branch.
    	String entityName = baseData.getDataEntityType().getName();
    	// 员工、公司、其他类型直接返回false
    	if(AsstActTypeEnum.EMPLOYEE.getValue().equals(entityName) || AsstActTypeEnum.COMPANY.getValue().equals(entityName) || AsstActTypeEnum.OTHER.getValue().equals(entityName)) {
    		return Boolean.FALSE;
    	}else {
    		//返回是否填写了内部公司
    		if(EmptyUtil.isNoEmpty(baseData.get("internal_company"))) {
    			return Boolean.TRUE;
    		}else {
    			return Boolean.FALSE;
    		}
    	}
    		
        
    }
    
    /**
     * 校验收付款方是否存在
     * @param businessType
     * @param baseDataType
     * @param baseDataId
     * @param orgId
     */
    public static void checkCustomerOrSupplyAuth(String businessType,String baseDataType, Long baseDataId, Long orgId) {
        // A null or zero id means no counterparty was matched, so the error is raised before any
        // query runs.
        if (null == baseDataId || baseDataId == 0) {
            String warnMessage = (dealWarnMessage(businessType));
            throw new KDBizException(String.format(ResManager.loadKDString("客商基础资料无法匹配到可用的“%s”信息，请确认。",  "BaseDataHelper", "tmc-cdm-common", new Object[0]),warnMessage));
        }
        // Starts from the platform base-data filter for this type and org, so a record that exists
        // but is not usable by that org also fails; the id condition narrows the query to that one
        // record.
        QFilter qFilter = BaseDataServiceHelper.getBaseDataFilter(baseDataType, orgId);
        qFilter.and(new QFilter("id", QCP.equals, baseDataId));
        DynamicObjectCollection queryResult = QueryServiceHelper.query(baseDataType, "id", new QFilter[]{qFilter});
        if (queryResult.size() <= 0) {
            String warnMessage = (dealWarnMessage(businessType));
            throw new KDBizException(String.format(ResManager.loadKDString("客商基础资料无法匹配到可用的“%s”信息，请确认。",  "BaseDataHelper", "tmc-cdm-common", new Object[0]),warnMessage));
        }
    }
    
    /**
     * Batch form of the check above: it keeps the input objects whose id passes the filter, in
     * input order, and throws only when none pass. For example, ids 1, 2, 3 with only 2 visible
     * return just the object with id 2.
     */
    public static List<DynamicObject> checkCustomerOrSupplyAuthByBatchName(String businessType,String baseDataType,List<DynamicObject> dynamicObjects, Long orgId) {
        if(EmptyUtil.isEmpty(dynamicObjects)) {
            String warnMessage = (dealWarnMessage(businessType));
            throw new KDBizException(String.format(ResManager.loadKDString("客商基础资料无法匹配到可用的“%s”信息，请确认。",  "BaseDataHelper", "tmc-cdm-common", new Object[0]),warnMessage));
        }
        // Ids go into a set for the IN condition; duplicate objects in the input all stay in the
        // result if their id passes.
        Set<Long> baseDataIdSet = dynamicObjects.stream().map(e -> e.getLong("id")).collect(Collectors.toSet());
        QFilter qFilter = BaseDataServiceHelper.getBaseDataFilter(baseDataType, orgId);
        qFilter.and(new QFilter("id", QCP.in, baseDataIdSet));
        DynamicObjectCollection queryResult = QueryServiceHelper.query(baseDataType, "id", new QFilter[]{qFilter});
       Set<Long> resultIds = queryResult.stream().map(o -> o.getLong("id")).collect(Collectors.toSet());
        if(EmptyUtil.isEmpty(resultIds)){
            String warnMessage = (dealWarnMessage(businessType));
            throw new KDBizException(String.format(ResManager.loadKDString("客商基础资料无法匹配到可用的“%s”信息，请确认。",  "BaseDataHelper", "tmc-cdm-common", new Object[0]),warnMessage));
        }
        return dynamicObjects.stream().filter(e -> resultIds.contains(e.getLong("id"))).collect(Collectors.toList());
    }

     /**
      * Chooses the role label inserted into the error message; an unknown business type gives an
      * empty label, and a null one throws from the String switch.
      */
     private static String dealWarnMessage(String businessType) {
        switch (businessType) {
            case "PayableBill": return ResManager.loadKDString("收票人", "BaseDataHelper_1", "tmc-cdm-common", new Object[0]);
            case "ReceivableBill": return ResManager.loadKDString("交票人", "BaseDataHelper_2", "tmc-cdm-common", new Object[0]);
            case "Endorse": return ResManager.loadKDString("被背书人", "BaseDataHelper_3", "tmc-cdm-common", new Object[0]);
            case "Pledge": return ResManager.loadKDString("质权人", "BaseDataHelper_4", "tmc-cdm-common", new Object[0]);
            case "PayableApply": return ResManager.loadKDString("收款人", "BaseDataHelper_5", "tmc-cdm-common", new Object[0]);
            default: return "";
        }
    }

    /**
     * 判断是否为供应商或客户上的交票人、收票人字段
     * @param entityName 实体名
     * @param baseDataName  基础字段名
     * @return
     */
    public static boolean isNeedCheckProperty(String entityName,String baseDataName){
        // True only when the field is deliver or receiver and the entity is bd_supplier or
        // bd_customer; both arguments must be non-null because equals is called on them.
        return (baseDataName.equals("deliver") || baseDataName.equals("receiver")) && (entityName.equals("bd_supplier") || entityName.equals("bd_customer"));
    }
}
