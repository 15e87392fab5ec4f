package kd.sihc.soebs.common.constants.appointeditor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 履历经历
 * <p>
 * One line of a cadre resume: a period given as "yyyy.MM" strings (seven blanks for an open end),
 * and either a ready text (pre-work and education experience) or the appointment parts it is built
 * from (work experience).
 */
public class Experience {

	/**
	 * 开始时间, "yyyy.MM"
	 */
	private String startDateTime;

	/**
	 * 结束时间, "yyyy.MM", seven blanks or "2999.12" for an open end
	 */
	private String endDateTime;

	/**
	 * 履历文本
	 */
	private String sinExperience;

	/**
	 * 履历类型, such as "1030" (education) or "1040" (work before joining)
	 */
	private String type;

	/**
	 * 证明人
	 */
	private String witness;

	/**
	 * 业务id
	 */
	private String boId;

	/**
	 * 公司
	 */
	private String company;

	/**
	 * 行政组织
	 */
	private String adminOrg;

	/**
	 * 岗位/职位名称
	 */
	private String positionName;

	/**
	 * 任职类型id
	 */
	private String posType;

	/**
	 * 来源数据
	 */
	private Map<String, String> sourceData;

	/**
	 * 任职: company, then administrative org mapped to position name
	 */
	private Map<String, Map<String, String>> appointExp;

	/**
	 * 兼职: company, then administrative org mapped to position name; null when there is none
	 */
	private Map<String, Map<String, String>> partAppointExp;

	/**
	 * 以文本构造经历（含证明人）
	 * @param startDateTime 开始时间
	 * @param endDateTime 结束时间
	 * @param sinExperience 履历文本
	 * @param type 履历类型
	 * @param witness 证明人
	 */
	public Experience(String startDateTime, String endDateTime, String sinExperience, String type, String witness) {
		this(startDateTime, endDateTime, sinExperience, type);
		this.witness = witness;
	}

	/**
	 * 以文本构造经历
	 * @param startDateTime 开始时间
	 * @param endDateTime 结束时间
	 * @param sinExperience 履历文本
	 * @param type 履历类型
	 */
	public Experience(String startDateTime, String endDateTime, String sinExperience, String type) {
		this.startDateTime = startDateTime;
		this.endDateTime = endDateTime;
		this.sinExperience = sinExperience;
		this.type = type;
	}

	/**
	 * 以任职信息构造经历: the appointment map starts with one entry, company, then
	 * administrative org mapped to position name; there is no part-time appointment yet.
	 * @param startDateTime 开始时间
	 * @param endDateTime 结束时间
	 * @param company 公司
	 * @param adminOrg 行政组织
	 * @param positionName 岗位/职位名称
	 * @param posType 任职类型id
	 * @param sourceData 来源数据
	 */
	public Experience(String startDateTime, String endDateTime, String company, String adminOrg,
			String positionName, String posType, Map<String, String> sourceData) {
		this.startDateTime = startDateTime;
		this.endDateTime = endDateTime;
		this.company = company;
		this.adminOrg = adminOrg;
		this.positionName = positionName;
		this.posType = posType;
		this.sourceData = sourceData;
		Map<String, String> orgPosition = new LinkedHashMap<>(1);
		orgPosition.put(adminOrg, positionName);
		this.appointExp = new LinkedHashMap<>(1);
		this.appointExp.put(company, orgPosition);
	}

	/**
	 * 开始时间
	 * @return "yyyy.MM"
	 */
	public String getStartDateTime() {
		return startDateTime;
	}

	/**
	 * 结束时间
	 * @return "yyyy.MM", or blanks / "2999.12" for an open end
	 */
	public String getEndDateTime() {
		return endDateTime;
	}

	/**
	 * 设置结束时间
	 * @param endDateTime "yyyy.MM", or blanks for an open end
	 */
	public void setEndDateTime(String endDateTime) {
		this.endDateTime = endDateTime;
	}

	/**
	 * 履历文本
	 * @return the resume text
	 */
	public String getSinExperience() {
		return sinExperience;
	}

	/**
	 * 设置履历文本
	 * @param sinExperience the resume text
	 */
	public void setSinExperience(String sinExperience) {
		this.sinExperience = sinExperience;
	}

	/**
	 * 履历类型
	 * @return the type number
	 */
	public String getType() {
		return type;
	}

	/**
	 * 证明人
	 * @return the witness
	 */
	public String getWitness() {
		return witness;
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

	/**
	 * 公司
	 * @return the company name
	 */
	public String getCompany() {
		return company;
	}

	/**
	 * 行政组织
	 * @return the administrative org name
	 */
	public String getAdminOrg() {
		return adminOrg;
	}

	/**
	 * 岗位/职位名称
	 * @return the position name
	 */
	public String getPositionName() {
		return positionName;
	}

	/**
	 * 任职类型id
	 * @return the post type id, such as "1010"
	 */
	public String getPosType() {
		return posType;
	}

	/**
	 * 来源数据
	 * @return the source record
	 */
	public Map<String, String> getSourceData() {
		return sourceData;
	}

	/**
	 * 任职
	 * @return company, then administrative org mapped to position name
	 */
	public Map<String, Map<String, String>> getAppointExp() {
		return appointExp;
	}

	/**
	 * 兼职
	 * @return company, then administrative org mapped to position name; null when there is none
	 */
	public Map<String, Map<String, String>> getPartAppointExp() {
		return partAppointExp;
	}

	/**
	 * 设置兼职
	 * @param partAppointExp company, then administrative org mapped to position name
	 */
	public void setPartAppointExp(Map<String, Map<String, String>> partAppointExp) {
		this.partAppointExp = partAppointExp;
	}
}
