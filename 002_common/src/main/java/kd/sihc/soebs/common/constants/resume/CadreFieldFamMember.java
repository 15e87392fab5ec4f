package kd.sihc.soebs.common.constants.resume;

import java.util.Date;

/**
 * 干部履历-家庭成员
 */
public class CadreFieldFamMember {

	/**
	 * 称谓id
	 */
	private Long familyMemShipId;

	/**
	 * 称谓
	 */
	private String familyMemShip;

	/**
	 * 姓名
	 */
	private String name;

	/**
	 * 工作单位及职务
	 */
	private String workJob;

	/**
	 * 政治面貌id
	 */
	private Long politicalStatus;

	/**
	 * 出生日期
	 */
	private Date birthday;

	/**
	 * 业务id
	 */
	private String boId;

	/**
	 * 称谓id
	 * @return the relationship id
	 */
	public Long getFamilyMemShipId() {
		return familyMemShipId;
	}

	/**
	 * 设置称谓id
	 * @param familyMemShipId the relationship id
	 */
	public void setFamilyMemShipId(Long familyMemShipId) {
		this.familyMemShipId = familyMemShipId;
	}

	/**
	 * 设置称谓
	 * @param familyMemShip the relationship name
	 */
	public void setFamilyMemShip(String familyMemShip) {
		this.familyMemShip = familyMemShip;
	}

	/**
	 * 姓名
	 * @return the member's name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置姓名
	 * @param name the member's name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 工作单位及职务
	 * @return work unit followed by job
	 */
	public String getWorkJob() {
		return workJob;
	}

	/**
	 * 设置工作单位及职务
	 * @param workJob work unit followed by job
	 */
	public void setWorkJob(String workJob) {
		this.workJob = workJob;
	}

	/**
	 * 政治面貌id
	 * @return the political status id, null when unknown
	 */
	public Long getPoliticalStatus() {
		return politicalStatus;
	}

	/**
	 * 设置政治面貌id
	 * @param politicalStatus the political status id
	 */
	public void setPoliticalStatus(Long politicalStatus) {
		this.politicalStatus = politicalStatus;
	}

	/**
	 * 出生日期
	 * @return the birthday
	 */
	public Date getBirthday() {
		return birthday;
	}

	/**
	 * 设置出生日期
	 * @param birthday the birthday
	 */
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	/**
	 * 业务id
	 * @return the boid of the source record
	 */
	public String getBoId() {
		return boId;
	}

	/**
	 * 设置业务id
	 * @param boId the boid of the source record
	 */
	public void setBoId(String boId) {
		this.boId = boId;
	}
}
