// Plain stand-in of the host platform: the data model of an open form, implemented by the host.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public interface IDataModel {

    DynamicObject getDataEntity(boolean includeEntries);

    DynamicObjectCollection getEntryEntity(String entryName);

    Object getValue(String property);

    void setValue(String property, Object value);
}
