// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.logging;

public class LogFactory {
    public static Log getLog(Class<?> type) {
        return new Log(type.getSimpleName());
    }
}
