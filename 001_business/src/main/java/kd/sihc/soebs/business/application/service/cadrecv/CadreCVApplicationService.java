/*
 * Makes an archived snapshot of a cadre CV. It copies the working record into a new object and
 * stamps it with the given name, number, description, creation time, current user, enabled flag
 * and archive flag. It then attaches a permanent print-template URL chosen by the CV's view
 * version and saves it. Because isarversion is set to "1", CadreCVDataService's lookup of the
 * working CV, which filters on isarversion false, never picks up these copies.
 */
package kd.sihc.soebs.business.application.service.cadrecv;

import java.util.Date;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.sihc.soebs.business.application.external.PrintTemplateService;
import kd.sihc.soebs.business.domain.cadrecv.CadreCVDomainService;
import kd.sihc.soebs.business.domain.cadrecv.impl.CadreCVDomainServiceImpl;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;

public class CadreCVApplicationService {

    private static final CadreCVDomainService cadreCVDomainService = ServiceFactory.getService(CadreCVDomainServiceImpl.class);

    private static final PrintTemplateService printTemplateService = ServiceFactory.getService(PrintTemplateService.class);


    /**
     * The archive copy is always a new record; the source CV is read but never modified.
     */
    public void onFileCadreCV(Long cadreCVId, String name, String number, String description, String pageId) {

        // 查询出干部履历
        DynamicObject cadreCV = cadreCVDomainService.getCadreCVById(cadreCVId);


        // 创建一个干部履历
        DynamicObject onFileCadreCV = cadreCVDomainService.generateEmptyDynamicObject();

        // 处理干部存档的基础数据
        HRDynamicObjectUtils.copy(cadreCV, onFileCadreCV);

        // 处理额外的数据
        onFileCadreCV.set("name", name);
        onFileCadreCV.set("number", number);
        onFileCadreCV.set("description", description);

        // 创建时间
        onFileCadreCV.set("createtime", new Date());
        // 创建人
        onFileCadreCV.set("creator", RequestContext.get().getCurrUserId());
        // 默认启用
        onFileCadreCV.set("enable", "1");
        // 标记为存档版本
        onFileCadreCV.set("isarversion", "1");

        // resumeviewconf "0" and "1" each pick a localized PDF file name built from the CV's
        // fullname plus a matching template id. Any other value leaves both blank, and they are
        // still passed on.
        String cadreCVViewVersion = cadreCV.getString("resumeviewconf");
        String fileName = "";
        String printTplId = "";
        if ("0".equals(cadreCVViewVersion)) {
            fileName = String.format(ResManager.loadKDString("1999年版干部履历表%s.pdf", "CadreCVApplicationService_0",
                    "sihc-soebs-business", new Object[0]), cadreCV.getString("fullname"));
            printTplId = "3W5XGTAH/H/C";
        }
        if ("1".equals(cadreCVViewVersion)) {
            fileName = String.format(ResManager.loadKDString("2015年版干部履历表%s.pdf", "CadreCVApplicationService_1",
                    "sihc-soebs-business", new Object[0]), cadreCV.getString("fullname"));
            printTplId = "3W6E4CQL7AST";
        }
        // The URL is generated for the source CV's id, not for the new copy, which has no id
        // before saving.
        String printTplPerpetualUrl = printTemplateService.getPrintTplPerpetualUrl(printTplId, cadreCVId, fileName, pageId);
        onFileCadreCV.set("url", printTplPerpetualUrl);

        // 保存存档
        cadreCVDomainService.saveOne(onFileCadreCV);
    }

}
