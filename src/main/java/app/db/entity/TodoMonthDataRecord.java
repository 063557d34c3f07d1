package app.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.model.ImgInfoModel;

import java.util.List;

/**
 * Because the table name is given here, both entity classes can share column names without sharing
 * rows.
 */
@Entity(tableName = "todomonthdata")
public class TodoMonthDataRecord {

    /**
     * An id of 0 counts as unset under autoGenerate, so Room assigns a fresh key when this record
     * is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "monthandyear")
    public String monthAndYear;

    @ColumnInfo(name = "monthandweek")
    public String monthAndWeek;

    @ColumnInfo(name = "mooddescribe")
    public String moodDescribe;

    /**
     * All the time and date columns are kept as text with no format check, so sorting on them in
     * SQL compares strings.
     */
    @ColumnInfo(name = "moodnowtime")
    public String moodNowTime;

    @ColumnInfo(name = "moodreserve1")
    public String moodReserve1;

    @ColumnInfo(name = "moodreserve2")
    public String moodReserve2;

    @ColumnInfo(name = "moodreserve3")
    public String moodReserve3;

    @ColumnInfo(name = "moodreserve4")
    public String moodReserve4;

    @ColumnInfo(name = "moodreserve5")
    public String moodReserve5;

    @ColumnInfo(name = "moodid")
    public String moodId;

    @ColumnInfo(name = "moodimg")
    public String moodImg;

    /**
     * Nothing sets modifyTime or addNewTime for the caller; each stays null unless it is set
     * explicitly.
     */
    @ColumnInfo(name = "modifytime")
    public String modifyTime;

    @ColumnInfo(name = "addnewtime")
    public String addNewTime;

    /**
     * A List cannot be stored by Room without a type converter; this column name also keeps camel
     * case, unlike the rest.
     */
    @ColumnInfo(name = "imgInfoModels")
    public List<ImgInfoModel> imgInfoModels;

    @ColumnInfo(name = "date")
    public String date;

    @ColumnInfo(name = "moodffheight")
    public String moodFfHeight;

    public void setMoodId(String moodId) {
        this.moodId = moodId;
    }

    public void setMoodImg(String moodImg) {
        this.moodImg = moodImg;
    }

    public void setMoodNowTime(String moodNowTime) {
        this.moodNowTime = moodNowTime;
    }

    public void setMoodReserve1(String moodReserve1) {
        this.moodReserve1 = moodReserve1;
    }

    public void setMoodReserve2(String moodReserve2) {
        this.moodReserve2 = moodReserve2;
    }

    public void setMoodReserve3(String moodReserve3) {
        this.moodReserve3 = moodReserve3;
    }

    public void setMoodReserve4(String moodReserve4) {
        this.moodReserve4 = moodReserve4;
    }

    public void setMoodReserve5(String moodReserve5) {
        this.moodReserve5 = moodReserve5;
    }

    public String getAddNewTime() {
        return addNewTime;
    }

    public String getDate() {
        return date;
    }

    // TodoFragment sorts by this. No column holds a separate order, so it is the id: the order
    // the tasks were added in.
    public int getSortOrder() {
        // A record that has not been inserted, or was built without reading its key back, returns
        // 0 here, so all such records tie.
        return id;
    }

    /**
     * Room fills this when it reads a row; a new object holds 0 until then.
     */
    public int getId() {
        return id;
    }

    /**
     * Hands out the stored list itself, so edits through it change this record.
     */
    public List<ImgInfoModel> getImgInfoModels() {
        return imgInfoModels;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getMonthAndWeek() {
        return monthAndWeek;
    }

    public String getMonthAndYear() {
        return monthAndYear;
    }

    public String getMoodDescribe() {
        return moodDescribe;
    }

    public String getMoodFfHeight() {
        return moodFfHeight;
    }

    public String getMoodId() {
        return moodId;
    }

    public String getMoodImg() {
        return moodImg;
    }

    public String getMoodNowTime() {
        return moodNowTime;
    }

    public String getMoodReserve1() {
        return moodReserve1;
    }

    public String getMoodReserve2() {
        return moodReserve2;
    }

    public String getMoodReserve3() {
        return moodReserve3;
    }

    public String getMoodReserve4() {
        return moodReserve4;
    }

    public String getMoodReserve5() {
        return moodReserve5;
    }

    public void setAddNewTime(String addNewTime) {
        this.addNewTime = addNewTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Setting a nonzero id before insert makes Room use it as the key, which can collide with an
     * existing row and also changes the value getSortOrder reports.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setImgInfoModels(List<ImgInfoModel> imgInfoModels) {
        this.imgInfoModels = imgInfoModels;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setMonthAndWeek(String monthAndWeek) {
        this.monthAndWeek = monthAndWeek;
    }

    public void setMonthAndYear(String monthAndYear) {
        this.monthAndYear = monthAndYear;
    }

    public void setMoodDescribe(String moodDescribe) {
        this.moodDescribe = moodDescribe;
    }

    public void setMoodFfHeight(String moodFfHeight) {
        this.moodFfHeight = moodFfHeight;
    }

    @Override
    public String toString() {
        // Uses column names as labels; null values appear as null inside quotes, and the image
        // list is printed through its own toString.
        return "TodoMonthDataRecord{" +
                "id=" + id +
                ", monthandyear='" + monthAndYear + '\'' +
                ", monthandweek='" + monthAndWeek + '\'' +
                ", mooddescribe='" + moodDescribe + '\'' +
                ", moodnowtime='" + moodNowTime + '\'' +
                ", moodreserve1='" + moodReserve1 + '\'' +
                ", moodreserve2='" + moodReserve2 + '\'' +
                ", moodreserve3='" + moodReserve3 + '\'' +
                ", moodreserve4='" + moodReserve4 + '\'' +
                ", moodreserve5='" + moodReserve5 + '\'' +
                ", moodid='" + moodId + '\'' +
                ", moodimg='" + moodImg + '\'' +
                ", modifytime='" + modifyTime + '\'' +
                ", addnewtime='" + addNewTime + '\'' +
                ", imgInfoModels=" + imgInfoModels +
                ", date='" + date + '\'' +
                ", moodffheight='" + moodFfHeight + '\'' +
                '}';
    }
}
