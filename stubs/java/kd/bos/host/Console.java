// Stand-in of the host platform: its console, which runs the plug-ins as a user does.
package kd.bos.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * One command a line; # starts a comment. data ENTITY JSON, login USERID, list ENTITY,
 * open FORMID [PK], node ID, set FIELD VALUE, f7 FIELD PK, click KEY, op KEY [PK...],
 * event CONTROL NAME JSON, show, close.
 */
public class Console {
    public static void main(String[] args) throws IOException {
        run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Runs the commands on an empty host. */
    public static void run(BufferedReader in) throws IOException {
        Store.clear();
        FormView.STACK.clear();
        RequestContext.get().setUserId(0);
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                try {
                    execute(line, line.split("\\s+"));
                } catch (RuntimeException e) {
                    System.out.println("failed: " + e);
                }
            }
        }
    }

    private static void execute(String line, String[] words) {
        FormView top = FormView.STACK.peek();
        if (top == null && !words[0].matches("data|login|list|open")) {
            System.out.println("no form is open");
            return;
        }
        switch (words[0]) {
            case "data":
                DynamicObject record = record(words[1], SerializationUtils.fromJsonString(after(line, 2), Map.class));
                Store.save(record);
                System.out.println("stored " + words[1] + " " + record.getPkValue());
                break;
            case "login":
                RequestContext.get().setUserId(Long.parseLong(words[1]));
                break;
            case "list":
                ListShowParameter list = new ListShowParameter();
                list.setFormId(words[1]);
                FormView.open(list, top);
                break;
            case "open":
                FormShowParameter form = FormView.META.containsKey("list." + words[1])
                        ? new BillShowParameter() : new FormShowParameter();
                form.setFormId(words[1]);
                form.setPkId(words.length > 2 ? Long.valueOf(words[2]) : null);
                FormView.open(form, top);
                break;
            case "node":
                ((ListView) top).node(words[1]);
                break;
            case "set":
                top.getModel().setValue(words[1], after(line, 2));
                break;
            case "f7":
                top.f7(words[1], Long.valueOf(words[2]));
                break;
            case "click":
                top.click(words[1]);
                break;
            case "op":
                List<Long> pks = new ArrayList<>();
                for (int i = 2; i < words.length; i++) {
                    pks.add(Long.valueOf(words[i]));
                }
                top.invokeOperation(words[1], pks);
                break;
            case "event":
                top.customEvent(words[1], words[2], after(line, 3));
                break;
            case "show":
                top.show();
                break;
            case "close":
                top.close();
                break;
            default:
                System.out.println("unknown command: " + words[0]);
        }
    }

    /** The text after the first n words. */
    private static String after(String line, int n) {
        return line.split("\\s+", n + 1)[n];
    }

    /** Arrays become entry rows; the pk "id" is a Long. */
    @SuppressWarnings("unchecked")
    private static DynamicObject record(String entity, Map<String, Object> fields) {
        DynamicObject record = BusinessDataServiceHelper.newDynamicObject(entity);
        fields.forEach((key, value) -> record.set(key, "id".equals(key) ? Store.toLong(value)
                : value instanceof List ? ((List<Map<String, Object>>) value).stream()
                        .map(row -> record(key, row)).collect(Collectors.toList()) : value));
        return record;
    }
}
