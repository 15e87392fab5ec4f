// Stand-in for the host platform's class of this name: one term of a rule's condition expression.
package kd.bos.ext.hr.ruleengine.infos;

/**
 * A term of a condition expression: brackets around the named condition and the logical
 * operator ("and" / "or") joining the next term.
 */
public class ConditionExpressInfo {
    private String leftBracket;
    private String name;
    private String rightBracket;
    private String logical;

    public String getLeftBracket() {
        return leftBracket;
    }

    public void setLeftBracket(String leftBracket) {
        this.leftBracket = leftBracket;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRightBracket() {
        return rightBracket;
    }

    public void setRightBracket(String rightBracket) {
        this.rightBracket = rightBracket;
    }

    public String getLogical() {
        return logical;
    }

    public void setLogical(String logical) {
        this.logical = logical;
    }
}
