package kd.bsc.bcc;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;

import kd.bos.host.Console;

/** Types lines into the host's console, as a user does, and gives what it printed. */
final class ConsoleRun {
    /** A top org 1, its child 2 and grandchild 3; user 10 in org 2 and user 11 in the top org. */
    static final String ORGS = String.join("\n",
            "data bos_org {\"id\":1,\"name\":\"集团\",\"parent\":0}",
            "data bos_org {\"id\":2,\"name\":\"华东公司\",\"parent\":1}",
            "data bos_org {\"id\":3,\"name\":\"杭州分部\",\"parent\":2}",
            "data bos_user {\"id\":10,\"name\":\"张三\",\"entryentity\":[{\"dpt\":2}]}",
            "data bos_user {\"id\":11,\"name\":\"李四\",\"entryentity\":[{\"dpt\":1}]}",
            "login 10");

    private ConsoleRun() {
    }

    interface Action {
        void run() throws IOException;
    }

    static String run(String... lines) throws IOException {
        return printed(() -> Console.run(new BufferedReader(new StringReader(String.join("\n", lines)))));
    }

    /** What the action printed on standard output. */
    static String printed(Action action) throws IOException {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }
}
