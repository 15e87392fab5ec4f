/*
 * Validates education-experience records in three flows: new or override saves, import-new and
 * import-override. Per entity, the new and override flows check dates, the "other school" remark,
 * certificate numbers and schooling length. Import-new runs the same checks except the certificate
 * check. Import-override first runs the import-new checks and then confirms that each referenced
 * record exists in the source entity. It also blocks the import from turning the "current highest
 * degree" flag off when a current, active record still has it on. Every check skips quietly when
 * the fields it reads are absent from the entity type.
 */
package kd.sihc.soebs.opplugin.validator.cadrefile.attache;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.hr.hspm.common.constants.HspmCommonConstants;
import kd.sdk.hr.hspm.common.dto.InfoClassifyEntityKeyDTO;
import kd.sdk.hr.hspm.common.utils.PropertyHelper;
import kd.sdk.hr.hspm.opplugin.InfoClassifyValidator;
import kd.sihc.soebs.business.domain.service.infoclassify.IPereduexpinfoService;

public class PereduexpinfoValidator extends InfoClassifyValidator {
    /**
     * Supplies the certificate type ids that drive the per-type dynamic field checks in
     * validatePereduexpCertRequired.
     */
    private final IPereduexpinfoService pereduexpinfoService = IPereduexpinfoService.getInstance();

    /**
     * Queries "hrpi_pereduexp" directly; it is used only by the highest-degree check in
     * validateImportOverride.
     */
    private final HRBaseServiceHelper HELPER = new HRBaseServiceHelper("hrpi_pereduexp");


	@Override
	protected void validateNew(ExtendedDataEntity[] dataEntities) {
		// 开始校验
		Date now = this.getNowDate();
		// The extend name is read once from the first entity, so every entity in the batch gets
		// the same decision on the certificate check.
		String extendName = dataEntities[0].getDataEntity().getDataEntityType().getExtendName();
        for (ExtendedDataEntity dataEntity : dataEntities) {
			// 入学日期不能晚于当前日期 && 入学日期等于毕业时间时报错
			this.validateDate(dataEntity, now);
			// 学校为其他时，学校（备注）必录。
			this.validateRequired(dataEntity);
            // Forms with extend name "soebs_pereduexp_dg" skip the certificate-number rule; all
            // other checks still run.
            if (!HRStringUtils.equals(extendName, "soebs_pereduexp_dg")) {
                // 证书类型有值的时候，证书必录
                validatePereduexpCertRequired(dataEntity);
            }
            // 学制校验
			this.validateNumber(dataEntity);
		}
	}

	@Override
	protected void validateOverride(ExtendedDataEntity[] dataEntities) {
		// Override saves apply exactly the same rules as new saves.
		this.validateNew(dataEntities);
	}

	/**
	 * Unlike validateNew, import-new never runs the certificate-number check, whatever the form's
	 * extend name.
	 */
	@Override
	protected void validateImportNew(ExtendedDataEntity[] dataEntities) {
		// 开始校验
		Date now = this.getNowDate();
		for (ExtendedDataEntity dataEntity : dataEntities) {
			// 入学日期不能晚于当前日期 && 入学日期等于毕业时间时报错
			this.validateDate(dataEntity, now);
			// 学校为其他时，学校（备注）必录。
			this.validateRequired(dataEntity);
			// 学制校验
			this.validateNumber(dataEntity);
		}
	}



	private void validateDate(ExtendedDataEntity dataEntity, Date now) {
		DynamicObject dy = dataEntity.getDataEntity();
		// Both dates must exist as properties, otherwise neither comparison runs.
		if (!PropertyHelper.existProperty(dy, "admissiondate") || !PropertyHelper.existProperty(dy, "gradutiondate")) {
			return;
		}
		// 入学日期不能晚于当前日期
		Date admissiondate = dy.getDate("admissiondate");
		Date gradutiondate = dy.getDate("gradutiondate");
		// Admission is compared first with the current time and then with graduation; whether
		// equal dates pass is decided by the inherited compare helpers.
		this.validateDateCompare(dataEntity, admissiondate, now, ResManager.loadKDString("入学日期应小于当前日期。", "PereduexpinfoValidator_0", "sihc-soebs-opplugin", new Object[0]));
		// 入学日期等于毕业时间时报错
		this.validateDateCompareAllowEqual(dataEntity, admissiondate, gradutiondate, ResManager.loadKDString("入学日期应小于毕业日期。", "PereduexpinfoValidator_1", "sihc-soebs-opplugin", new Object[0]));

	}

	private void validateRequired(ExtendedDataEntity dataEntity) {
		DynamicObject dy = dataEntity.getDataEntity();
		if (!PropertyHelper.existProperty(dy, "graduateschool") || !PropertyHelper.existProperty(dy, "schoolrecord")) {
			return;
		}
		// 学校为其他时，学校（备注）必录。
		long graduateschoolId = dy.getLong("graduateschool.id");
		// The error needs both conditions: a school other than OTHER_SCHOOL_BOID never requires
		// the remark, and the other-school id with a filled remark passes.
		if (graduateschoolId == HspmCommonConstants.OTHER_SCHOOL_BOID && HRObjectUtils.isEmpty(dy.getString("schoolrecord"))) {
			this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("其他院校值不能为空。", "PereduexpinfoValidator_2", "sihc-soebs-opplugin", new Object[0]));
		}
	}


    private void validatePereduexpCertRequired(ExtendedDataEntity dataEntity) {
        DynamicObject dy = dataEntity.getDataEntity();
        // 获取证书类型
        List<Long> certtypeIdList = pereduexpinfoService.queryCerttype();
        // 判断证书是否为“是”
        for (Long certtypeId : certtypeIdList) {
            // Field names are built per type, e.g. certificate type 1010 is read from
            // "operatetype_1010".
            String operateType = dy.getString("operatetype_" + certtypeId);
            // Only the value "1" demands a number; an empty value or any other value skips the
            // type.
            if (HRStringUtils.isEmpty(operateType) || !HRStringUtils.equals(operateType, "1")) {
                continue;
            }
            // Type 1030 is checked on "authcertnumber_1030" instead of the "number_" field used by
            // every other type.
            if (certtypeId == 1030L) {
                // 认证号
                if (HRStringUtils.isEmpty(dy.getString("authcertnumber_" + certtypeId))) {
                    this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("证书认证号值不能为空。", "PereduexpinfoValidator_4", "sihc-soebs-opplugin", new Object[0]));
                }
            } else {
                // 编号
                if (HRStringUtils.isEmpty(dy.getString("number_" + certtypeId))) {
                    this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("证书编号值不能为空。", "PereduexpinfoValidator_5", "sihc-soebs-opplugin", new Object[0]));
                }
            }
        }
    }

    private void validateNumber(ExtendedDataEntity dataEntity) {
		DynamicObject dy = dataEntity.getDataEntity();
		if (!PropertyHelper.existProperty(dy, "schoolsystem")) {
			return;
		}
		// 学制校验
		BigDecimal schoolsystem = dy.getBigDecimal("schoolsystem");
		// A null or empty value and zero both pass; only a negative value such as -1 is rejected.
		if (!HRObjectUtils.isEmpty(schoolsystem) && schoolsystem.compareTo(BigDecimal.ZERO) < 0) {
			this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("学制(年)为非负数字。", "PereduexpinfoValidator_3", "sihc-soebs-opplugin", new Object[0]));
		}
	}


	/**
	 * 导入更新时的校验
	 *
	 * @param dataEntities 模型数据
	 */
	@Override
	public void validateImportOverride(ExtendedDataEntity[] dataEntities) {

		// 先执行新增本身的校验方法再续接其他的操作校验
		this.validateImportNew(dataEntities);
		if (dataEntities == null || dataEntities.length == 0) {
			return;
		}
		// The form id is mapped to its source entity key, so existence is checked against the
		// source data.
		String formId = dataEntities[0].getDataEntity().getDataEntityType().getName();
		InfoClassifyEntityKeyDTO infoClassifyEntityKeyDTO = InfoClassifyEntityKeyDTO.getEntityKeyEnumByFormKey(formId);
		HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(infoClassifyEntityKeyDTO.getSourceKey());
		for (ExtendedDataEntity dataEntity : dataEntities) {
			// 获取boid
			long boid = dataEntity.getDataEntity().getLong("boid");
			// A zero boid means no existing record is referenced, so the update checks are
			// skipped.
			if (boid == 0) {
				continue;
			}
			// 获取人员工号
			String personNumber = dataEntity.getDataEntity().getString("person.number");
			// A row matches only when both the boid and the person number agree.
			QFilter qFilter = new QFilter("boid", "=", boid);
			qFilter.and(new QFilter("person.number", "=", personNumber));
			// 查询对应的人员id和业务boid，不存在提示
			if (!serviceHelper.isExists(qFilter)) {
				this.addFatalErrorMessage(dataEntity, String.format(ResManager.loadKDString("数据更新失败，系统找不到“业务id=%1$s,姓名.工号=%2$s”的数据行", "InfoClassifyValidator_4", "sihc-soebs-opplugin", new Object[0]), boid, personNumber));
				// A missing record skips the highest-degree check, since there is nothing to
				// compare.
				continue;
			}
			// 查询对应的最新版本的那一条，判断信息分类中的“是否现任最高学历”改为否，提示报错
			if (!dataEntity.getDataEntity().getBoolean("iscadrehighestdegree")) {
				// The existing boid and person number conditions stay on this filter, so the query
				// targets the same record's current, active version with the flag set.
				qFilter.and(new QFilter("iscadrehighestdegree", "=", "1"));
				qFilter.and(new QFilter("iscurrentversion", "=", "1"));
				qFilter.and(new QFilter("datastatus", "=", "1"));
				qFilter.and(new QFilter("initstatus", "=", "2"));
				if (HELPER.isExists(qFilter)) {
					// The field's localized display name is placed into the message.
					String name = dataEntity.getDataEntity().getDynamicObjectType().getProperty("iscadrehighestdegree").getDisplayName().getLocaleValue();
					this.addFatalErrorMessage(dataEntity, String.format(ResManager.loadKDString("无法在导入时将“%s”的值改为否，请在页面进行操作。", "PercreValidator_3", "sihc-soebs-opplugin", new Object[0]), name));
				}
			}
		}
	}
}
