/*
 * Form-side helpers for cdm plugins: opening bill pages from explicit arguments or from a
 * parameter map, detecting whether a loaded bill has changed in the database, recording operation
 * errors, and computing a draft's expiry date from its type's validity period. The methods are
 * stateless; showWebBill is the only one that passes its work on, to openPage.
 */
package kd.tmc.cdm.common.helper;

import java.util.Date;
import java.util.Map;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tmc.cdm.common.enums.BillTypeUnitEnum;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

import org.apache.commons.lang3.ObjectUtils;

public class CdmCommonHelper {

    /**
     * Opens the bill in a main new tab page with the caller's status.
     */
    public static void showFormBill(String formId, Object pkId, OperationStatus status, AbstractFormPlugin formPlugin) {
        BillShowParameter parameter = new BillShowParameter();
        parameter.setStatus(status);
        parameter.setFormId(formId);
        parameter.setPkId(pkId);
        parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        formPlugin.getView().showForm(parameter);
    }

    /**
     * Reads formId, pkValue and showType from the map. A present pkValue opens that bill in VIEW
     * status, and the show type defaults to NewTabPage.
     */
    public static void showWebBill(Map<String, Object> paramMap, AbstractFormPlugin formPlugin) {
        String formId = (String) paramMap.get("formId");
        BillShowParameter showParameter = new BillShowParameter();
        showParameter.setFormId(formId);
        if (null != paramMap.get("pkValue")) {
            showParameter.setPkId(paramMap.get("pkValue"));
            showParameter.setStatusValue(OperationStatus.VIEW.getValue());
        }
        ShowType showType = (ShowType) ObjectUtils.defaultIfNull(paramMap.get("showType"), ShowType.NewTabPage);
        showParameter.getOpenStyle().setShowType(showType);
        openPage(showParameter, paramMap, formPlugin);
    }

    private static void openPage(FormShowParameter showParameter, Map<String, Object> paramMap, AbstractFormPlugin formPlugin) {
        if (paramMap.get("formName") != null) {
            showParameter.setCaption((String) paramMap.get("formName"));
        }

        // needCallBack defaults to false. The close callback's action id is the formId, which lets
        // the plugin's close handler tell forms apart.
        Boolean needCallBack = (Boolean) ObjectUtils.defaultIfNull(paramMap.get("needCallBack"), Boolean.FALSE);
        String formId = (String) paramMap.get("formId");
        if (needCallBack) {
            showParameter.setCloseCallBack(new CloseCallBack(formPlugin, formId));
        }

        if (paramMap.get("customParam") != null) {
            // customParam entries are merged into the custom params and override keys already set.
            Map customParam = (Map) paramMap.get("customParam");
            showParameter.getCustomParams().putAll(customParam);
        }

        formPlugin.getView().showForm(showParameter);
    }

    /**
     * Returns false for bills not loaded from the database, or lacking a modify time or key.
     * Otherwise it reloads the stored modify time, falling back to the create time, and returns
     * true when it differs in either direction.
     */
    public static boolean needToReloadPageData(DynamicObject dataEntity, String entityName) {
        Date lastModifyTime = dataEntity.getDate("modifytime");
        Object id = dataEntity.getPkValue();
        if (!EmptyUtil.isNoEmpty(lastModifyTime) || !EmptyUtil.isNoEmpty(id) || !dataEntity.getDataEntityState().getFromDatabase()) {
            return false;
        }
        DynamicObject data = BusinessDataServiceHelper.loadSingle(id, entityName, "modifytime,createtime");
        Date newModifyTime = EmptyUtil.isNoEmpty(data.getDate("modifytime")) ? data.getDate("modifytime") : data.getDate("createtime");
        return newModifyTime.compareTo(lastModifyTime) != 0;
    }

    public static void addOperateErrorMsg(Object pkValue, String errorMsg, OperationResult operationResult) {
        OperateErrorInfo errorInfo = new OperateErrorInfo();
        errorInfo.setPkValue(pkValue);
        errorInfo.setMessage(errorMsg);
        errorInfo.setLevel(ErrorLevel.Error);
        // Adds an Error-level entry with no title to the given result.
        operationResult.addErrorInfo(errorInfo);
    }

    /**
     * Returns null when the type is empty, the issue date is null, or the unit is neither month
     * nor day. For a month unit, the result is DateUtils.getNextMonth(issueDate, validitytime),
     * moved back to the last day of the month meant where that runs past its end.
     */
    public static Date getDraftBillExpireDate(DynamicObject draftbilltypeDO, DynamicObject data) {
        if (!EmptyUtil.isNoEmpty(draftbilltypeDO)) {
            return null;
        }
        Date draftbillexpiredate = null;
        int validitytime = draftbilltypeDO.getInt("validitytime");
        String unit = draftbilltypeDO.getString("unit");
        Date issueDate = data.getDate("issuedate");
        if (StringUtils.equals(unit, BillTypeUnitEnum.MONTH.getValue()) && issueDate != null) {
            draftbillexpiredate = DateUtils.getNextMonth(issueDate, validitytime);
            if (draftbillexpiredate.getDate() != issueDate.getDate()) {
                draftbillexpiredate = DateUtils.getNextDay(draftbillexpiredate, -draftbillexpiredate.getDate());
            }
        } else if (StringUtils.equals(unit, BillTypeUnitEnum.DAY.getValue()) && issueDate != null) {
            draftbillexpiredate = DateUtils.getNextDay(issueDate, validitytime);
        }
        return draftbillexpiredate;
    }
}
