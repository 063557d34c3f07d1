/*
 * Serializable holder for one image's id, a float array and a string field named ar. It has
 * getters, setters and a toString, and Gson fills or reads these fields directly when
 * ImgInfoConverter converts a JSON list.
 */
package app.model;

import java.io.Serializable;
import java.util.Arrays;

public class ImgInfoModel implements Serializable {

    public String ar;

    public String imgId;

    public float[] info;

    public String getAr() {
        return ar;
    }

    public String getImgId() {
        return imgId;
    }

    /**
     * Returns the stored array itself, so a caller that changes it changes this object.
     */
    public float[] getInfo() {
        return info;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setInfo(float[] info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "ImgInfoModel{" +
                "imgId='" + imgId + '\'' +
                ", info=" + Arrays.toString(info) +
                ", ar='" + ar + '\'' +
                '}';
    }

    /**
     * Argument order is imgId, info, ar, which differs from the order the fields are declared in.
     */
    public ImgInfoModel(String imgId, float[] info, String ar) {
        this.imgId = imgId;
        this.info = info;
        this.ar = ar;
    }

    /**
     * Leaves every field null.
     */
    public ImgInfoModel() {
    }

}
