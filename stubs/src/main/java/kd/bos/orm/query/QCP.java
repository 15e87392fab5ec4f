// Stand-in for the host platform's class of this name: filter operator constants.
package kd.bos.orm.query;

/**
 * Filter operators.
 */
public class QCP {
    public static final String equals = "=";
    public static final String not_equals = "!=";
    public static final String in = "in";
    public static final String like = "like";
}
