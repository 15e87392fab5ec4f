/*
 * Imports cadre data: rows that share an employee number and employment start date form one group,
 * and each group is checked, then turned into one cadre file plus one period record. validate and
 * save both run businessValidate, which only records error messages keyed by row id;
 * getSuccessData then hands later steps just the rows that have no message. save calls
 * generateBakCadreInfo to build every file and period in memory, keeping those two lists and the
 * groupKeys field index-aligned. It then creates each file followed by its period, and finally
 * writes a history record for each period that survived. Lookups by number go through the
 * organization, user, employee and person helpers held as fields.
 */
package kd.sihc.soebs.business.init.bakcadre;

import com.google.common.collect.Lists;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.id.ID;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.init.AbstractInitDomainDataService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.init.InitOutMessage;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sihc.soebs.business.application.external.SihcEmpPosOrgRelService;
import kd.sihc.soebs.business.application.service.bakcadre.BakCadreApplicationService;
import kd.sihc.soebs.business.domain.bakcadre.BakCadreFileService;
import kd.sihc.soebs.business.domain.bakcadre.BakCadrePeroidService;
import kd.sihc.soebs.business.domain.bakcadre.BakCadreRecordService;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 后备干部档案期间初始化启动服务类
 */
public class BakCadrePeriodInitDataService extends AbstractInitDomainDataService {
	/**
	 * Receives the errors that save catches while creating periods or history records, or while
	 * parsing dates during generation.
	 */
	private static final Log log = LogFactory.getLog(BakCadrePeriodInitDataService.class);
	/**
	 * Helper for soebs_bakcadrefile rows; save uses it to delete a file whose period failed, and
	 * queryEffectBakCadreFileByPerson uses it to find existing effective files.
	 */
	private final static HRBaseServiceHelper BAKCADREFILE_HELPER = new HRBaseServiceHelper("soebs_bakcadrefile");
	/**
	 * Enabled categories are loaded into a number-to-id map that resolves each training row's
	 * traintarget.
	 */
	private final static HRBaseServiceHelper CADRECATEGOTY = HRBaseServiceHelper.create("hbss_cadrecategory");
	/**
	 * Enabled strategies are loaded into a number-to-id map that resolves each training row's
	 * trainmeasure.
	 */
	private final static HRBaseServiceHelper TRAINSTRATEGY = HRBaseServiceHelper.create("soecs_trainstrategy");

	/**
	 * Looks up organizations by number for the report, recommending and management organizations,
	 * with filters on current version and data status that differ per use.
	 */
	private final static HRBaseServiceHelper ADMINORG = HRBaseServiceHelper.create("haos_adminorghr");
	/**
	 * Resolves an in-system recommender by number, both during validation and when the
	 * recommendation row is built.
	 */
	private final static HRBaseServiceHelper USER = HRBaseServiceHelper.create("bos_user");
	/**
	 * Queried by queryEmployee with employee number, start date, active status and current
	 * version.
	 */
	private final static HRBaseServiceHelper EMPLOYEE = HRBaseServiceHelper.create("hrpi_employee");
	/**
	 * Queried by queryPerson for the current, initialized, valid version of a person.
	 */
	private final static HRBaseServiceHelper PERSONHELPER = HRBaseServiceHelper.create("hrpi_person");

	/**
	 * The id of the first row of each group, in the order of the generated files and periods.
	 */
	private final List<Long> groupKeys = new ArrayList<>(16);


	/**
	 * Only records per-row messages; nothing is written.
	 */
	@Override
	public void validate() {
		businessValidate();
	}

	/**
	 * Works in three stages: build all files and periods in memory, create each file followed by
	 * its period, then write history records for the periods that remain.
	 */
	@Override
	public void save() {
		// Validation runs again here, so generation sees only rows that still have no message; if
		// every row failed, both lists are empty and nothing is created.
		businessValidate();
		//先创建后备信息，再创建期间
		try {
			//获取后备信息和期间
			Map<String, List<DynamicObject>> generatedData = generateBakCadreInfo();
			// Both lists are index-aligned: period i carries file i's pregenerated id in bakcadre,
			// and groupKeys holds that group's first row id at the same index.
			List<DynamicObject> fileList = generatedData.get("file");
			List<DynamicObject> periodList = generatedData.get("period");
			for (int i = 0; i < fileList.size(); i++) {
				// The file is created before its period because the period already points at the
				// file's id. An exception from this call is not handled by the period's catch
				// block and ends save.
				BakCadreFileService.createBakCadreFile(fileList.get(i));
				// Period creation runs with any surrounding transaction suspended. An exception is
				// logged and reported on the group's first row, the group's file is deleted and the
				// pair is dropped, so the loop moves on to the next pair instead of stopping the
				// batch.
				try (TXHandle txHandle = TX.notSupported()) {// 不使用事务
					try {
						BakCadrePeroidService.createBakCadrePeroid(periodList.get(i));
					} catch (Exception exception) {
						//发生异常时回滚
						txHandle.markRollback();
						log.error("BakCadrePeriodInitDataService.save.createBakCadrePeroid.error", exception);
						// groupKeys.remove(i) both returns the first row id that receives the
						// message and drops that key, so the error appears on the group's first
						// row only.
						getInitOutParam().addErrorMsg(groupKeys.remove(i), String.format(ResManager.loadKDString("后备干部期间生成失败：%s",
								"BakCadrePeriodInitDataService_2", "sihc-soebs-business", new Object[]{}), exception.getMessage()));
						// fileList.remove(i) returns the file just created, and its primary key
						// drives the delete.
						BAKCADREFILE_HELPER.delete(new Object[]{fileList.remove(i).getPkValue()});
						// Removing at the same index from all three lists, then stepping i back,
						// keeps them aligned. Example: with three pairs and a failure at i = 1,
						// the lists shrink to two and the next pass is again i = 1, now the former
						// third pair.
						periodList.remove(i--);
					}
				}
			}
			// The history records are written after every file and period has been processed, also
			// with transactions suspended; an exception is logged.
			try (TXHandle txHandle = TX.notSupported()) {// 不使用事务
				try {
					// At this point only periods whose creation succeeded remain in periodList, so
					// each history entry matches a created file.
					createBakCadreRecord(periodList);
				} catch (Exception exception) {
					//发生异常时回滚
					txHandle.markRollback();
					// After a failure here, files and periods already created stay in place, and
					// no row receives an error message.
					log.error("BakCadrePeriodInitDataService.save.createBakCadreRecord.error", exception);
				}
			}
		} catch (ParseException ex) {
			// Only a ParseException is caught here. It can come from generateBakCadreInfo, which
			// runs before the loop, so when it is thrown no file is created.
			log.error("BakCadrePeriodInitDataService.save.error", ex);
		}
	}

	/**
	 * Groups the rows still free of errors and checks each row. The if-else chain adds at most one
	 * message per row. The first row of a group carries the file-level fields, so those checks run
	 * only at j == 0.
	 */
	private void businessValidate() {
		// 待导入的数据
		List<Map<String, Object>> result = getSuccessData();
		// 对待导入的数据进行拆分，根据工号和用工日期分成不同的组
		while (result.size() > 0) {
			// Each pass takes the group of the first remaining row. getSameInfo removes that row
			// together with its matches, which shrinks the list until the loop ends.
			List<Map<String, Object>> sameInfo = getSameInfo(result, 0);
			for (int j = 0; j < sameInfo.size(); j++) {
				// Errors are recorded against each row's own id, so only that row is dropped by
				// getSuccessData. The other rows of its group remain, unless it is the first row.
				Long key = (Long) sameInfo.get(j).get("id");
				// 第一条数据中包括了主档案的值，所以需要验证主档案的字段。
				// 其余的数据只是子表的值的验证。
				// 第一条数据未通过校验时，同组其余数据也不导入
				if (0 != j && getInitOutParam().getData().containsKey(sameInfo.get(0).get("id"))) {
					// Row j = 0 is handled first, so any message it received in this same pass is
					// already visible here, and every later row of a failed group gets this
					// message.
					getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("工号为%1$s且用工日期为%2$s的后备信息首行数据校验未通过",
							"BakCadrePeriodInitDataService_1", "sihc-soebs-business", new Object[]{}),
							sameInfo.get(j).get("number").toString(), sameInfo.get(j).get("workstartdate").toString().substring(0, 10)));
				} else if (0 == j &&
						HRObjectUtils.isEmpty(sameInfo.get(0).get("validdate"))) {
					// First-row checks stop at the first failure, in this order: validity date,
					// management organization, identification date, identification subject, then a
					// filled report organization number with no matching organization.
					getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("工号为%1$s且用工日期为%2$s的后备信息未填写档案生效日期",
							"CadreFileInitDataService_23", "sihc-soebs-business", new Object[]{}),
							sameInfo.get(j).get("number").toString(), sameInfo.get(j).get("workstartdate").toString().substring(0, 10)));
				} else if (0 == j &&
						HRObjectUtils.isEmpty(sameInfo.get(0).get("manageorg"))) {
					getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("工号为%1$s且用工日期为%2$s的后备信息未填写干部管理权组织",
							"CadreFileInitDataService_24", "sihc-soebs-business", new Object[]{}),
							sameInfo.get(j).get("number").toString(), sameInfo.get(j).get("workstartdate").toString().substring(0, 10)));
				} else if (0 == j &&
						HRObjectUtils.isEmpty(sameInfo.get(0).get("idestartdate"))) {
					getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("工号为%1$s且用工日期为%2$s的后备信息未填写认定日期",
							"CadreFileInitDataService_22", "sihc-soebs-business", new Object[]{}),
							sameInfo.get(j).get("number").toString(), sameInfo.get(j).get("workstartdate").toString().substring(0, 10)));
				} else if (0 == j &&
						HRObjectUtils.isEmpty(sameInfo.get(0).get("idensubject"))) {
					getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("工号为%1$s且用工日期为%2$s的后备信息未填写认定主题",
							"CadreFileInitDataService_21", "sihc-soebs-business", new Object[]{}),
							sameInfo.get(j).get("number").toString(), sameInfo.get(j).get("workstartdate").toString().substring(0, 10)));
				} else if (0 == j && HRStringUtils.isNotEmpty((String) sameInfo.get(0).get("reportorg"))
						&& ArrayUtils.isEmpty(ADMINORG.query("id,number", new QFilter[]{new QFilter("number", "=", sameInfo.get(0).get("reportorg").toString())}))) {
					// 上报组织按编码校验基础资料
					getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("字段上报组织.编码%s对应的值在基础资料中不存在",
							"BakCadrePeriodInitDataService_0", "sihc-soebs-business", new Object[]{}), sameInfo.get(0).get("reportorg")));
				} else if ((HRObjectUtils.isEmpty(sameInfo.get(j).get("trainmeasure")) &&
						//培养考察情况
						HRObjectUtils.isEmpty(sameInfo.get(j).get("traindesc"))) ||
						//培养目标
						!HRObjectUtils.isEmpty(sameInfo.get(j).get("traintarget"))) {
					// 推荐单位信息的验证
					if ((HRObjectUtils.isEmpty(sameInfo.get(j).get("recomorgtext")) &&
							HRObjectUtils.isEmpty(sameInfo.get(j).get("recomorg")) &&
							HRObjectUtils.isEmpty(sameInfo.get(j).get("recomer")) &&
							HRObjectUtils.isEmpty(sameInfo.get(j).get("recomerout")) &&
							//推荐日期
							HRObjectUtils.isEmpty(sameInfo.get(j).get("recomdate")) &&
							//推荐评价
							HRObjectUtils.isEmpty(sameInfo.get(j).get("recomeva"))) ||
							!HRObjectUtils.isEmpty(sameInfo.get(j).get("recomorgtype"))) {
						//推荐单位类型：1系统外，其他为系统内
						if (!HRObjectUtils.isEmpty(sameInfo.get(j).get("recomorgtype").toString())) {
							// Reached only when the training data is either all empty or has a
							// target, and the recommendation data is either all empty or has a
							// type. Example: a row with trainmeasure filled and traintarget empty
							// gets the training-target message in the outer else instead.
							String recomorgtype = sameInfo.get(j).get("recomorgtype").toString();
							// 推荐单位类型为系统外
							if ("1".equals(recomorgtype)) {
								// For an external recommendation, a filled recomorg or recomer
								// fails the row; continue then skips the employee checks below for
								// that row.
								if (!HRObjectUtils.isEmpty(sameInfo.get(j).get("recomorg").toString())) {
									getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("字段推荐单位.编码在推荐单位类型为系统外时不能填写值",
											"CadreFileInitDataService_18", "sihc-soebs-business", new Object[]{})));
									continue;
								}
								if (!HRObjectUtils.isEmpty(sameInfo.get(j).get("recomer").toString())) {
									getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("字段推荐人.编码在推荐单位类型为系统外时不能填写值",
											"CadreFileInitDataService_19", "sihc-soebs-business", new Object[]{})));
									continue;
								}
							}
							// 推荐单位类型为系统内，推荐单位和推荐人按编码校验基础资料
							else {
								// The lookup runs even when the value is empty. An error needs
								// both a filled number and no match, so an empty recomorg passes.
								Object recomorg = sameInfo.get(j).get("recomorg");
								QFilter recomorgQ = new QFilter("number", "=", recomorg.toString());
								DynamicObject[] queryRecomorg = ADMINORG.query(recomorgQ.toArray());
								//推荐单位编码
								if (!HRObjectUtils.isEmpty(recomorg) && ArrayUtils.isEmpty(queryRecomorg)) {
									getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("字段推荐单位.编码%s对应的值在基础资料中不存在",
											"CadreFileInitDataService_10", "sihc-soebs-business", new Object[]{}), recomorg));
									continue;
								}
								if (!HRObjectUtils.isEmpty(sameInfo.get(j).get("recomorgtext").toString())) {
									getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("字段推荐单位(系统外)在推荐单位类型为系统内时不能填写值",
											"CadreFileInitDataService_16", "sihc-soebs-business", new Object[]{})));
									continue;
								}
								//推荐人,非必填
								Object recomer = sameInfo.get(j).get("recomer");
								// The recommender is optional: an empty value passes, and a filled
								// one must match a user number.
								QFilter recomerQ = new QFilter("number", "=", recomer.toString());
								DynamicObject[] queryRecomer = USER.query(recomerQ.toArray());
								if (!HRObjectUtils.isEmpty(recomer) && ArrayUtils.isEmpty(queryRecomer)) {
									getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("字段推荐人.编码%s对应的值在基础资料中不存在",
											"CadreFileInitDataService_11", "sihc-soebs-business", new Object[]{}), recomer));
									continue;
								}
								if (HRStringUtils.isNotEmpty(sameInfo.get(j).get("recomerout").toString())) {
									getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("字段推荐人(系统外)在推荐单位类型为系统内时不能填写值",
											"CadreFileInitDataService_17", "sihc-soebs-business", new Object[]{})));
									continue;
								}
							}
						}
						// From here on the checks apply to every row that passed the
						// recommendation rules, not only the first, so each row repeats the
						// employee lookup.
						Object number = sameInfo.get(j).get("number");
						Object workstartdate = sameInfo.get(j).get("workstartdate");
						// 查询员工信息：工号+用工日期
						DynamicObject[] empentrelDOArr = queryEmployee(sameInfo.get(j));
						if (empentrelDOArr.length < 1) {//人员信息不存在
							getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("工号为%1$s且用工日期为%2$s的人员信息不存在",
									"CadreFileInitDataService_12", "sihc-soebs-business", new Object[]{}), number, workstartdate.toString().substring(0, 10)));
						} else {
							// Only the first matching employee's person is checked; any current,
							// valid, active file for that person blocks the import.
							DynamicObject[] dynamicObjects = queryEffectBakCadreFileByPerson(empentrelDOArr[0].getLong("person.id"));
							//自然人已存在生效的后备干部档案
							if (dynamicObjects.length > 0) {
								getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("工号为%1$s且用工日期为%2$s的自然人已存在生效的后备干部档案",
										"CadreFileInitDataService_15", "sihc-soebs-business", new Object[]{}), number, workstartdate.toString().substring(0, 10)));
							} else {
								List<Object> employees = new ArrayList<>(3);
								employees.add(empentrelDOArr[0].getLong("id"));
								//查询人员主任职经历
								DynamicObject[] mainPosistion = SihcEmpPosOrgRelService.getInstance().queryMainPosByEmployee(employees);
								// A main position is required because generateBakCadreInfo reads
								// element 0 of the same query to fill the company, organization
								// and position fields.
								if (mainPosistion.length < 1) {
									getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("工号为%1$s且用工日期为%2$s的企业人任职经历不存在",
											"CadreFileInitDataService_25", "sihc-soebs-business", new Object[]{}), number, workstartdate.toString().substring(0, 10)));
								} else {
									//查询人员的人事管理组织
									DynamicObject orgDyn = BakCadreApplicationService.getInstance().getOrgByEmployeeId(empentrelDOArr[0].getLong("id"));

									// The HR management organization is required because it
									// becomes the org of both the file and the period.
									if (HRObjectUtils.isEmpty(orgDyn)) {
										getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("工号为%1$s且用工日期为%2$s的企业人的人事管理组织不存在",
												"CadreFileInitDataService_26", "sihc-soebs-business", new Object[]{}), number, workstartdate.toString().substring(0, 10)));

									} else if (0 == j && HRStringUtils.isNotEmpty(sameInfo.get(j).get("manageorg").toString())) {
										// The management organization must be a current, valid
										// version with this number, and its id must pass
										// queryAdminIdsByStructId. With no match the id is null
										// and the check fails.
										QFilter manageOrg = new QFilter("number", "=", sameInfo.get(j).get("manageorg").toString())
												.and("iscurrentversion", "=", "1").and("datastatus", "=", "1");
										DynamicObject[] queryManageOrg = ADMINORG.query("id,number", manageOrg.toArray());
										//干部管理权组织
										Long id = queryManageOrg.length > 0 ? queryManageOrg[0].getLong("id") : null;
										//校验干部管理权组织是否存在于行政组织结构中
										boolean manageOrgIfExist = id != null && queryAdminIdsByStructId(id);
										if (!manageOrgIfExist) {
											getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("工号为%1$s且用工日期为%2$s的自然人填写的干部管理权组织不存在",
													"CadreFileInitDataService_26", "sihc-soebs-business", new Object[]{}), number, workstartdate.toString().substring(0, 10)));
										}
									}
								}
							}
						}
					}
					// 已填写推荐信息但推荐单位类型为空
					else {
						getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("工号为%1$s且用工日期为%2$s的后备信息推荐单位类型未填写完整",
								"CadreFileInitDataService_25", "sihc-soebs-business", new Object[]{}),
								sameInfo.get(j).get("number").toString(), sameInfo.get(j).get("workstartdate").toString().substring(0, 10)));
					}
				} else {
					// 已填写培养措施或培养考察情况但培养目标为空
					getInitOutParam().addErrorMsg(key, String.format(ResManager.loadKDString("工号为%1$s且用工日期为%2$s的后备信息培养目标未填写完整",
							"CadreFileInitDataService_24", "sihc-soebs-business", new Object[]{}),
							sameInfo.get(j).get("number").toString(), sameInfo.get(j).get("workstartdate").toString().substring(0, 10)));
				}
			}
		}
	}

	/**
	 * 生成后备干部档案和后备干部期间数据
	 *
	 * @return 后备干部档案数据，后备干部期间数据
	 */
	private Map<String, List<DynamicObject>> generateBakCadreInfo() throws ParseException {
		// 获取经过校验通过的data数据
		List<Map<String, Object>> successData = getSuccessData();
		Map<String, List<DynamicObject>> generatedData = new HashMap<>();
		List<DynamicObject> fileList = new ArrayList<>(16);
		List<DynamicObject> periodList = new ArrayList<>(16);
		HRBaseServiceHelper bakCadreFileHelper = new HRBaseServiceHelper("soebs_bakcadrefile");
		//获取批量号
		Long batchNumber = this.getInitInParam().getBatchNumber();
		HRBaseServiceHelper bakCadrePeriodHelper = new HRBaseServiceHelper("soecs_bakcadreperiod");
		//查询已启用的培养措施和干部类别，按编码映射id
		QFilter enableFilter = new QFilter("enable", "=", "1");
		// Both maps are keyed by number and hold ids as strings; Collectors.toMap throws
		// IllegalStateException if two enabled records share a number.
		Map<String, String> trainStrategyResult = Arrays.stream(TRAINSTRATEGY.query("id,number", enableFilter.toArray())).collect(Collectors.toMap(o -> o.get("number").toString(), o -> o.get("id").toString()));
		Map<String, String> cadreCategoryResult = Arrays.stream(CADRECATEGOTY.query("id,number", enableFilter.toArray())).collect(Collectors.toMap(o -> o.get("number").toString(), o -> o.get("id").toString()));
		// Uses the same grouping as businessValidate over the rows left without errors, so each
		// remaining group adds one file and one period.
		while (successData.size() > 0) {
			// The first row's id is saved before getSameInfo removes that row; save uses it to
			// report a failed period.
			Long key = (Long) successData.get(0).get("id");
			groupKeys.add(key);
			List<Map<String, Object>> sameInfo = getSameInfo(successData, 0);
			// 人员信息
			DynamicObject[] personInfo = queryEmployee(sameInfo.get(0));
			DynamicObject person = queryPerson(personInfo[0].getLong("person.id"));
			// 后备干部档案信息
			DynamicObject newFile = bakCadreFileHelper.generateEmptyDynamicObject();
			newFile.set("person", person);//自然人
			newFile.set("initbatch", batchNumber);//批量号
			// 生效日期晚于当前时间时使用当前时间，否则使用生效日期
			Date date = new Date();
			if (date.compareTo((Date) sameInfo.get(0).get("validdate")) < 0) {
				newFile.set("validdate", date);//生效日期
				newFile.set("bred", date);
				newFile.set("bsed", date);
			} else {
				newFile.set("validdate", sameInfo.get(0).get("validdate"));//生效日期
				newFile.set("bred", sameInfo.get(0).get("validdate"));
				newFile.set("bsed", sameInfo.get(0).get("validdate"));
			}
			// query[0] depends on validation having found a current, valid organization with this
			// number.
			QFilter numberFilter = new QFilter("number", "=", sameInfo.get(0).get("manageorg").toString());
			QFilter curr = new QFilter("iscurrentversion", "=", "1");
			QFilter datastatus = new QFilter("datastatus", "=", "1");
			DynamicObject[] query = ADMINORG.query("id,number", new QFilter[]{numberFilter, curr, datastatus});
			// A fresh id is assigned here so the period can point at the file before the file is
			// saved.
			newFile.set("id", ID.genLongId());
			newFile.set("manageorg", query[0]);//干部管理权组织
			newFile.set("employee", personInfo[0]);
			newFile.set("initdatasource", "1");//初始化来源类别
			newFile.set("initstatus", "2");//初始化状态
			//查询人员主任职经历
			List<Object> employees = new ArrayList<>(3);
			employees.add(personInfo[0].getLong("id"));
			// Element 0 is used because validation already required a main position for this
			// employee.
			DynamicObject mainPos = SihcEmpPosOrgRelService.getInstance().queryMainPosByEmployee(employees)[0];
			newFile.set("company", mainPos.get("company"));//任职公司
			newFile.set("adminorg", mainPos.get("adminorg"));//任职组织
			newFile.set("position", mainPos.get("position"));
			newFile.set("job", mainPos.get("job"));
			newFile.set("stdposition", mainPos.get("stdposition"));
			DynamicObject personDyn = BakCadreFileService.queryPersonDyn(personInfo[0].getLong("person.id"));
			newFile.set("pid", personDyn.get("personindexid"));//自然人档号
			newFile.set("depemp", mainPos.get("depemp"));
			// The open end date is parsed from a fixed string; this parse is the checked
			// ParseException that generateBakCadreInfo declares.
			newFile.set("bsled", HRDateTimeUtils.parseDate("2999-12-31"));
			//获取人员的人事管理组织
			DynamicObject orgDyn = BakCadreApplicationService.getInstance().getOrgByEmployeeId(personInfo[0].getLong("id"));
			newFile.set("org", orgDyn);//人事管理组织
			fileList.add(newFile);
			//拆分推荐信息和培养信息
			Map<String, List<Map<String, Object>>> recomAndTrain = getRecomAndTrain(sameInfo);
			DynamicObject newPeroid = bakCadrePeriodHelper.generateEmptyDynamicObject();
			newPeroid.set("person", person);
			newPeroid.set("initbatch", batchNumber);//批量号
			//将新的后备档案的id和期间数据关联
			newPeroid.set("bakcadre", newFile.get("id"));

			// org and manageorg are copied from the file, so both records agree.
			newPeroid.set("org", newFile.get("org"));//人事管理组织
			newPeroid.set("manageorg", newFile.get("manageorg"));//干部管理权组织
			// 认定日期晚于当前时间时使用当前时间
			if (date.compareTo((Date) sameInfo.get(0).get("idestartdate")) < 0) {
				// Same clamp as the validity date: an identification date later than now becomes
				// now.
				newPeroid.set("idestartdate", date);
			} else {
				newPeroid.set("idestartdate", sameInfo.get(0).get("idestartdate"));
			}
			newPeroid.set("initdatasource", "1");//初始化来源类别
			newPeroid.set("datastatus", "1");//有效
			// The period gets a single report row holding subject, organization id, date and
			// description; createBakCadreRecord later reads the subject from row 0.
			DynamicObjectCollection reportinfoColl = (DynamicObjectCollection) newPeroid.get("reportinfo");
			DynamicObject reportinfo = new DynamicObject(reportinfoColl.getDynamicObjectType());
			reportinfo.set("idensubject", sameInfo.get(0).get("idensubject"));
			if (HRStringUtils.isNotEmpty((String) sameInfo.get(0).get("reportorg"))) {
				QFilter qFilter = new QFilter("number", "=", sameInfo.get(0).get("reportorg").toString());
				DynamicObject[] queryReportOrg = ADMINORG.query("id,number", new QFilter[]{qFilter});
				// queryReportOrg[0] depends on validation having found an organization with this
				// report number.
				reportinfo.set("reportorg", queryReportOrg[0].get("id"));
			}
			if (!HRObjectUtils.isEmpty(sameInfo.get(0).get("repdate"))) {
				// The report date is optional; when it is filled, it is clamped to now.
				if (date.compareTo((Date) sameInfo.get(0).get("repdate")) < 0) {
					reportinfo.set("repdate", date);
				} else {
					reportinfo.set("repdate", sameInfo.get(0).get("repdate"));
				}
			}
			if (HRStringUtils.isNotEmpty((String) sameInfo.get(0).get("reportdesc"))) {
				reportinfo.set("reportdesc", sameInfo.get(0).get("reportdesc"));
			}
			DynamicObjectCollection recominfocoll = (DynamicObjectCollection) newPeroid.get("recominfo");//推荐信息
			DynamicObjectCollection traininfocoll = (DynamicObjectCollection) newPeroid.get("traininfo");//培养考核信息
			List<Map<String, Object>> recom = recomAndTrain.get("recom");
			List<Map<String, Object>> train = recomAndTrain.get("train");
			// 推荐单位类型为1时取系统外的推荐单位和推荐人，否则按编码查询系统内的推荐单位和推荐人
			for (Map<String, Object> entity : recom) {
				// Each distinct recommendation becomes one row. Type 1 copies the free-text
				// organization and recommender, and any other type stores the ids found by number.
				DynamicObject recominfo = new DynamicObject(recominfocoll.getDynamicObjectType());
				recominfo.set("recomorgtype", entity.get("recomorgtype"));
				if (!HRObjectUtils.isEmpty(entity.get("recomdate"))) {//推荐日期
					if (date.compareTo((Date) entity.get("recomdate")) < 0) {
						recominfo.set("recomdate", date);
					} else {
						recominfo.set("recomdate", entity.get("recomdate"));
					}
				}
				if (!HRObjectUtils.isEmpty(entity.get("recomeva"))) {//推荐评价
					recominfo.set("recomeva", entity.get("recomeva"));
				}
				if ("1".equals(entity.get("recomorgtype"))) {//推荐单位类型
					if (HRStringUtils.isNotEmpty((String) entity.get("recomorgtext"))) {//推荐单位（系统外）
						recominfo.set("recomorgtext", entity.get("recomorgtext"));
					}
					if (HRStringUtils.isNotEmpty((String) entity.get("recomerout"))) {//推荐人（系统外）
						recominfo.set("recomerout", entity.get("recomerout"));
					}
				} else {
					if (HRStringUtils.isNotEmpty((String) entity.get("recomorg"))) {
						QFilter qFilter = new QFilter("number", "=", entity.get("recomorg").toString());
						QFilter currentFilter = new QFilter("iscurrentversion", "=", "1");
						// Filters by number and current version, then takes the first result's id.
						DynamicObject[] queryRecomOrg = ADMINORG.query("id,number", new QFilter[]{qFilter, currentFilter});
						recominfo.set("recomorg", queryRecomOrg[0].get("id"));
					}
					if (HRStringUtils.isNotEmpty((String) entity.get("recomer"))) {
						QFilter qFilter = new QFilter("number", "=", entity.get("recomer").toString());
						DynamicObject[] queryRecomer = USER.query("id,number", new QFilter[]{qFilter});
						recominfo.set("recomer", queryRecomer[0].get("id"));
					}
				}
				recominfocoll.add(recominfo);
			}
			for (Map<String, Object> entity : train) {
				DynamicObject traininfo = new DynamicObject(traininfocoll.getDynamicObjectType());
				// Numbers are translated through the enabled-record maps, and a number with no
				// enabled match yields null. trainresult is copied as imported, and traindesc only
				// when it is filled.
				traininfo.set("traintarget", cadreCategoryResult.get(entity.get("traintarget").toString()));
				traininfo.set("trainresult", entity.get("trainresult"));
				if (HRStringUtils.isNotEmpty((String) entity.get("trainmeasure"))) {
					traininfo.set("trainmeasure", trainStrategyResult.get(entity.get("trainmeasure").toString()));
				}
				if (HRStringUtils.isNotEmpty((String) entity.get("traindesc"))) {
					traininfo.set("traindesc", entity.get("traindesc"));
				}
				traininfocoll.add(traininfo);
			}
			// The report row is added after the child rows, into the same reportinfo collection
			// read earlier.
			newPeroid.getDynamicObjectCollection("reportinfo").add(reportinfo);
			periodList.add(newPeroid);
		}
		generatedData.put("file", fileList);
		generatedData.put("period", periodList);
		return generatedData;
	}

	/**
	 * 获取有效数据，即尚未产生错误信息的导入数据
	 *
	 * @return 进行构造的数据
	 */
	private List<Map<String, Object>> getSuccessData() {
		// The raw rows come from the data entry of getInfoWithMap; each row's id must be a Long
		// for the cast below.
		Map<String, Object> infoWithMap = getInfoWithMap();
		List<Map<String, Object>> data = (List<Map<String, Object>>) infoWithMap.get("data");
		Map<Long, InitOutMessage> initOutMessageMap = this.getInitOutParam().getData();
		// A row is kept only while its id has no message, so a row that fails once is left out of
		// every later call. The result is a new list, so removals by getSameInfo leave the source
		// rows in place.
		return data.stream().filter(info -> {
			long id = (long) info.get("id");
			return !initOutMessageMap.containsKey(id);
		}).collect(Collectors.toList());
	}

	/**
	 * 取出与指定下标数据工号和用工日期相同的数据，并从原集合中移除。
	 *
	 * @param info  导入校验的数据集合
	 * @param index 导入校验数据的下标
	 * @return 工号和用工日期相同的数据
	 */
	private List<Map<String, Object>> getSameInfo(List<Map<String, Object>> info, int index) {
		// Both values are compared as strings. Example: for rows A, B, A and index 0, the result
		// holds the two A rows and info is left holding only B.
		List<Map<String, Object>> returnData = new ArrayList<>(16);
		String findNumber = info.get(index).get("number").toString();
		String findWorkStartDate = info.get(index).get("workstartdate").toString();
		for (int i = 0; i < info.size(); i++) {
			String currNumber = info.get(i).get("number").toString();
			String currWorkStartDate = info.get(i).get("workstartdate").toString();
			if (findNumber.equals(currNumber) && findWorkStartDate.equals(currWorkStartDate)) {
				returnData.add(info.get(i));
				// Removing the row and stepping i back revisits the row that shifted into this
				// slot, so adjacent matches are not skipped.
				info.remove(i);
				i--;
			}
		}
		return returnData;
	}

	/**
	 * 将同一工号的数据去重后归类成推荐信息和培养信息两类，并移除全空的条目
	 *
	 * @param info 拆分后每个工号有效的数据
	 * @return 培养信息和推荐信息
	 */
	private Map<String, List<Map<String, Object>>> getRecomAndTrain(List<Map<String, Object>> info) {
		// Duplicates are found with a TreeSet keyed on the joined field values. Rows with the same
		// key collapse into the first one added, and the result is ordered by that key string
		// rather than by input order.
		Map<String, List<Map<String, Object>>> infoMap = new HashMap<>(16);
		List<Map<String, Object>> trainList = info.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(o -> o.get("traintarget") + ";" +
				o.get("trainmeasure") + ";" + o.get("trainresult") + ";" + o.get("traindesc")))), ArrayList::new));
		for (int i = 0; i < trainList.size(); i++) {
			if (HRObjectUtils.isEmpty(trainList.get(i).get("traintarget"))
					&&
					HRObjectUtils.isEmpty(trainList.get(i).get("trainmeasure"))
					&&
					HRObjectUtils.isEmpty(trainList.get(i).get("trainresult"))
					&&
					HRObjectUtils.isEmpty(trainList.get(i).get("traindesc"))) {
				// Drops an entry whose four training fields are all empty, such as one from rows
				// that carry no training data.
				trainList.remove(i);
			}
		}
		List<Map<String, Object>> recomList = info.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(o -> o.get("recomorgtype") + ";" +
				o.get("recomorgtext") + ";" + o.get("recomorg") + ";" + o.get("recomer") + ";" +
				o.get("recomerout") + ";" + o.get("recomdate") + ";" + o.get("recomeva")))), ArrayList::new));
		for (int i = 0; i < recomList.size(); i++) {
			if (HRObjectUtils.isEmpty(recomList.get(i).get("recomorgtype"))
					&&
					HRObjectUtils.isEmpty(recomList.get(i).get("recomorgtext"))
					&&
					HRObjectUtils.isEmpty(recomList.get(i).get("recomorg"))
					&&
					HRObjectUtils.isEmpty(recomList.get(i).get("recomer"))
					&&
					HRObjectUtils.isEmpty(recomList.get(i).get("recomerout"))
					&&
					null == recomList.get(i).get("recomdate")
					&&
					HRObjectUtils.isEmpty(recomList.get(i).get("recomeva"))
					) {
				// recomdate counts as empty only when it is null, while the other fields use
				// isEmpty.
				recomList.remove(i);
			}
		}
		infoMap.put("train", trainList);
		infoMap.put("recom", recomList);
		return infoMap;
	}

	/**
	 * 根据工号和用工日期获取员工信息
	 */
	private DynamicObject[] queryEmployee(Map<String, Object> row) {
		// String.valueOf turns a missing number into the text null; the start date string is
		// parsed back into a Date for an exact match.
		String number = String.valueOf(row.get("number"));
		Date workstartdate;
		try {
			workstartdate = HRDateTimeUtils.parseDate(row.get("workstartdate").toString());
		} catch (ParseException e) {
			// The checked exception is rethrown unchecked, so the ParseException handler in save
			// does not catch it.
			throw new RuntimeException(e);
		}
		QFilter qEmployee = new QFilter("businessstatus", "=", "1")
				.and("iscurrentversion", "=", "1")
				.and("empnumber", "=", number)
				.and("startdate", "=", workstartdate);
		// Returns active, current-version employees with this number and exact start date; person
		// is selected so callers can read person.id.
		return EMPLOYEE.query("person,empnumber,startdate", qEmployee.toArray());
	}


	/**
	 * 查询自然人当前生效的后备干部档案
	 */
	public static DynamicObject[] queryEffectBakCadreFileByPerson(Long personId) {
		// A non-empty result means the person already has a current, valid file with business
		// status 1, and businessValidate rejects the row.
		QFilter personFilter = new QFilter("person", "=", personId);
		QFilter fileStatus = new QFilter("businessstatus", "=", "1");
		QFilter currentFilter = new QFilter("iscurrentversion", "=", "1");
		QFilter effectFilter = new QFilter("datastatus", "=", "1");
		String selectProps = "id,filestatus,person.id,employee,org.id,manageorg.id";
		return BAKCADREFILE_HELPER.query(selectProps, new QFilter[]{personFilter, currentFilter, effectFilter, fileStatus});
	}

	/**
	 * 保存后备沿革记录
	 */
	public void createBakCadreRecord(List<DynamicObject> periods) {
		// Reads the subject from report row 0, which generateBakCadreInfo adds to every period;
		// each record is stamped with the current time and the fixed code 0.
		for (DynamicObject period : periods) {
			String idenSubject = period.getDynamicObjectCollection("reportinfo").get(0).getString("idensubject");
			BakCadreRecordService.saveBakCadreRecord(period.getLong("person.id"), period.getLong("bakcadre"), "0", idenSubject, new Date());
		}
	}

	/**
	 * 判断组织是否存在于行政组织结构中（当前版本、已初始化、已启用）
	 *
	 * @param orgId  组织id
	 * @return 存在标记
	 */
	public boolean queryAdminIdsByStructId(long orgId) {
		// Returns true only when a current, initialized structure row with enable status 1 or 10
		// links this organization id to structure project 1040.
		HRBaseServiceHelper adminOrgStructure = HRBaseServiceHelper.create("haos_adminorgstructure");
		// 行政组织结构
		QFilter structFilter = new QFilter("structproject.id", "=", 1040L);
		QFilter curVerFilter = new QFilter("iscurrentversion", "=", "1");
		QFilter statusFilter = new QFilter("initstatus", "=", "2");
		QFilter enableStatus = new QFilter("enable", "in", Lists.newArrayList("1","10"));
		QFilter orgTeamId = new QFilter("orgteam.id", "=", orgId);
		return adminOrgStructure.isExists(new QFilter[]{orgTeamId, structFilter, curVerFilter, statusFilter, enableStatus});
	}

	/**
	 * 查询自然人当前有效版本
	 *
	 * @param personId 自然人id
	 * @return 自然人
	 */
	public DynamicObject queryPerson(long  personId) {
		// queryOne fetches the current, initialized, valid version of the person;
		// generateBakCadreInfo stores the result on both the file and the period.
		QFilter curVerFilter = new QFilter("iscurrentversion", "=", "1");
		QFilter statusFilter = new QFilter("initstatus", "=", "2");
		QFilter dataStatus = new QFilter("datastatus", "=", "1");
		QFilter person = new QFilter("id", "=", personId);
		return PERSONHELPER.queryOne(new QFilter[]{statusFilter,  curVerFilter, dataStatus, person});
	}


}
