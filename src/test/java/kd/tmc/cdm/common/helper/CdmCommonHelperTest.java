/*
 * Tests CdmCommonHelper: adding an operation error to an OperationResult, opening bills through a
 * plugin's view with showWebBill and showFormBill, deciding from stored modify or create times
 * whether a shown page is stale, and computing a draft's expiry from its type. The page tests read
 * what the view recorded in its shown list in call order, so indexes 0 and 1 follow the order of
 * the calls.
 */
package kd.tmc.cdm.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class CdmCommonHelperTest {

    /**
     * month is 1-based here while GregorianCalendar counts months from 0, hence month - 1.
     */
    private static Date day(int year, int month, int dayOfMonth) {
        return new GregorianCalendar(year, month - 1, dayOfMonth).getTime();
    }

    // An operation error is added to the result at Error level.
    @Test
    void addOperateErrorMsgAddsAnErrorToTheResult() {
        OperationResult result = new OperationResult();

        CdmCommonHelper.addOperateErrorMsg(5L, "e1", result);

        List<IOperateInfo> errors = result.getAllErrorOrValidateInfo();
        assertEquals(1, errors.size());
        OperateErrorInfo error = (OperateErrorInfo) errors.get(0);
        assertEquals(5L, error.getPkValue());
        assertEquals("e1", error.getMessage());
        assertEquals(ErrorLevel.Error, error.getLevel());
        // One Error-level entry is enough to make the result unsuccessful.
        assertFalse(result.isSuccess());
    }

    // A web bill opens in view status with its callback, caption and custom params.
    @Test
    void showWebBillOpensTheBillThroughThePluginView() {
        TestHost.View view = new TestHost.View();
        AbstractFormPlugin plugin = new AbstractFormPlugin(view);
        Map<String, Object> params = new HashMap<>();
        params.put("formId", "cdm_receivablebill");
        params.put("pkValue", 5L);
        params.put("formName", "Receivable");
        params.put("needCallBack", true);
        // Keys of customParam become custom params of the opened page, so a reads back as 1.
        params.put("customParam", Map.of("a", 1));

        CdmCommonHelper.showWebBill(params, plugin);

        assertEquals(1, view.shown.size());
        // The view recorded a BillShowParameter, so the cast holds, and index 0 is the only page
        // opened.
        BillShowParameter shown = (BillShowParameter) view.shown.get(0);
        assertEquals("cdm_receivablebill", shown.getFormId());
        assertEquals(5L, shown.getPkId());
        assertEquals(OperationStatus.VIEW, shown.getStatus());
        assertEquals(ShowType.NewTabPage, shown.getOpenStyle().getShowType());
        assertEquals("Receivable", shown.getCaption());
        // needCallBack true registers a close callback bound to the plugin, with the form id as
        // its action id.
        assertSame(plugin, shown.getCloseCallBack().getPlugin());
        assertEquals("cdm_receivablebill", shown.getCloseCallBack().getActionId());
        assertEquals(1, shown.getCustomParam("a"));
    }

    // Branches: no pk keeps the status unset, a given show type wins, no callback unless asked;
    // showFormBill opens with the caller's status in a main tab.
    @Test
    void billPagesWithoutPkOrWithExplicitStatus() {
        TestHost.View view = new TestHost.View();
        AbstractFormPlugin plugin = new AbstractFormPlugin(view);
        Map<String, Object> params = new HashMap<>();
        params.put("formId", "cdm_payablebill");
        params.put("showType", ShowType.Modal);

        // Only formId and showType are given. Without pkValue the pk stays null and the status
        // reads ADDNEW, and without needCallBack no close callback is set.
        CdmCommonHelper.showWebBill(params, plugin);
        CdmCommonHelper.showFormBill("cdm_drafttradebill", 7L, OperationStatus.EDIT, plugin);

        BillShowParameter web = (BillShowParameter) view.shown.get(0);
        assertNull(web.getPkId());
        assertEquals(OperationStatus.ADDNEW, web.getStatus());
        assertEquals(ShowType.Modal, web.getOpenStyle().getShowType());
        assertNull(web.getCloseCallBack());
        BillShowParameter form = (BillShowParameter) view.shown.get(1);
        assertEquals("cdm_drafttradebill", form.getFormId());
        assertEquals(7L, form.getPkId());
        assertEquals(OperationStatus.EDIT, form.getStatus());
        assertEquals(ShowType.MainNewTabPage, form.getOpenStyle().getShowType());
    }

    // A page must reload when the stored modify time differs from the one it shows.
    @Test
    void needToReloadPageDataWhenTheStoredModifyTimeChanged() {
        DynamicObject shown = TestHost.saved("cdm_drafttradebill", "modifytime", day(2024, 1, 1));
        // The page copy and the stored record hold the same modify time, so no reload is needed.
        assertFalse(CdmCommonHelper.needToReloadPageData(shown, "cdm_drafttradebill"));

        DynamicObject stored = BusinessDataServiceHelper.loadSingle(shown.getPkValue(), "cdm_drafttradebill");
        // Moving the stored time one day later makes the shown copy stale.
        stored.set("modifytime", day(2024, 1, 2));
        TestHost.save(stored);

        assertTrue(CdmCommonHelper.needToReloadPageData(shown, "cdm_drafttradebill"));
    }

    // Rules: the create time stands in for a missing stored modify time; unsaved pages or pages
    // without a modify time never reload.
    @Test
    void needToReloadPageDataFallbackAndGuards() {
        DynamicObject shown = TestHost.saved("cdm_drafttradebill", "modifytime", day(2024, 1, 1));
        DynamicObject stored = BusinessDataServiceHelper.loadSingle(shown.getPkValue(), "cdm_drafttradebill");
        // With the stored modify time cleared, the create time is compared instead. A create time
        // equal to the shown modify time means no reload, and one a day earlier means reload.
        stored.set("modifytime", null);
        stored.set("createtime", day(2024, 1, 1));
        TestHost.save(stored);
        assertFalse(CdmCommonHelper.needToReloadPageData(shown, "cdm_drafttradebill"));
        stored.set("createtime", day(2023, 12, 31));
        TestHost.save(stored);
        assertTrue(CdmCommonHelper.needToReloadPageData(shown, "cdm_drafttradebill"));

        // fresh has the stored pk and a different modify time, yet it is only built with record
        // and not saved, and the check gives false.
        DynamicObject fresh = TestHost.record("cdm_drafttradebill", "id", shown.getPkValue(), "modifytime", day(2020, 1, 1));
        assertFalse(CdmCommonHelper.needToReloadPageData(fresh, "cdm_drafttradebill"));
        // noTime is saved without a modify time, which also gives false.
        DynamicObject noTime = TestHost.saved("cdm_drafttradebill", "billno", "T");
        assertFalse(CdmCommonHelper.needToReloadPageData(noTime, "cdm_drafttradebill"));
    }

    // Expiry = issue date + validity in months or days of the draft type; a month term past
    // month end stops on the last day of the month.
    @Test
    void draftBillExpireDateByMonthOrDay() {
        // Issued mid-month: six months ahead keeps the day of the month, and ten days ahead adds
        // to the day.
        DynamicObject draft = TestHost.record("cdm_receivablebill", "issuedate", day(2024, 1, 15));
        DynamicObject sixMonths = TestHost.record("cdm_draftbilltype", "validitytime", 6, "unit", "month");
        DynamicObject tenDays = TestHost.record("cdm_draftbilltype", "validitytime", 10, "unit", "day");

        assertEquals(day(2024, 7, 15), CdmCommonHelper.getDraftBillExpireDate(sixMonths, draft));
        assertEquals(day(2024, 1, 25), CdmCommonHelper.getDraftBillExpireDate(tenDays, draft));
        DynamicObject monthEnd = TestHost.record("cdm_receivablebill", "issuedate", day(2023, 8, 31));
        // Issued on the 31st, the month six months later has no 31st, so the result stops on the
        // last day of that leap-year February.
        assertEquals(day(2024, 2, 29), CdmCommonHelper.getDraftBillExpireDate(sixMonths, monthEnd));
    }

    // Guards: no type, no issue date or an unknown unit give null.
    @Test
    void draftBillExpireDateIsNullWithoutTypeDateOrKnownUnit() {
        DynamicObject draft = TestHost.record("cdm_receivablebill", "issuedate", day(2024, 1, 15));
        DynamicObject undated = TestHost.record("cdm_receivablebill", "billno", "N");
        DynamicObject sixMonths = TestHost.record("cdm_draftbilltype", "validitytime", 6, "unit", "month");
        // The unit year falls outside month and day, so even a valid term gives null.
        DynamicObject years = TestHost.record("cdm_draftbilltype", "validitytime", 1, "unit", "year");

        // A null type or a draft with no issuedate gives null rather than throwing.
        assertNull(CdmCommonHelper.getDraftBillExpireDate(null, draft));
        assertNull(CdmCommonHelper.getDraftBillExpireDate(sixMonths, undated));
        assertNull(CdmCommonHelper.getDraftBillExpireDate(years, draft));
    }
}
