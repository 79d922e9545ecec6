/*
 * Computes how many days a draft's expiry date must move forward to reach a working day, using the
 * work calendar set for the owning company in the cdm application parameters.
 * getDiscountDayScountentryOff gathers expiry dates from the selected payable bills and from the
 * form's entry drafts, and measures only the latest one; buildDraftBillDyForDisDays does the same
 * for a single draft. Both end in getDiffDayForWorkcalendar, which picks the calendar from the
 * configured source, asks callBasicSettleDelayDate for the working day and turns the gap into
 * whole days.
 */
package kd.tmc.cdm.common.helper;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.tmc.fbp.common.helper.wc.WorkdayCalDispatchHelper;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

/**贸易承兑到期日考虑工作日的处理类
 */
public class TradeBillWorkcalendarHelper {

    /**
     * 获取贴现顺延天数：取所选单据及分录关联草稿中最晚的到期日，
     * 按所属组织的工作日历顺延到工作日，返回顺延的天数
     * 
     * @param model 数据模型
     * @param returnData 列表选中行（cdm_payablebill）
     * @return 顺延天数
     */
    public static Integer getDiscountDayScountentryOff(IDataModel model,Object returnData)
    {
        // A set, so a date found in both sources counts once. If no date is found at all, the
        // maximum is null and getDiffDayForWorkcalendar returns 0.
        Set<Date> dateSet = new HashSet<>(4);

        DynamicObject draftBizBill = model.getDataEntity(true);

        // This form company's calendar settings apply to every date, including dates taken from
        // the selected payable bills.
        DynamicObject company = draftBizBill.getDynamicObject("company");
        //选中单据的到期日查询
        if (returnData != null ) {
           // returnData must be a ListSelectedRowCollection. Its primary keys select
           // cdm_payablebill rows, and rows without an expiry date are dropped.
           ListSelectedRowCollection data = (ListSelectedRowCollection)returnData;
            Object[] pkValue = data.getPrimaryKeyValues();
            QFilter[] qFilters = new QFilter[]{new QFilter("id", "in", pkValue)};
            //草稿到期日
            DynamicObjectCollection payableBills = QueryServiceHelper.query("cdm_payablebill",
                    "id,draftbillexpiredate", qFilters);
            dateSet.addAll(payableBills.stream().filter(s -> s.get("draftbillexpiredate") != null).map(e -> (Date) e.get("draftbillexpiredate")).collect(Collectors.toSet()));
        }


        DynamicObjectCollection entrys = model.getEntryEntity("entrys");
        for (DynamicObject entry : entrys) {
            //草稿到期日
            DynamicObject entryDraft = entry.getDynamicObject("draftbill");
            // Entry rows with no linked draft, or whose draft has no expiry date, add nothing.
            if (entryDraft == null) {
                continue;
            }
            Date expireDate = entryDraft.getDate("draftbillexpiredate");
            if (expireDate != null) {
                dateSet.add(expireDate);
            }
        }
        //获取最大到期日
        Date maxDate = dateSet.stream().max(Date::compareTo).orElse(null);
        //通过工作日公式计算带出的天数
        return getDiffDayForWorkcalendar(maxDate,company);
    }

    public static Integer buildDraftBillDyForDisDays(DynamicObject draftBillDy) {
        Date billexpiredate = draftBillDy.getDate("draftbillexpiredate");
        DynamicObject company = draftBillDy.getDynamicObject("company");
        // A draft without an expiry date yields 0 without any parameter lookup. Otherwise the date
        // passes through DateUtils.getDataFormat before the count.
        if(billexpiredate == null){
            return 0;
        }
        //设置工作日
        return getDiffDayForWorkcalendar(DateUtils.getDataFormat(billexpiredate,true),company);
    }

    public static Integer getDiffDayForWorkcalendar(Date billexpiredate,DynamicObject company){
        // 传入公司默认是当前单据所属公司
        String appId = AppMetadataCache.getAppInfo("cdm").getId();
        // Parameters are read by the company's primary key, cast to Long, so company must be
        // non-null.
        String workCalendarDatasource = (String) SystemParamServiceHelper.getAppParameter(appId, "08", (Long) company.getPkValue(), "workcalendardatasource");
        // A blank source, or any value other than "tmc" or "cts", leaves workcalendar null, and
        // the result is 0.
        if (EmptyUtil.isNoEmpty(workCalendarDatasource)) {
            DynamicObject workcalendar = null;
            //企业财资日历池
            if("tmc".equalsIgnoreCase(workCalendarDatasource)){
                workcalendar = (DynamicObject) SystemParamServiceHelper.getAppParameter(appId, "08", (Long) company.getPkValue(), "workcalendar");
                //企业协同日历池
            } else if("cts".equalsIgnoreCase(workCalendarDatasource)){
                workcalendar = (DynamicObject) SystemParamServiceHelper.getAppParameter(appId, "08", (Long) company.getPkValue(), "workcalendar_cts");
            }
            //计算到期日顺延至工作日的天数
            if (EmptyUtil.isNoEmpty(workcalendar) && billexpiredate != null) {
                DynamicObjectCollection workcalendarCollection = new DynamicObjectCollection();
                workcalendarCollection.add(workcalendar);
                // A settleDelay of 1 searches forward. A date that is already a working day comes
                // back unchanged, which gives 0.
                Date expireDate = callBasicSettleDelayDate(workcalendarCollection, billexpiredate, 1);
                //计算天数
                long diffDays = (expireDate.getTime() - billexpiredate.getTime()) / (1000 * 60 * 60 * 24);

                // Integer division by one day's milliseconds drops any partial day: a 2-day gap
                // gives 2, and a gap under 24 hours gives 0. A zero or negative gap is reported as
                // 0.
                if (diffDays > 0) {
                    return (int) diffDays;
                }
            }
        }
        return 0;
    }

    /**
     * 按工作日历将日期顺延到工作日
     * @param workCalendars 工作日历
     * @param date 日期
     * @param settleDelay 顺延方向及次数，负数表示向前
     * @return 顺延后的工作日
     */
    public static Date callBasicSettleDelayDate(DynamicObjectCollection workCalendars,Date date,int settleDelay){
        Date settleDate = date;
        int step = 1;
        // A negative settleDelay sets the step to -1 day and uses its magnitude as the count. A
        // settleDelay of 0 skips the loop and returns date unchanged.
        if(settleDelay < 0){
            step =  -1;
            settleDelay = -settleDelay;
        }
        Set<Long> calendarIds = new HashSet(4);
        // Only the first calendar in the collection is used. Its entity type name and id are what
        // WorkdayCalDispatchHelper is asked about.
        DynamicObject workCalendar = workCalendars.get(0);
        String name = workCalendar.getDataEntityType().getName();
        calendarIds.add(workCalendar.getLong("id"));
        for (int index = 0;index < settleDelay; index++){
            // Each pass after the first leaves the working day found by the one before it.
            if (index > 0) {
                settleDate = DateUtils.getNextDay(DateUtils.truncateDate(settleDate),step);
            }
            while(!WorkdayCalDispatchHelper.isWorkday(name, calendarIds.toArray(new Long[0]), settleDate)){
                // Each step truncates the current date and moves one day in the chosen direction,
                // and stepping repeats until isWorkday accepts the date.
                settleDate = DateUtils.getNextDay(DateUtils.truncateDate(settleDate),step);
            }
        }
        return settleDate;
    }
}
