package kd.sihc.soebs.business.application.service.cadrecv;

import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sihc.soebs.common.constants.dto.response.viewconf.ViewConfResDTO;

/**
 * 干部履历数据上下文
 * <p>
 * Carries one cadre CV build through its steps: the cadre file and its person and employee, the
 * view configuration, the source data by table name, and the CV row being filled. The view
 * configuration's handler class receives it in fieldJoinHandle(CadreCVDataContext).
 */
public class CadreCVDataContext {

    /**
     * 干部档案id
     */
    private Long cadreFileId;

    /**
     * 视图配置
     */
    private ViewConfResDTO viewConfResDTO;

    /**
     * 员工id
     */
    private Long employeeId;

    /**
     * 人员id
     */
    private Long personId;

    /**
     * 履历数据来源, keyed by table name such as "hrpi_person"
     */
    private Map<String, Object> dataSource;

    /**
     * 是否新建履历
     */
    private boolean newCadreCV;

    /**
     * 干部履历
     */
    private DynamicObject cadreCVDyn;

    /**
     * 忽略的字段, null when no field is ignored
     */
    private Set<String> ignoreFields;

    /**
     * 干部档案id
     * @return the cadre file id
     */
    public Long getCadreFileId() {
        return cadreFileId;
    }

    /**
     * 设置干部档案id
     * @param cadreFileId the cadre file id
     */
    public void setCadreFileId(Long cadreFileId) {
        this.cadreFileId = cadreFileId;
    }

    /**
     * 视图配置
     * @return the view configuration
     */
    public ViewConfResDTO getViewConfResDTO() {
        return viewConfResDTO;
    }

    /**
     * 设置视图配置
     * @param viewConfResDTO the view configuration
     */
    public void setViewConfResDTO(ViewConfResDTO viewConfResDTO) {
        this.viewConfResDTO = viewConfResDTO;
    }

    /**
     * 设置员工id
     * @param employeeId the employee id of the cadre file
     */
    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * 人员id
     * @return the person id of the cadre file
     */
    public Long getPersonId() {
        return personId;
    }

    /**
     * 设置人员id
     * @param personId the person id of the cadre file
     */
    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    /**
     * 履历数据来源
     * @return the source data by table name, null when it was not loaded
     */
    public Map<String, Object> getDataSource() {
        return dataSource;
    }

    /**
     * 设置履历数据来源
     * @param dataSource the source data by table name
     */
    public void setDataSource(Map<String, Object> dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * 是否新建履历
     * @return true when the CV row was created for this build
     */
    public boolean isNewCadreCV() {
        return newCadreCV;
    }

    /**
     * 设置是否新建履历
     * @param newCadreCV true when the CV row was created for this build
     */
    public void setNewCadreCV(boolean newCadreCV) {
        this.newCadreCV = newCadreCV;
    }

    /**
     * 干部履历
     * @return the CV row being filled
     */
    public DynamicObject getCadreCVDyn() {
        return cadreCVDyn;
    }

    /**
     * 设置干部履历
     * @param cadreCVDyn the CV row being filled
     */
    public void setCadreCVDyn(DynamicObject cadreCVDyn) {
        this.cadreCVDyn = cadreCVDyn;
    }

    /**
     * 设置忽略的字段
     * @param ignoreFields the CV fields not to write, null for none
     */
    public void setIgnoreFields(Set<String> ignoreFields) {
        this.ignoreFields = ignoreFields;
    }
}
