package app.db.entity;

/**
 * Plain holder for a title, a subtitle and the int imgId. When unset, the strings are null and
 * imgId is 0.
 */
public class SettingsModel {

    public String titleText;
    public String subTitleText;
    public int imgId;

    public int getImgId() {
        return imgId;
    }

    public String getSubTitleText() {
        return subTitleText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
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
                ", imgId=" + imgId +
                '}';
    }
}
