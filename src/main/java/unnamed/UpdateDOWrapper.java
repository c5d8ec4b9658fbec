/*
 * Holds one stored app-update record. The wrapper carries a single UpdateBean whose upgrade level,
 * url, version and description are set and read through plain getters and setters with no checks,
 * so any field may be null or zero.
 */
package unnamed;

/**
 * The stored app-update record ("updateDOWrapper" in the preferences).
 */
public class UpdateDOWrapper {
    private UpdateBean updateBean;

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }

    public static class UpdateBean {
        private int upgradeLevel;
        private String url;
        private String version;
        private String desc;

        public int getUpgradeLevel() { return upgradeLevel; }
        public void setUpgradeLevel(int upgradeLevel) { this.upgradeLevel = upgradeLevel; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getVersion() { return version; }
        public void setVersion(String version) { this.version = version; }
        public String getDesc() { return desc; }
        public void setDesc(String desc) { this.desc = desc; }
    }
}
