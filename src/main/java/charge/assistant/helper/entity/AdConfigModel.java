/*
 * Holds a server response with a status code, a message, a string map payload and two integer
 * flags, closeAd and vacation. The named constants cover the code values 1, 200 and 0, and callers
 * compare getCode() against them.
 */
package charge.assistant.helper.entity;

import java.util.Map;

public class AdConfigModel {
    public static final int USEREXISTCODE = 1;

    public static final int SUCCESSCODE = 200;

    public static final int ERRORCODE = 0;

    private int closeAd;

    public int getCloseAd() {
        return closeAd;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    private int code;

    private String msg;

    /**
     * obj stays null until setObj is called, so anything reading getObj must handle null.
     */
    private Map<String, String> obj;

    private int vacation;

    public int getVacation() {
        return vacation;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }
}
