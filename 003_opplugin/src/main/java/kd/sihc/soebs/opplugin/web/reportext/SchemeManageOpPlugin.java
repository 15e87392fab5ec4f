/*
 * Operation plugin for scheme records. It requests planstatus and reportfillentity, registers
 * SchemeManageValidator, and sets planstatus to "1" on each entity inside the operation
 * transaction.
 */
package kd.sihc.soebs.opplugin.web.reportext;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soebs.opplugin.validator.reportext.SchemeManageValidator;

/**方案管理
 * SchemeManageOpPlugin
 *
 */
public class SchemeManageOpPlugin extends HRDataBaseOp {

	@Override
	public void onPreparePropertys(PreparePropertysEventArgs eventArgs) {
		super.onPreparePropertys(eventArgs);
		List<String> fieldKeys = eventArgs.getFieldKeys();
		fieldKeys.add("planstatus");
		fieldKeys.add("reportfillentity");
	}

	@Override
	public void beginOperationTransaction(BeginOperationTransactionArgs args) {
		super.beginOperationTransaction(args);
		// Every selected entity is moved to status 1.
		for (DynamicObject schemeMenageObj : args.getDataEntities()) {
			// Only the loaded entity is changed here; unlike the filing plugin, this code makes no
			// explicit update call.
			schemeMenageObj.set("planstatus", "1");
		}
	}

	@Override
	public void onAddValidators(AddValidatorsEventArgs args) {
		super.onAddValidators(args);
		args.addValidator(new SchemeManageValidator());
	}

}
