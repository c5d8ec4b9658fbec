/*
 * Names the stages a page passes through as plain constants with no fields or behaviour.
 */
package unnamed;

public enum PageLifecycleStage {
    /**
     * 页面创建
     */
    ON_LOAD,

    /**
     * 页面显示
     */
    ON_SHOW,

    /**
     * 页面隐藏
     */
    ON_HIDE,

    ;

}
