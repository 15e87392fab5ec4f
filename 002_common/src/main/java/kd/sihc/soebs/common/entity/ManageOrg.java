package kd.sihc.soebs.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理范围判重对象
 * <p>
 * One admin org row of a manage scope group: the group and org names, the admin org ids it
 * covers and the cadre category ids it applies to.
 */
public class ManageOrg {

	/**
	 * 分组名称
	 */
	private final String groupName;

	/**
	 * 行政组织名称
	 */
	private final String admOrgName;

	/**
	 * 行政组织id
	 */
	private final List<Long> admOrgId;

	/**
	 * 干部类别id
	 */
	private final List<Long> cadreCategoryId;

	/**
	 * 构造管理范围
	 * @param groupName 分组名称
	 * @param admOrgName 行政组织名称
	 * @param admOrgId 行政组织id
	 * @param cadreCategoryId 干部类别id
	 */
	public ManageOrg(String groupName, String admOrgName, List<Long> admOrgId, List<Long> cadreCategoryId) {
		this.groupName = groupName;
		this.admOrgName = admOrgName;
		this.admOrgId = admOrgId;
		this.cadreCategoryId = cadreCategoryId;
	}

	/**
	 * 以单个行政组织和干部类别构造, without group and org names
	 * @param admOrgId 行政组织id
	 * @param cadreCategoryId 干部类别id
	 */
	public ManageOrg(Long admOrgId, Long cadreCategoryId) {
		this(null, null, singleton(admOrgId), singleton(cadreCategoryId));
	}

	private static List<Long> singleton(Long id) {
		List<Long> list = new ArrayList<>(1);
		list.add(id);
		return list;
	}

	/**
	 * 分组名称
	 * @return the group name, null for a single org and category pair
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * 行政组织名称
	 * @return the admin org name, null for a single org and category pair
	 */
	public String getAdmOrgName() {
		return admOrgName;
	}

	/**
	 * 行政组织id
	 * @return the admin org ids
	 */
	public List<Long> getAdmOrgId() {
		return admOrgId;
	}

	/**
	 * 干部类别id
	 * @return the cadre category ids
	 */
	public List<Long> getCadreCategoryId() {
		return cadreCategoryId;
	}
}
