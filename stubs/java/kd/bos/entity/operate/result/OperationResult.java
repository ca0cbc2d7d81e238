// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.entity.operate.result;

import java.util.List;

public class OperationResult {
    private final List<Object> successPkIds;

    public OperationResult(List<Object> successPkIds) {
        this.successPkIds = successPkIds;
    }

    public boolean isSuccess() {
        return !successPkIds.isEmpty();
    }

    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }
}
