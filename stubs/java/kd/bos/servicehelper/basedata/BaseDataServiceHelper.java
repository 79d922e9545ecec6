// Plain stand-in of the host platform: the filter of the base data an organization may use.
package kd.bos.servicehelper.basedata;

import kd.bos.orm.query.QFilter;

public class BaseDataServiceHelper {

    /**
     * A fresh filter on every call: records whose "createorg" or "useorg" is the org. A filter
     * the caller later joins with and(...) applies to the whole of this one.
     */
    public static QFilter getBaseDataFilter(String baseDataEntity, Long orgId) {
        return new QFilter("createorg", "=", orgId).or(new QFilter("useorg", "=", orgId));
    }
}
