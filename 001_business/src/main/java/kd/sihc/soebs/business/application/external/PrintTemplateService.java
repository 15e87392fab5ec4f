package kd.sihc.soebs.business.application.external;

import kd.bos.servicehelper.print.PrintServiceHelper;

/**
 * 打印模板服务
 * <p>
 * Produces permanent links to documents printed from a print template.
 */
public class PrintTemplateService {

    /**
     * 获取打印模板生成文件的永久链接
     * @param tplId 打印模板id
     * @param pk 打印数据的主键
     * @param fileName 文件名
     * @param pageId 页面id
     * @return the permanent URL of the printed file
     */
    public String getPrintTplPerpetualUrl(String tplId, Long pk, String fileName, String pageId) {
        return PrintServiceHelper.createPdfUrl(pageId, tplId, pk, fileName);
    }
}
