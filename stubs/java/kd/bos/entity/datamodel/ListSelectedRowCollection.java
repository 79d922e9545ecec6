// Plain stand-in of the host platform: the rows selected in a list.
package kd.bos.entity.datamodel;

public class ListSelectedRowCollection {

    private final Object[] primaryKeyValues;

    public ListSelectedRowCollection(Object... primaryKeyValues) {
        this.primaryKeyValues = primaryKeyValues.clone();
    }

    public Object[] getPrimaryKeyValues() {
        return primaryKeyValues.clone();
    }
}
