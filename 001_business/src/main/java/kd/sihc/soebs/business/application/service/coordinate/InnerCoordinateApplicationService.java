/*
 * Passes cross-module notices from the appointment flow through to the services that hold the real
 * logic, with no state of its own. Each method fetches its target service from ServiceFactory on
 * every call and hands its arguments on unchanged.
 */
package kd.sihc.soebs.business.application.service.coordinate;

import java.util.Map;

import kd.sihc.soebs.business.application.service.bakcadre.BakCadreApplicationService;
import kd.sihc.soebs.business.application.service.cadre.CadreFileApplicationService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.constants.dto.request.CadreMsgRes;

/**
 * 集中协调内2b消息服务
 */
public class InnerCoordinateApplicationService {

    /**
     * 选任发起-doAppointAfter2b-删除公务员管理、干部调整记录接口
     * @param affairsId 事项pkId
     * @param eventSource 事项来源
     * @param isChangeCadreInfo 是否前端调用接口直接修改干部信息
     * @param perInfo 人员信息
     * @return 消息执行结果
     */
    public CadreMsgRes cadmAppRemCadreConsumerApi(Long affairsId, String eventSource, boolean isChangeCadreInfo, Map<String, Long> perInfo) {
        // The result returned by the cadre file service is handed back untouched, so any failure
        // is reported in that CadreMsgRes rather than here.
        return ServiceFactory.getService(CadreFileApplicationService.class).cadmAppRemCadreConsumerApi(affairsId, eventSource, isChangeCadreInfo, perInfo);
    }

    /**
     * 选任发起-doAppointAfter2b-删除后备干部
     * @param affairsId 事项pkId
     * @param eventSource 事项来源
     * @return 消息执行结果
     */
    public CadreMsgRes cadmAppRemBakCadreConsumerApi(Long affairsId, String eventSource, Map<String, Long> perInfo, Long cadreType) {
        // perInfo and cadreType are not read here; only the reserve cadre service interprets them.
        return ServiceFactory.getService(BakCadreApplicationService.class).cadmAppRemBakCadreConsumerApi(affairsId, eventSource, perInfo, cadreType);
    }



}
