// Stand-in for the host platform's class of this name: file path helpers of the file service.
package kd.bos.web.actions.utils;

/**
 * File path helpers; the stand-in's file service keeps paths as they are given.
 */
public class FilePathUtil {
    private FilePathUtil() {
    }

    /**
     * The file service path of a url for a kind of file ("attach", ...): the url unchanged.
     */
    public static String dealPath(String url, String type) {
        return url;
    }
}
