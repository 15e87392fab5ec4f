/*
 * Handles the "quit" (leave office) action on cadre to-do items. Each to-do's pid is used to load
 * the current-version cadre files. For each file, optional quit details are read from operation
 * variables, where the key is the file's pid as a string and the value is a JSON object. The files
 * and their details, keyed by file id, then go to the application service inside the operation
 * transaction.
 */
package kd.sihc.soebs.opplugin.cadrefile;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soebs.business.application.service.cadre.CadreFileApplicationService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.util.EntityFieldUtils;
import kd.sihc.soebs.opplugin.validator.cadrefile.CadreTodoListCommonValidator;

/**
 * @description 干部离任中的待办事项点击离任
 */
public class CadreTodoListQuitOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // 离任修改档案信息时需要用到所有的信息 -加载所有字段更新档案
        e.getFieldKeys().addAll(EntityFieldUtils.getAllFields("soebs_cadretodolist"));
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new CadreTodoListCommonValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // Operation options let the caller attach per-person quit details. Their variables are
        // read by pid further down.
        OperateOption option = this.getOption();
        // Only files whose pid is in this list and whose iscurrentversion equals '1' are loaded. A
        // to-do with no current file therefore adds nothing to the map below.
        List<Long> pidList = Arrays.stream(e.getDataEntities()).map(dy -> dy.getLong("pid")).collect(Collectors.toList());
        // 查询档案
        DynamicObject[] cadreFileDOArr = HRBaseServiceHelper.create("soebs_cadrefile").loadDynamicObjectArray(new QFilter[]{new QFilter("pid", QCP.in, pidList)
        , new QFilter("iscurrentversion", QCP.equals, '1')});
        // 拼出离任日志中所需的参数
        Map<Long, Map<String, Object>> quitInfoMap = Arrays.stream(cadreFileDOArr).collect(Collectors.toMap(cadreFileDO -> cadreFileDO.getLong("id"), cadreFileDO -> {
            // Example: if files 11 and 12 are loaded and only the pid of file 11 has a variable,
            // the result is {11: parsed JSON keys, 12: {}}. If two files had the same id, the
            // merge function would keep the first value.
            Map<String, Object> map = Maps.newHashMapWithExpectedSize(3);
            if (option.containsVariable(cadreFileDO.getString("pid"))) {
                String val = option.getVariableValue(cadreFileDO.getString("pid"));
                // The variable must hold a JSON object string. Its top-level keys are copied into
                // the map as they are.
                JSONObject jsonObject = JSONObject.parseObject(val);
                map.putAll(jsonObject);
            }
            // A file without a matching variable still gets an entry, holding an empty map.
            return map;
        }, (v1, v2) -> v1));
        CadreFileApplicationService cadreFileApplicationService = ServiceFactory.getService(CadreFileApplicationService.class);
        cadreFileApplicationService.quitCadreFile(cadreFileDOArr, quitInfoMap);
    }
}
