/*
 * Maps one row of the Room table photodata, whose columns repeat the mooddata layout column for
 * column. RecordDao inserts and updates these objects and finds one by id. It lists them all by
 * monthandweek descending, or one date by id descending, and deletes them by primary key. Unlike
 * MoodRecord, only accessors named after the columns exist, so a value is read and written under
 * its column name. Room stores imgInfoModels through a TypeConverter, as for the mood table.
 */
package app.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.model.ImgInfoModel;

import java.util.List;

@Entity(tableName = "photodata")
public class PhotoRecord implements RecordColumns {

    /**
     * Primary key; 0 on a new object lets SQLite assign the next id on insert. Because ids rise,
     * queryPhotosByDate lists the newest photo of a day first. insertPhoto returns nothing, so the
     * object keeps 0 until it is reloaded.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * monthandyear--月份
     */
    @ColumnInfo(name = "monthandyear")
    public String monthandyear;

    /**
     * monthandweek--周
     */
    @ColumnInfo(name = "monthandweek")
    public String monthandweek;

    /**
     * mooddescribe--描述
     */
    @ColumnInfo(name = "mooddescribe")
    public String mooddescribe;
    @ColumnInfo(name = "moodnowtime")
    public String moodnowtime;
    /**
     * moodreserve1 to moodreserve5 are text columns that this class attaches no meaning to; they
     * hold whatever the writer stores.
     */
    @ColumnInfo(name = "moodreserve1")
    public String moodreserve1;
    @ColumnInfo(name = "moodreserve2")
    public String moodreserve2;
    @ColumnInfo(name = "moodreserve3")
    public String moodreserve3;
    @ColumnInfo(name = "moodreserve4")
    public String moodreserve4;
    @ColumnInfo(name = "moodreserve5")
    public String moodreserve5;
    /**
     * A text column distinct from the int primary key; updates and deletes never match on it.
     */
    @ColumnInfo(name = "moodid")
    public String moodid;
    @ColumnInfo(name = "moodimg")
    public String moodimg;
    /**
     * modifytime--时间
     */
    @ColumnInfo(name = "modifytime")
    public String modifytime;
    /**
     * Kept as text; no photo query in RecordDao sorts or filters on it.
     */
    @ColumnInfo(name = "addnewtime")
    public String addnewtime;
    /**
     * Stored in one column through a TypeConverter; the getter returns this same list, not a copy.
     */
    @ColumnInfo(name = "imgInfoModels")
    public List<ImgInfoModel> imgInfoModels;
    /**
     * date--日期
     */
    @ColumnInfo(name = "date")
    public String date;
    /**
     * Height as a string, not a number.
     */
    @ColumnInfo(name = "moodffheight")
    public String moodffheight;


    /**
     * Room builds photos read from photodata with this constructor and then sets the public
     * fields; a new object starts with id 0 and null strings and list.
     */
    public PhotoRecord() {
    }

    public String getAddnewtime() {
        return addnewtime;
    }

    public String getDate() {
        // queryPhotosByDate compares this text for equality, so the value must match the caller's
        // date string exactly.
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
        // Sort key of queryAllPhotos, compared as text: "10" sorts before "9" in ascending order,
        // so the descending list shows "9" first.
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
        // A nonzero id set before insertPhoto is used as the key, and the insert throws if that
        // key is taken. updatePhotos and deletePhotos find the row by this id.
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
        // Labelled PhotoDataRecord in the output, with every column in declaration order.
        return "PhotoDataRecord{" +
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
