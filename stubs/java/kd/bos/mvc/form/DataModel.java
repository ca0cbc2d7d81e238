// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.mvc.form;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/** A form's data: its own record, and whether it has changed since it was loaded or saved. */
public class DataModel implements IDataModel {
    private final DynamicObject data;
    private boolean changed;
    private String entryKey;

    public DataModel(DynamicObject data) {
        this.data = data;
    }

    /** A basedata field, set by pk, gives the record it refers to, or null. */
    @Override
    public Object getValue(String key) {
        Object value = data.get(key);
        String entity = FormView.META.getProperty("ref." + key);
        return entity == null || value == null || value instanceof DynamicObject
                ? value : BusinessDataServiceHelper.loadSingle(value, entity);
    }

    @Override
    public void setValue(String key, Object value) {
        data.set(key, value);
        changed = true;
    }

    /** Writes a row of the entry that was last cleared or grown. */
    @Override
    public void setValue(String key, Object value, int row) {
        rows(entryKey).get(row).set(key, value);
        changed = true;
    }

    @Override
    public DynamicObject getDataEntity() {
        return data;
    }

    @Override
    public DynamicObject getDataEntity(boolean includeEntry) {
        return data;
    }

    @Override
    public boolean getDataChanged() {
        return changed;
    }

    @Override
    public void setDataChanged(boolean changed) {
        this.changed = changed;
    }

    @Override
    public void deleteEntryData(String entryKey) {
        rows(entryKey).clear();
        changed = true;
    }

    @Override
    public int[] batchCreateNewEntryRow(String entryKey, int count) {
        List<DynamicObject> rows = rows(entryKey);
        int[] index = new int[count];
        for (int i = 0; i < count; i++) {
            index[i] = rows.size();
            rows.add(BusinessDataServiceHelper.newDynamicObject(entryKey));
        }
        changed = true;
        return index;
    }

    @SuppressWarnings("unchecked")
    private List<DynamicObject> rows(String entryKey) {
        this.entryKey = entryKey;
        if (!(data.get(entryKey) instanceof List)) {
            data.set(entryKey, new ArrayList<DynamicObject>());
        }
        return (List<DynamicObject>) data.get(entryKey);
    }
}
