// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.dataentity.resource;

/** No translations: the Chinese text is the text shown. */
public class ResManager {
    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return text;
    }
}
