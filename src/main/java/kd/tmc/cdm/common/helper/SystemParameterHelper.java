/*
 * Reads organisation-level application parameters for the draft module. getParameterComboxs turns
 * the stored value of a multi-select combo parameter into the set of its selected option values.
 * getSysParamMap batch-loads the cdm app's parameters of several organisations at once, keyed by
 * the organisation id as text. Both read through the platform's SystemParamServiceHelper with the
 * organisation view type "08"; neither caches anything of its own.
 */
package kd.tmc.cdm.common.helper;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.param.AppParam;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.tmc.fbp.common.enums.TmcAppEnum;

/**
 * 系统参数工具类
 */
public class SystemParameterHelper {

    /**
     * The view type of organisation-level parameters.
     */
    private static final String ORG_VIEW_TYPE = "08";

    /**
     * Number of the app that owns the numbered combo parameters read by getParameterComboxs, such
     * as cs126 (the cashier app).
     */
    private static final String COMBO_PARAMETER_APP = "cas";

    /**
     * 获取组织多选下拉参数已选中的选项值
     *
     * @param orgId 组织ID
     * @param key   参数标识，如 cs126
     * @return 选中的选项值，无值时为空集合，不为null
     */
    public static Set<String> getParameterComboxs(long orgId, String key) {
        // A multi-select combo stores its selection as text such as ",1,2,": the values are
        // split on commas, trimmed, and blanks dropped, giving {"1","2"}. An array or collection
        // value contributes each element the same way; a missing value gives an empty set.
        String appId = AppMetadataCache.getAppInfo(COMBO_PARAMETER_APP).getId();
        Object value = SystemParamServiceHelper.getAppParameter(appId, ORG_VIEW_TYPE, orgId, key);
        Set<String> selected = new LinkedHashSet<>();
        addSelected(selected, value);
        return selected;
    }

    private static void addSelected(Set<String> selected, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                addSelected(selected, item);
            }
            return;
        }
        if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                addSelected(selected, Array.get(value, i));
            }
            return;
        }
        for (String item : String.valueOf(value).split(",")) {
            if (!item.trim().isEmpty()) {
                selected.add(item.trim());
            }
        }
    }

    /**
     * 批量获取组织的应收票据（cdm）应用参数
     *
     * @param orgIds 组织ID
     * @return 组织ID（文本）对应的参数键值，无参数的组织不在其中
     */
    public static Map<String, Map<String, Object>> getSysParamMap(Set<Long> orgIds) {
        // No organisation means no service call and an empty, modifiable map.
        if (orgIds == null || orgIds.isEmpty()) {
            return new HashMap<>(4);
        }
        AppParam appParam = new AppParam();
        appParam.setViewType(ORG_VIEW_TYPE);
        appParam.setAppId(TmcAppEnum.CDM.getId());
        Map<String, Map<String, Object>> params =
                SystemParamServiceHelper.loadBatchAppParameterByOrgFromCache(appParam, new ArrayList<>(orgIds));
        return params == null ? new HashMap<>(4) : params;
    }
}
