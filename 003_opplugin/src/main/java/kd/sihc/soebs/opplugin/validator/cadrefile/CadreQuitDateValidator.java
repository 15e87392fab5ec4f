/*
 * Rejects cadre file entries whose end date comes before the appointment date. For each data
 * entity it walks the "entryentity" rows and skips employees that CadreInfoConsumerHelper does not
 * report as cadres. For the rest it takes the first appointment relation returned for the employee
 * and compares its "appointdate" with the row's "enddate". When the appointment starts later, it
 * adds an error naming the person.
 */
package kd.sihc.soebs.opplugin.validator.cadrefile;

import java.util.Arrays;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soebs.business.domain.appointeditor.AppointExternalService;
import kd.sihc.soebs.business.message.apiconsumer.helper.CadreInfoConsumerHelper;

public class CadreQuitDateValidator extends HRDataBaseValidator {
	@Override
	public void validate() {
		ExtendedDataEntity[] extendedDataEntities = this.getDataEntities();
		for (ExtendedDataEntity extendedDataEntity : extendedDataEntities) {
			DynamicObjectCollection entries = extendedDataEntity.getDataEntity().getDynamicObjectCollection("entryentity");
			for (DynamicObject entry : entries ){
				Long employeeId = entry.getDynamicObject("cadrefile").getLong("employee.id");
				if (CadreInfoConsumerHelper.isCadreOrNot(employeeId)){
					Date endDate = entry.getDate("enddate");
					if (endDate != null){
						// Only the first returned record is used; an empty array gives null and
						// the row passes.
						DynamicObject appRemRel = Arrays.stream(AppointExternalService.getAppRemRelByEmployeeId(employeeId)).findFirst().orElse(null);
						if (appRemRel != null){
							Date startDate = appRemRel.getDate("appointdate");
							// Equal dates pass, because only a start strictly after the end date
							// raises the error.
							if (startDate != null && startDate.after(endDate)){
								this.addErrorMessage(extendedDataEntity, String.format(ResManager.loadKDString("%s：结束日期不能早于任命开始日期。", "CadreFileQuitPlugin_7", "sihc-soebs-opplugin", new Object[0]),entry.getDynamicObject("cadrefile").getString("person.name")));
							}
						}
					}
				}
			}
		}
	}
}
