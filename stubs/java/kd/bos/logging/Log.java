// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.logging;

/** Writes to standard error, with each {} replaced by the next argument. */
public class Log {
    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void error(String format, Object... args) {
        for (Object arg : args) {
            format = format.replaceFirst("\\{}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
        }
        System.err.println("ERROR " + name + ": " + format);
    }
}
