package kd.sihc.soebs.business.init.bo;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 干部档案引入对象
 * <p>
 * One import row of the cadre file import, with the master data found for it. A reference stays
 * null when nothing was matched for the row.
 */
public class CadreFileInitBO {

    /**
     * 中间表id, the id of the import row
     */
    private Long midTableId;

    /**
     * 人员编号
     */
    private String number;

    /**
     * 任职开始日期
     */
    private Date workStartDate;

    /**
     * 人员
     */
    private DynamicObject personDO;

    /**
     * 是否存在任职经历
     */
    private boolean existEmpPosOrg;

    /**
     * 公司
     */
    private DynamicObject companyDO;

    /**
     * 行政组织
     */
    private DynamicObject adminOrgDO;

    /**
     * 任职类型
     */
    private DynamicObject aPositionTypeDO;

    /**
     * 岗位
     */
    private DynamicObject positionDO;

    /**
     * 标准岗位
     */
    private DynamicObject stdPositionDO;

    /**
     * 职位
     */
    private DynamicObject jobDO;

    /**
     * 用工关系类型
     */
    private DynamicObject laborrelTypeDO;

    /**
     * 用工关系状态
     */
    private DynamicObject laborrelStatusDO;

    /**
     * 员工
     */
    private DynamicObject employeeDO;

    /**
     * 任职信息
     */
    private DynamicObject depempDO;

    /**
     * 干部类别
     */
    private DynamicObject cadreTypeDO;

    /**
     * 生效日期
     */
    private Date validDate;

    /**
     * 人事管理组织
     */
    private DynamicObject orgDO;

    /**
     * 干部管理权组织
     */
    private DynamicObject manageOrgDO;

    /**
     * 中间表id, the id of the import row
     * @return the id of the import row
     */
    public Long getMidTableId() {
        return midTableId;
    }

    /**
     * 设置中间表id
     * @param midTableId the id of the import row
     */
    public void setMidTableId(Long midTableId) {
        this.midTableId = midTableId;
    }

    /**
     * 设置人员编号
     * @param number the value
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * 设置任职开始日期
     * @param workStartDate the value
     */
    public void setWorkStartDate(Date workStartDate) {
        this.workStartDate = workStartDate;
    }

    /**
     * 人员
     * @return 人员, null when none was matched
     */
    public DynamicObject getPersonDO() {
        return personDO;
    }

    /**
     * 设置人员
     * @param personDO the row, null when none was matched
     */
    public void setPersonDO(DynamicObject personDO) {
        this.personDO = personDO;
    }

    /**
     * 是否存在任职经历
     * @return 是否存在任职经历
     */
    public boolean isExistEmpPosOrg() {
        return existEmpPosOrg;
    }

    /**
     * 设置是否存在任职经历
     * @param existEmpPosOrg the value
     */
    public void setExistEmpPosOrg(boolean existEmpPosOrg) {
        this.existEmpPosOrg = existEmpPosOrg;
    }

    /**
     * 公司
     * @return 公司, null when none was matched
     */
    public DynamicObject getCompanyDO() {
        return companyDO;
    }

    /**
     * 设置公司
     * @param companyDO the row, null when none was matched
     */
    public void setCompanyDO(DynamicObject companyDO) {
        this.companyDO = companyDO;
    }

    /**
     * 行政组织
     * @return 行政组织, null when none was matched
     */
    public DynamicObject getAdminOrgDO() {
        return adminOrgDO;
    }

    /**
     * 设置行政组织
     * @param adminOrgDO the row, null when none was matched
     */
    public void setAdminOrgDO(DynamicObject adminOrgDO) {
        this.adminOrgDO = adminOrgDO;
    }

    /**
     * 设置任职类型
     * @param aPositionTypeDO the row, null when none was matched
     */
    public void setaPositionTypeDO(DynamicObject aPositionTypeDO) {
        this.aPositionTypeDO = aPositionTypeDO;
    }

    /**
     * 岗位
     * @return 岗位, null when none was matched
     */
    public DynamicObject getPositionDO() {
        return positionDO;
    }

    /**
     * 设置岗位
     * @param positionDO the row, null when none was matched
     */
    public void setPositionDO(DynamicObject positionDO) {
        this.positionDO = positionDO;
    }

    /**
     * 标准岗位
     * @return 标准岗位, null when none was matched
     */
    public DynamicObject getStdPositionDO() {
        return stdPositionDO;
    }

    /**
     * 设置标准岗位
     * @param stdPositionDO the row, null when none was matched
     */
    public void setStdPositionDO(DynamicObject stdPositionDO) {
        this.stdPositionDO = stdPositionDO;
    }

    /**
     * 职位
     * @return 职位, null when none was matched
     */
    public DynamicObject getJobDO() {
        return jobDO;
    }

    /**
     * 设置职位
     * @param jobDO the row, null when none was matched
     */
    public void setJobDO(DynamicObject jobDO) {
        this.jobDO = jobDO;
    }

    /**
     * 用工关系类型
     * @return 用工关系类型, null when none was matched
     */
    public DynamicObject getLaborrelTypeDO() {
        return laborrelTypeDO;
    }

    /**
     * 设置用工关系类型
     * @param laborrelTypeDO the row, null when none was matched
     */
    public void setLaborrelTypeDO(DynamicObject laborrelTypeDO) {
        this.laborrelTypeDO = laborrelTypeDO;
    }

    /**
     * 用工关系状态
     * @return 用工关系状态, null when none was matched
     */
    public DynamicObject getLaborrelStatusDO() {
        return laborrelStatusDO;
    }

    /**
     * 设置用工关系状态
     * @param laborrelStatusDO the row, null when none was matched
     */
    public void setLaborrelStatusDO(DynamicObject laborrelStatusDO) {
        this.laborrelStatusDO = laborrelStatusDO;
    }

    /**
     * 员工
     * @return 员工, null when none was matched
     */
    public DynamicObject getEmployeeDO() {
        return employeeDO;
    }

    /**
     * 设置员工
     * @param employeeDO the row, null when none was matched
     */
    public void setEmployeeDO(DynamicObject employeeDO) {
        this.employeeDO = employeeDO;
    }

    /**
     * 任职信息
     * @return 任职信息, null when none was matched
     */
    public DynamicObject getDepempDO() {
        return depempDO;
    }

    /**
     * 设置任职信息
     * @param depempDO the row, null when none was matched
     */
    public void setDepempDO(DynamicObject depempDO) {
        this.depempDO = depempDO;
    }

    /**
     * 干部类别
     * @return 干部类别, null when none was matched
     */
    public DynamicObject getCadreTypeDO() {
        return cadreTypeDO;
    }

    /**
     * 设置干部类别
     * @param cadreTypeDO the row, null when none was matched
     */
    public void setCadreTypeDO(DynamicObject cadreTypeDO) {
        this.cadreTypeDO = cadreTypeDO;
    }

    /**
     * 生效日期
     * @return 生效日期
     */
    public Date getValidDate() {
        return validDate;
    }

    /**
     * 设置生效日期
     * @param validDate the value
     */
    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

    /**
     * 人事管理组织
     * @return 人事管理组织, null when none was matched
     */
    public DynamicObject getOrgDO() {
        return orgDO;
    }

    /**
     * 设置人事管理组织
     * @param orgDO the row, null when none was matched
     */
    public void setOrgDO(DynamicObject orgDO) {
        this.orgDO = orgDO;
    }

    /**
     * 干部管理权组织
     * @return 干部管理权组织, null when none was matched
     */
    public DynamicObject getManageOrgDO() {
        return manageOrgDO;
    }

    /**
     * 设置干部管理权组织
     * @param manageOrgDO the row, null when none was matched
     */
    public void setManageOrgDO(DynamicObject manageOrgDO) {
        this.manageOrgDO = manageOrgDO;
    }
}
