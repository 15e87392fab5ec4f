// Stand-in for the host platform's class of this name: printing records with a print template.
package kd.bos.servicehelper.print;

/**
 * Print service. The stand-in renders nothing: it answers the permanent link the printed file
 * would get, naming the template, the record and the file.
 */
public final class PrintServiceHelper {
    private PrintServiceHelper() {
    }

    /**
     * The permanent URL of the PDF printed from a template for one record.
     */
    public static String createPdfUrl(String pageId, String templateId, Object pkId, String fileName) {
        return "/print/pdf?template=" + templateId + "&pk=" + pkId + "&file=" + fileName;
    }
}
