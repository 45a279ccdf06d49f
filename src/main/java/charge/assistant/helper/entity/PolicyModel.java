/*
 * Plain response holder with public fields; obj carries only privContent and is null until
 * assigned.
 */
package charge.assistant.helper.entity;

public class PolicyModel {
    public int code;
    public String msg;//后台描述信息
    public Obj obj;
    public static final int USEREXISTCODE = 1;

    public static final int SUCCESSCODE = 200;

    public static final int ERRORCODE = 0;
    public static class Obj {
        public String privContent;
    }
}
