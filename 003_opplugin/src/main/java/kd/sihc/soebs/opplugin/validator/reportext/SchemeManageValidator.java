/*
 * Blocks publishing a report scheme that has no rows in "reportfillentity". After the base
 * validation runs, it adds a fatal error for each data entity with an empty collection.
 */
package kd.sihc.soebs.opplugin.validator.reportext;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

public class SchemeManageValidator extends HRDataBaseValidator {


	@Override
	public void validate() {
		super.validate();
		// Every data entity is checked.
		for (ExtendedDataEntity extendedDataEntity : this.getDataEntities()) {
			DynamicObjectCollection fillEntries = extendedDataEntity.getDataEntity().getDynamicObjectCollection("reportfillentity");
			// 要求填报对象至少有一条分录数据
			if (fillEntries.size() == 0){
				this.addFatalErrorMessage(extendedDataEntity, ResManager.loadKDString("填报对象至少有一条分录数据才允许发布", "SchemeManageValidator_0", "sihc-soebs-formplugin", new Object[]{}));
			}
		}

	}
}
