// Plain stand-in of the host platform: the rows of an entry, or of a query result.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private static final long serialVersionUID = 1L;

    private final DataEntityType rowType;

    public DynamicObjectCollection() {
        this(new DataEntityType("row"));
    }

    public DynamicObjectCollection(DataEntityType rowType) {
        this.rowType = rowType;
    }

    public DataEntityType getRowType() {
        return rowType;
    }

    public DynamicObject addNew() {
        DynamicObject row = new DynamicObject(rowType);
        add(row);
        return row;
    }
}
