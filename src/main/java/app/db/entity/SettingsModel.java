package app.db.entity;

/**
 * Plain holder for a title, a subtitle and the int imgIg. When unset, the strings are null and
 * imgIg is 0.
 */
public class SettingsModel {

    public String titleText;
    public String subTitleText;
    public int imgIg;

    public int getImgIg() {
        return imgIg;
    }

    public String getSubTitleText() {
        return subTitleText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setImgIg(int imgIg) {
        this.imgIg = imgIg;
    }

    public void setSubTitleText(String subTitleText) {
        this.subTitleText = subTitleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    @Override
    public String toString() {
        return "SettingsModel{" +
                "titleText='" + titleText + '\'' +
                ", subTitleText='" + subTitleText + '\'' +
                ", imgIg=" + imgIg +
                '}';
    }
}
