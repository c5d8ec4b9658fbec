/* Stand-in for the SDK's country bean: abbreviation, names, phone code and spelling. */
package com.tuya.smart.android.base.bean;

public class CountryBean {
    private String abbr;
    private String chinese;
    private String english;
    private String code;
    private String spell;

    public CountryBean() {
    }

    public CountryBean(String abbr, String english, String code) {
        this.abbr = abbr;
        this.english = english;
        this.chinese = english;
        this.code = code;
        this.spell = english;
    }

    public String getAbbr() { return abbr; }
    public void setAbbr(String abbr) { this.abbr = abbr; }
    public String getChinese() { return chinese; }
    public void setChinese(String chinese) { this.chinese = chinese; }
    public String getEnglish() { return english; }
    public void setEnglish(String english) { this.english = english; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getSpell() { return spell; }
    public void setSpell(String spell) { this.spell = spell; }
}
