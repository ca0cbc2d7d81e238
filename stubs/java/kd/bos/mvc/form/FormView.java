// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.mvc.form;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.AfterF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.host.Store;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.BillClosedCallBackEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/** A form with its plug-in. Opening and closing forms keeps the stack of open ones. */
public class FormView implements IFormView {
    /** The form metadata: plug-ins of forms and lists, basedata fields, kinds of controls. */
    public static final Properties META = new Properties();
    /** The open forms, the top one first. */
    public static final Deque<FormView> STACK = new ArrayDeque<>();

    static {
        try (InputStream in = FormView.class.getResourceAsStream("/forms.properties")) {
            META.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected final FormShowParameter parameter;
    protected final String entity;
    protected AbstractFormPlugin plugin;
    private final FormView parent;
    private final DataModel model;
    private final Map<String, Control> controls = new LinkedHashMap<>();
    private Object returnData;

    protected FormView(FormShowParameter parameter, FormView parent) {
        this.parameter = parameter;
        this.parent = parent;
        this.entity = parameter.getFormId();
        DynamicObject data = BusinessDataServiceHelper.newDynamicObject(entity);
        if (parameter.getPkId() != null) {
            data = Store.find(entity, parameter.getPkId());
            if (data == null) {
                throw new IllegalArgumentException("no " + entity + " " + parameter.getPkId());
            }
        } else {
            data.set("createtime", new Date());
            data.set("creator", RequestContext.get().getUserId());
        }
        model = new DataModel(data);
    }

    /** Opens a form, or a list for a ListShowParameter, on top of parent. */
    public static FormView open(FormShowParameter parameter, FormView parent) {
        boolean list = parameter instanceof ListShowParameter;
        String plugin = META.getProperty((list ? "list." : "form.") + parameter.getFormId());
        if (plugin == null) {
            throw new IllegalArgumentException("no form " + parameter.getFormId());
        }
        FormView view = list ? new ListView(parameter, parent) : new FormView(parameter, parent);
        view.plugin = newInstance(plugin, null);
        view.plugin.setView(view);
        STACK.push(view);
        System.out.println("open " + parameter.getFormId() + (parameter.getPkId() == null ? "" : " " + parameter.getPkId()));
        EventObject e = new EventObject(view);
        view.plugin.registerListener(e);
        view.bind(e);
        return view;
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(String type, String key) {
        try {
            Class<?> c = Class.forName(type);
            return (T) (key == null ? c.getConstructor().newInstance() : c.getConstructor(String.class).newInstance(key));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void bind(EventObject e) {
        if (parameter.getPkId() == null) {
            plugin.afterCreateNewData(e);
        }
        plugin.beforeBindData(e);
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    /** Its kind comes from the metadata; a basedata field is a BasedataEdit, any other key a button. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.computeIfAbsent(key, k -> newInstance(META.getProperty("control." + k,
                (META.containsKey("ref." + k) ? BasedataEdit.class : Control.class).getName()), k));
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        open(parameter, this);
    }

    @Override
    public void returnDataToParent(Object data) {
        returnData = data;
    }

    @Override
    public void close() {
        STACK.remove(this);
        System.out.println("close " + entity);
        CloseCallBack callBack = parameter.getCloseCallBack();
        if (callBack != null) {
            callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(callBack.getActionId(), returnData));
        }
        if (parent instanceof ListView && parameter instanceof BillShowParameter) {
            ((AbstractListPlugin) parent.plugin).billClosedCallBack(new BillClosedCallBackEvent());
        }
    }

    /**
     * Does nothing in this stub, unlike the platform view, which sends the model's changed values
     * to the client page.
     */
    @Override
    public void updateView() {
    }

    /**
     * Ignores its arguments in this stub, so no control is hidden or shown, unlike the platform
     * view, which changes the named controls' visibility.
     */
    @Override
    public void setVisible(Boolean visible, String... keys) {
    }

    /**
     * Prints the message to standard output, unlike the platform view, which shows it as a notice
     * on the user's page.
     */
    @Override
    public void showTipNotification(String message) {
        System.out.println("tip: " + message);
    }

    /**
     * The duration is dropped in this stub, unlike the platform view, which uses it for how long
     * the tip stays on the page.
     */
    @Override
    public void showTipNotification(String message, int duration) {
        showTipNotification(message);
    }

    @Override
    public void showErrorNotification(String message) {
        System.out.println("error: " + message);
    }

    @Override
    public void showSuccessNotification(String message) {
        System.out.println("success: " + message);
    }

    public void click(String key) {
        plugin.click(new EventObject(getControl(key)));
    }

    public void customEvent(String key, String eventName, String eventArgs) {
        plugin.customEvent(new CustomEventArgs(getControl(key), key, eventName, eventArgs));
    }

    /** Picks pk in a basedata field's F7 list, which the BeforeF7Select listeners may narrow. */
    public void f7(String key, Long pk) {
        BasedataEdit field = getControl(key);
        BeforeF7SelectEvent before = new BeforeF7SelectEvent(field, key, new ListShowParameter());
        field.beforeF7Listeners.forEach(l -> l.beforeF7Select(before));
        if (before.isCancel()) {
            return;
        }
        QFilter filter = new QFilter("id", "=", pk);
        Object custom = before.getFormShowParameter().getCustomParam("custom_filter");
        if (custom != null) {
            filter.and(SerializationUtils.fromJsonString((String) custom, QFilter.class));
        }
        if (Store.query(META.getProperty("ref." + key), filter).isEmpty()) {
            System.out.println("not in the F7 list of " + key + ": " + pk);
            return;
        }
        model.setValue(key, pk);
        AfterF7SelectEvent after = new AfterF7SelectEvent(field, new ListSelectedRow(pk));
        field.afterF7Listeners.forEach(l -> l.afterF7Select(after));
    }

    public void invokeOperation(String key, List<Long> pks) {
        FormOperate operate = new FormOperate(key);
        ListSelectedRowCollection rows = new ListSelectedRowCollection();
        pks.forEach(pk -> rows.add(new ListSelectedRow(pk)));
        BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(operate, rows);
        plugin.beforeDoOperation(before);
        if (!before.isCancel()) {
            plugin.afterDoOperation(new AfterDoOperationEventArgs(operate, new OperationResult(perform(key, pks))));
        }
    }

    /** The built-in effect on the form's record; gives the pks acted on. */
    protected List<Object> perform(String key, List<Long> pks) {
        DynamicObject data = model.getDataEntity();
        if ("save".equals(key)) {
            Store.save(data);
            model.setDataChanged(false);
        } else if (!apply(key, data)) {
            return Collections.emptyList();
        }
        return Collections.singletonList(data.getPkValue());
    }

    /** delete removes, enable and disable set "enable"; false when the record is not stored. */
    protected boolean apply(String key, DynamicObject record) {
        if ("delete".equals(key)) {
            return Store.delete(record);
        }
        if (!"enable".equals(key) && !"disable".equals(key)) {
            return Store.find(entity, record.getPkValue()) != null;
        }
        record.set("enable", "enable".equals(key) ? "1" : "0");
        return Store.update(record);
    }

    public void show() {
        System.out.println(model.getDataEntity());
        controls.values().stream().filter(c -> c.show() != null)
                .forEach(c -> System.out.println(c.getKey() + ": " + c.show()));
    }
}
