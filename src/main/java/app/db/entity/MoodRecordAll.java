/*
 * Carries the same fields as the mooddata row in MoodRecord, under the same names, but without
 * Room annotations. Room therefore neither creates a table for it nor assigns its id. It offers
 * only the column-named getters and setters. The descriptive names MoodRecord adds, such as getTag
 * or getBgColor, do not exist here. No method converts from MoodRecord, so each field is set
 * through its setter or the public field.
 */
package app.db.entity;

import app.model.ImgInfoModel;

import java.util.List;

public class MoodRecordAll implements RecordColumns {

    /**
     * Plain int with no key generation; it stays 0 unless set.
     */
    public int id;

    /**
     * monthandyear--月份
     */
    public String monthandyear;

    /**
     * monthandweek--周
     */
    public String monthandweek;

    /**
     * mooddescribe--描述
     */
    public String mooddescribe;

    /**
     * MoodRecord reads this same slot as getTextStyle; here only getMoodnowtime reaches it.
     */
    public String moodnowtime;

    public String moodreserve1;

    /**
     * MoodRecord keeps its image URL in this slot (getImageUrl); here it is only moodreserve2.
     */
    public String moodreserve2;

    public String moodreserve3;

    /**
     * MoodRecord reads this same slot as getBgColor; here only getMoodreserve4 reaches it.
     */
    public String moodreserve4;

    public String moodreserve5;

    /**
     * A text field apart from id; MoodRecord exposes it as getCategory.
     */
    public String moodid;

    public String moodimg;

    public String modifytime;

    public String addnewtime;

    /**
     * The getter returns this list itself and the setter stores the caller's list, so both sides
     * share one list.
     */
    public List<ImgInfoModel> imgInfoModels;

    public String date;

    /**
     * Height kept as text, as in MoodRecord, where getContentHeight reads it.
     */
    public String moodffheight;

    /**
     * Leaves all strings and the list null and id 0.
     */
    public MoodRecordAll() {
    }

    public String getAddnewtime() {
        return addnewtime;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public List<ImgInfoModel> getImgInfoModels() {
        return imgInfoModels;
    }

    public String getModifytime() {
        return modifytime;
    }

    public String getMonthandweek() {
        return monthandweek;
    }

    public String getMonthandyear() {
        return monthandyear;
    }

    public String getMooddescribe() {
        return mooddescribe;
    }

    public String getMoodffheight() {
        return moodffheight;
    }

    public String getMoodid() {
        return moodid;
    }

    public String getMoodimg() {
        return moodimg;
    }

    public String getMoodnowtime() {
        return moodnowtime;
    }

    public String getMoodreserve1() {
        return moodreserve1;
    }

    public String getMoodreserve2() {
        return moodreserve2;
    }

    public String getMoodreserve3() {
        return moodreserve3;
    }

    public String getMoodreserve4() {
        return moodreserve4;
    }

    public String getMoodreserve5() {
        return moodreserve5;
    }

    public void setAddnewtime(String addnewtime) {
        this.addnewtime = addnewtime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgInfoModels(List<ImgInfoModel> imgInfoModels) {
        this.imgInfoModels = imgInfoModels;
    }

    public void setMoodid(String moodid) {
        this.moodid = moodid;
    }

    public void setMoodimg(String moodimg) {
        this.moodimg = moodimg;
    }

    public void setMoodnowtime(String moodnowtime) {
        this.moodnowtime = moodnowtime;
    }

    public void setMoodreserve1(String moodreserve1) {
        this.moodreserve1 = moodreserve1;
    }

    public void setMoodreserve2(String moodreserve2) {
        this.moodreserve2 = moodreserve2;
    }

    public void setMoodreserve3(String moodreserve3) {
        this.moodreserve3 = moodreserve3;
    }

    public void setMoodreserve4(String moodreserve4) {
        this.moodreserve4 = moodreserve4;
    }

    public void setMoodreserve5(String moodreserve5) {
        this.moodreserve5 = moodreserve5;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public void setMonthandweek(String monthandweek) {
        this.monthandweek = monthandweek;
    }

    public void setMonthandyear(String monthandyear) {
        this.monthandyear = monthandyear;
    }

    public void setMooddescribe(String mooddescribe) {
        this.mooddescribe = mooddescribe;
    }

    public void setMoodffheight(String moodffheight) {
        this.moodffheight = moodffheight;
    }

    @Override
    public String toString() {
        // Labelled MoodDataRecordALL in the output, listing every field in the same order as
        // MoodRecord's toString.
        return "MoodDataRecordALL{" +
                "id=" + id +
                ", monthandyear='" + monthandyear + '\'' +
                ", monthandweek='" + monthandweek + '\'' +
                ", mooddescribe='" + mooddescribe + '\'' +
                ", moodnowtime='" + moodnowtime + '\'' +
                ", moodreserve1='" + moodreserve1 + '\'' +
                ", moodreserve2='" + moodreserve2 + '\'' +
                ", moodreserve3='" + moodreserve3 + '\'' +
                ", moodreserve4='" + moodreserve4 + '\'' +
                ", moodreserve5='" + moodreserve5 + '\'' +
                ", moodid='" + moodid + '\'' +
                ", moodimg='" + moodimg + '\'' +
                ", modifytime='" + modifytime + '\'' +
                ", addnewtime='" + addnewtime + '\'' +
                ", imgInfoModels=" + imgInfoModels +
                ", date='" + date + '\'' +
                ", moodffheight='" + moodffheight + '\'' +
                '}';
    }
}
