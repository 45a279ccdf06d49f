/*
 * Holds the base URL and two relative endpoint paths that are resolved against it.
 */
package charge.assistant.helper.entity;

public class ApiConfig {
    public static final String baseUrl = "http://api.example/m/";

    public static final String queryConfigByKey = "api/queryConfigByKey";
    public static final String getPolicyInfo = "api/getPolicyInfo";
}
