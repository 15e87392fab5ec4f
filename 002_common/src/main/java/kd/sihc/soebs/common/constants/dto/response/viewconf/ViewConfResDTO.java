package kd.sihc.soebs.common.constants.dto.response.viewconf;

/**
 * 干部履历视图配置
 * <p>
 * Names the class that fills the cadre CV, and the view configuration id and version stored on
 * the CV.
 */
public class ViewConfResDTO {

	/**
	 * 处理类全名, a class with a public no-argument constructor and a public
	 * fieldJoinHandle(CadreCVDataContext) method
	 */
	private String handleClass;

	/**
	 * 视图配置id
	 */
	private Long viewConfId;

	/**
	 * 视图配置版本
	 */
	private String version;

	/**
	 * 处理类全名
	 * @return the fully qualified name of the handler class
	 */
	public String getHandleClass() {
		return handleClass;
	}

	/**
	 * 设置处理类全名
	 * @param handleClass the fully qualified name of the handler class
	 */
	public void setHandleClass(String handleClass) {
		this.handleClass = handleClass;
	}

	/**
	 * 视图配置id
	 * @return the view configuration id
	 */
	public Long getViewConfId() {
		return viewConfId;
	}

	/**
	 * 设置视图配置id
	 * @param viewConfId the view configuration id
	 */
	public void setViewConfId(Long viewConfId) {
		this.viewConfId = viewConfId;
	}

	/**
	 * 视图配置版本
	 * @return the view configuration version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * 设置视图配置版本
	 * @param version the view configuration version
	 */
	public void setVersion(String version) {
		this.version = version;
	}
}
