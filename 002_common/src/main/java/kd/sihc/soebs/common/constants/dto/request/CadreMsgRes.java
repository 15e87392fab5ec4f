package kd.sihc.soebs.common.constants.dto.request;

/**
 * 干部消息处理结果
 * <p>
 * The answer of a cadre message consumer: whether the message was handled, and a message text.
 */
public class CadreMsgRes {

	/**
	 * 是否处理成功
	 */
	private boolean success;

	/**
	 * 处理信息
	 */
	private String msg;

	/**
	 * 是否处理成功
	 * @return true when the message was handled
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * 设置是否处理成功
	 * @param success true when the message was handled
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * 处理信息
	 * @return the message text, null when none was set
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * 设置处理信息
	 * @param msg the message text
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
