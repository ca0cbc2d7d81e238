// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.form.field;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.form.control.Control;

public class ComboEdit extends Control {
    private List<ComboItem> items;

    public ComboEdit(String key) {
        super(key);
    }

    public void setComboItems(List<ComboItem> items) {
        this.items = items;
    }

    @Override
    public String show() {
        return items == null ? null : items.stream().map(ComboItem::getValue).collect(Collectors.toList()).toString();
    }
}
