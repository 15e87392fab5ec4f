// Stand-in for the host platform's class of this name: the HR base of operation plug-ins.
package kd.hr.hbp.opplugin.web;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;

/**
 * An operation plug-in: the host calls its events in order (see stubhost.Host).
 */
public class HRDataBaseOp {
    private OperateOption option = OperateOption.create();

    public void onPreparePropertys(PreparePropertysEventArgs e) {
    }

    public void onAddValidators(AddValidatorsEventArgs e) {
    }

    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
    }

    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
    }

    public OperateOption getOption() {
        return option;
    }

    /**
     * Sets the operation's option (host plumbing).
     */
    public void setOption(OperateOption option) {
        this.option = option;
    }
}
