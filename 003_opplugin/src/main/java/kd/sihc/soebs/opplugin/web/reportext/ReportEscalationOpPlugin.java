/*
 * Operation plugin that marks each selected filing record as submitted, stamping status "1", the
 * current time and the current user as reporter, then saves it. Before saving, it counts the other
 * filings of the same scheme whose status is still "0". When none remain, it sets the scheme's
 * planstatus to "2" and writes that too. The two static helpers are shared by every instance, one
 * per entity.
 */
package kd.sihc.soebs.opplugin.web.reportext;

import java.util.Date;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**呈报单
 * ReportEscalationOpPlugin
 *
 */
public class ReportEscalationOpPlugin extends HRDataBaseOp {

	private static final HRBaseServiceHelper SCHEMEMANAGE = new HRBaseServiceHelper("soebs_schememanage");
	private static final HRBaseServiceHelper REPORTFILING = new HRBaseServiceHelper("soebs_reportfiling");

	@Override
	public void onPreparePropertys(PreparePropertysEventArgs eventArgs) {
		super.onPreparePropertys(eventArgs);
		// The loop reads schememanage and id and writes filingstatus and reporttime, so these
		// fields are requested in advance.
		List<String> fieldKeys = eventArgs.getFieldKeys();
		fieldKeys.add("filingstatus");
		fieldKeys.add("schememanage");
		fieldKeys.add("reporttime");
	}

	@Override
	public void beginOperationTransaction(BeginOperationTransactionArgs args) {
		super.beginOperationTransaction(args);
		// Every selected entity is handled; each is saved before the next one is counted.
		for (DynamicObject reportObj : args.getDataEntities()) {
			// 填报状态：提交状态；提交时间、提交人
			reportObj.set("filingstatus", "1");
			reportObj.set("reporttime", new Date());
			reportObj.set("reporter", RequestContext.get().getCurrUserId());
			// 若该批次(方案管理)下无【待上报】的填报单，批次状态更改为【待审核】
			long schemeMenageId = reportObj.getLong("schememanage.id");
			// The current record is excluded by id because its stored status may still be "0"
			// until the save below. Example: this filing plus one other pending filing gives a
			// count of 1, so the scheme is left unchanged.
			int waitReportCount = REPORTFILING.count("soebs_reportfiling", new QFilter("schememanage", "=", schemeMenageId)
					.and(new QFilter("filingstatus", QCP.equals, "0")).and(new QFilter("id", QCP.not_equals, reportObj.getLong("id"))).toArray());
			if (waitReportCount == 0) {
				// Loads only planstatus, the one field changed here.
				DynamicObject schemeMenageObj = SCHEMEMANAGE.queryOne("planstatus", new QFilter("id", "=", schemeMenageId).toArray());
				schemeMenageObj.set("planstatus", "2");
				SCHEMEMANAGE.updateOne(schemeMenageObj);
			}
			REPORTFILING.updateOne(reportObj);
		}
	}

}
