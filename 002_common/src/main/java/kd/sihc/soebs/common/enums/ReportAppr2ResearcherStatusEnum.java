/*
 * Each constant pairs a report bill status code with the survey file status and approval status it
 * maps to, read back through three getters.
 */
package kd.sihc.soebs.common.enums;

/**
 * 报告审批状态与调查档案状态的取值关系
 */
public enum ReportAppr2ResearcherStatusEnum {
	
	/**
	 * The approval code for both save states is a single space, not an empty string; four
	 * constants share bill status C, so that code alone does not pick one constant.
	 */
	SAVE("A","A"," "),	//暂存
	SAVEAFTERREJECT("G","A"," "),//驳回后暂存
	DISCARD("F","A","F"),//废弃
	SUBMIT("B","B","D"),//提交
	WFAUDITING("D","A","D"),//审批中
	AUDIT("C" ,"B","C"),//审批通过
	AUDITANDCREATE("C" ,"C","C"),//审批通过且录用
	REJECT("C","D","E"),//审批不通过
	SUBMITANDEFFECT("C" ,"C","C");//提交并生效
	
	
	ReportAppr2ResearcherStatusEnum(String billStatus,String surveryStatus,String approveStatus){
		this.billStatus = billStatus ;
		this.surveryStatus = surveryStatus;
		this.approveStatus = approveStatus;
	}

	private String billStatus;
	private String surveryStatus;
	private String approveStatus;

	public String getBillStatus() {
		return billStatus;
	}

	public String getSurveryStatus() {
		return surveryStatus;
	}
	public String getApproveStatus() {
		return approveStatus;
	}
}
