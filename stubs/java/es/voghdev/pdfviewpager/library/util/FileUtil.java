package es.voghdev.pdfviewpager.library.util;

/**
 * Stand-in for pdfviewpager's FileUtil (the library is on no registry this build reaches), written
 * from its callers in src/: the file name a downloaded PDF is stored under, from its URL.
 */
public class FileUtil {

    /** The last path segment of the URL, without query or fragment ("a/b/x.pdf?v=1" gives "x.pdf"). */
    public static String extractFileNameFromURL(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
