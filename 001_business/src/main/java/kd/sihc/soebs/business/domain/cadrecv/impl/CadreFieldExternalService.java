package kd.sihc.soebs.business.domain.cadrecv.impl;

import java.util.Map;

/**
 * 干部履历外部数据
 */
public class CadreFieldExternalService {

    /**
     * 获取干部履历数据来源
     * @param personId 人员id
     * @param employeeId 员工id
     * @return the source data by table name, such as "hrpi_person"
     */
    public static Map<String, Object> getCadreResumeSource(Long personId, Long employeeId) {
        throw new UnsupportedOperationException("Cadre CV: build, update and archive (issue 9)");
    }
}
