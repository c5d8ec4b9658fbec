package unnamed;

/**
 * One of three environments, each described on its constant.
 */
public enum Environment2 {
    /**
     * 线上环境
     */
    ONLINE,
    /**
     * 预发环境
     */
    PRE,
    /**
     * 日常环境
     */
    DAILY
}
