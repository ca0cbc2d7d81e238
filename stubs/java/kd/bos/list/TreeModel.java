// Stand-in of the host platform (kd.bos API): only what the plug-ins and the console use.
package kd.bos.list;

public class TreeModel {
    private Object currentNodeId;

    public Object getCurrentNodeId() {
        return currentNodeId;
    }

    public void setCurrentNodeId(Object currentNodeId) {
        this.currentNodeId = currentNodeId;
    }
}
