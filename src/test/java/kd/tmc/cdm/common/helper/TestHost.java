package kd.tmc.cdm.common.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * The host's part in the tests: makes and stores records as the host does, and hands in a view
 * and a data model that keep what the library asks of them.
 */
final class TestHost {

    private TestHost() {
    }

    /** A new record of the entity with the given field/value pairs, not stored. */
    static DynamicObject record(String entity, Object... fieldsAndValues) {
        return fill(new DynamicObject(EntityMetadataCache.getDataEntityType(entity)), fieldsAndValues);
    }

    /** A record of the entity with the given field/value pairs, stored; it carries its new pk. */
    static DynamicObject saved(String entity, Object... fieldsAndValues) {
        return save(record(entity, fieldsAndValues));
    }

    static DynamicObject save(DynamicObject record) {
        SaveServiceHelper.save(new DynamicObject[]{record});
        return record;
    }

    /** A new row of an entry of the record. */
    static DynamicObject row(DynamicObject record, String entry, Object... fieldsAndValues) {
        return fill(record.getDynamicObjectCollection(entry).addNew(), fieldsAndValues);
    }

    /** Stores the app parameters of an org (view type "08"); app is the app number, e.g. "cdm". */
    static DynamicObject appParameters(String app, long orgId, Object... fieldsAndValues) {
        DynamicObject parameters = record("bos_appparameter", "appid", app, "viewtype", "08", "org", orgId);
        return save(fill(parameters, fieldsAndValues));
    }

    private static DynamicObject fill(DynamicObject record, Object... fieldsAndValues) {
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            record.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return record;
    }

    /** A view that keeps the forms shown and the tips given. */
    static class View implements IFormView {

        final List<FormShowParameter> shown = new ArrayList<>();

        final List<String> tips = new ArrayList<>();

        @Override
        public void showForm(FormShowParameter parameter) {
            shown.add(parameter);
        }

        @Override
        public void showTipNotification(String message) {
            tips.add(message);
        }
    }

    /** The data model of a form showing one record. */
    static class Model implements IDataModel {

        final DynamicObject bill;

        Model(DynamicObject bill) {
            this.bill = bill;
        }

        @Override
        public DynamicObject getDataEntity(boolean includeEntries) {
            return bill;
        }

        @Override
        public DynamicObjectCollection getEntryEntity(String entryName) {
            return bill.getDynamicObjectCollection(entryName);
        }

        @Override
        public Object getValue(String property) {
            return bill.get(property);
        }

        @Override
        public void setValue(String property, Object value) {
            bill.set(property, value);
        }
    }
}
