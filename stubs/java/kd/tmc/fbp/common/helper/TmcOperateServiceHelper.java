// Small replacement of the sibling finance module: runs operations; the host's operation engine is not rebuilt, so it runs nothing, succeeds for bills in the store and throws a KDBizException for bills that are not.
package kd.tmc.fbp.common.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.QueryServiceHelper;

public class TmcOperateServiceHelper {

    /**
     * Checks that every pk is a stored bill of the entity and reports them all as done; no
     * operation plug-in or validator runs and no data changes. A pk that is not stored fails the
     * whole call with a KDBizException naming the operation and the missing pks.
     */
    public static OperationResult execOperate(String operationKey, String entity, Object[] pks, OperateOption option) {
        List<Object> done = new ArrayList<>();
        List<Object> missing = new ArrayList<>();
        for (Object pk : pks) {
            if (pk != null && QueryServiceHelper.exists(entity, pk)) {
                done.add(pk);
            } else {
                missing.add(pk);
            }
        }
        if (!missing.isEmpty()) {
            throw new KDBizException("Operation " + operationKey + " of " + entity + " failed: no bill " + missing);
        }
        OperationResult result = new OperationResult();
        result.setSuccessPkIds(done);
        result.setBillCount(done.size());
        return result;
    }
}
