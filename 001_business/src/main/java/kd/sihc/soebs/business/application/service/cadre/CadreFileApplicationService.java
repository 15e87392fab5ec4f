package kd.sihc.soebs.business.application.service.cadre;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.sihc.soebs.business.application.service.sort.SortApplicationService;
import kd.sihc.soebs.business.common.utils.FilterUtils;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.constants.dto.request.CadreMsgRes;

/**
 * 干部档案应用服务
 */
public class CadreFileApplicationService {

    /**
     * 干部档案排序: the current files of the given files' orgs are renumbered by the cadre file sort
     * rule (soebs_cadresortconf), user sort numbers included; files in force only.
     * @param cadreFiles 干部档案
     */
    public void sortCadreFile(List<DynamicObject> cadreFiles) {
        QFilter orgFilter = SortApplicationService.DEFAULT_FILTER_FUN.apply("org", cadreFiles.toArray(new DynamicObject[0]));
        ServiceFactory.getService(SortApplicationService.class).sortByRuleConf("soebs_cadrefile", "soebs_cadresortconf",
                Arrays.asList(orgFilter, FilterUtils.CUR_VER_FILTER, new QFilter("businessstatus", "=", "1")), "org", true);
    }

    /**
     * 干部档案离任
     * @param cadreFiles 干部档案
     * @param quitInfoMap 离任参数, by cadre file id
     */
    public void quitCadreFile(DynamicObject[] cadreFiles, Map<Long, Map<String, Object>> quitInfoMap) {
        throw new UnsupportedOperationException("Cadre files from the to-do list, quitting, and appointment updates (issue 6)");
    }

    /**
     * 选任发起-doAppointAfter2b-删除公务员管理、干部调整记录接口
     * @param affairsId 事项pkId
     * @param eventSource 事项来源
     * @param isChangeCadreInfo 是否前端调用接口直接修改干部信息
     * @param perInfo 人员信息
     * @return 消息执行结果
     */
    public CadreMsgRes cadmAppRemCadreConsumerApi(Long affairsId, String eventSource, boolean isChangeCadreInfo, Map<String, Long> perInfo) {
        throw new UnsupportedOperationException("Cadre files from the to-do list, quitting, and appointment updates (issue 6)");
    }
}
