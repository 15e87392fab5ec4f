package kd.sihc.soebs.business.domain.bakcadre;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 后备干部沿革记录服务
 */
public class BakCadreRecordService {

    /**
     * 保存后备沿革记录
     * @param personId 人员id
     * @param bakCadreId 后备干部档案id
     * @param recordType 沿革类型, "0" from the period import
     * @param idenSubject 识别主体
     * @param recordDate 记录时间
     */
    public static void saveBakCadreRecord(long personId, long bakCadreId, String recordType, String idenSubject, Date recordDate) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("soebs_bakcadrerecord");
        DynamicObject record = helper.generateEmptyDynamicObject();
        record.set("person", personId);
        record.set("bakcadre", bakCadreId);
        record.set("recordtype", recordType);
        record.set("idensubject", idenSubject);
        record.set("recorddate", recordDate);
        helper.saveOne(record);
    }
}
