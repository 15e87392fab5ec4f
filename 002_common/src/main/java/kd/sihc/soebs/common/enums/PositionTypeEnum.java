package kd.sihc.soebs.common.enums;

/**
 * 任职方式（岗位类型）与其编码
 */
public enum PositionTypeEnum {

	POSITION("1"),//岗位
	JOB("2"),//职位
	STANDER_POSITION("0");//标准岗位


	PositionTypeEnum(String number){
		this.number = number;
	}

	private String number;

	/**
	 * 编码
	 * @return the number, as held in the apositiontype field
	 */
	public String getNumber() {
		return number;
	}
}
