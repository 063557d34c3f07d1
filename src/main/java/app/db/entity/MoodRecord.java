/*
 * Maps one row of the Room table mooddata: each public field is a column under its @ColumnInfo
 * name, and RecordDao inserts, updates, looks up, lists and deletes these objects. Two accessor
 * sets cover the same fields. One set is named after the columns, and the descriptive set further
 * down includes getMoodTime for monthandweek and getBgColor for moodreserve4. A value written
 * under one name is therefore read back under the other. Room stores the imgInfoModels list only
 * through a TypeConverter, since SQLite has no list column type.
 */
package app.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.model.ImgInfoModel;

import java.util.List;

/**
 * 心情记录
 */
@Entity(tableName = "mooddata")
public class MoodRecord implements RecordColumns {

    /**
     * Primary key. A new instance starts at 0, which Room treats as unset, so SQLite assigns the
     * id. Ids then rise with each insert, which is why RecordDao's id-descending queries list the
     * newest moods first. insertMood does not write the new id back into this object.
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

    /**
     * Also read and written as textStyle through getTextStyle and setTextStyle.
     */
    @ColumnInfo(name = "moodnowtime")
    public String moodnowtime;

    @ColumnInfo(name = "moodreserve1")
    public String moodreserve1;

    /**
     * Holds the image URL under getImageUrl/setImageUrl, separate from moodimg, which carries the
     * image name.
     */
    @ColumnInfo(name = "moodreserve2")
    public String moodreserve2;

    /**
     * Shares its value with getTag and setTag.
     */
    @ColumnInfo(name = "moodreserve3")
    public String moodreserve3;

    /**
     * Shares its value with getBgColor and setBgColor; kept as text, so the color format is
     * whatever the writer stored.
     */
    @ColumnInfo(name = "moodreserve4")
    public String moodreserve4;

    /**
     * Shares its value with getAlign and setAlign.
     */
    @ColumnInfo(name = "moodreserve5")
    public String moodreserve5;

    /**
     * A text column separate from the int primary key id; getCategory and setCategory read and
     * write it, and updates or deletes never match on it.
     */
    @ColumnInfo(name = "moodid")
    public String moodid;

    /**
     * Image name, also reached through getImgName and setImgName.
     */
    @ColumnInfo(name = "moodimg")
    public String moodimg;

    /**
     * modifytime--时间
     */
    @ColumnInfo(name = "modifytime")
    public String modifytime;

    /**
     * Creation time as text, also reached through getCreateTime and setCreateTime.
     */
    @ColumnInfo(name = "addnewtime")
    public String addnewtime;

    /**
     * Sticker list, also reached through getStickers and setStickers; Room writes and reads it
     * through a TypeConverter into one column.
     */
    @ColumnInfo(name = "imgInfoModels")
    public List<ImgInfoModel> imgInfoModels;

    /**
     * date--日期
     */
    @ColumnInfo(name = "date")
    public String date;

    /**
     * Content height kept as a string, not a number, also reached through getContentHeight and
     * setContentHeight.
     */
    @ColumnInfo(name = "moodffheight")
    public String moodffheight;

    /**
     * Room builds each row read from mooddata with this constructor, then fills the public fields;
     * a new instance has null strings, a null list and id 0.
     */
    public MoodRecord() {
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

    // Names EditUpdateMoodBookActivity uses, mapped to the columns the other readers read back
    // (EditUpdatePhotoActivity writes the same columns, MoodFragment and DayMoodShowActivity read
    // them). textStyle, category and remark have no reader; each takes one of the spare columns.

    public String getMoodTime() {
        // monthandweek is also the sort key of queryAllMoods, compared as text, so the string
        // stored here decides where the mood appears in that list.
        return monthandweek;
    }

    public void setMoodTime(String moodTime) {
        this.monthandweek = moodTime;
    }

    public String getSelectTime() {
        // queryMoodsByMonthAndYear matches this column by equality, so the string set here must
        // equal the one later passed to that query.
        return monthandyear;
    }

    public void setSelectTime(String selectTime) {
        this.monthandyear = selectTime;
    }

    public String getDescribe() {
        return mooddescribe;
    }

    public void setDescribe(String describe) {
        this.mooddescribe = describe;
    }

    public String getImgName() {
        return moodimg;
    }

    public void setImgName(String imgName) {
        this.moodimg = imgName;
    }

    public String getImageUrl() {
        return moodreserve2;
    }

    public void setImageUrl(String imageUrl) {
        this.moodreserve2 = imageUrl;
    }

    public String getTag() {
        return moodreserve3;
    }

    public void setTag(String tag) {
        this.moodreserve3 = tag;
    }

    public String getBgColor() {
        return moodreserve4;
    }

    public void setBgColor(String bgColor) {
        this.moodreserve4 = bgColor;
    }

    public String getAlign() {
        return moodreserve5;
    }

    public void setAlign(String align) {
        this.moodreserve5 = align;
    }

    public String getContentHeight() {
        return moodffheight;
    }

    public void setContentHeight(String contentHeight) {
        this.moodffheight = contentHeight;
    }

    public String getCreateTime() {
        return addnewtime;
    }

    public void setCreateTime(String createTime) {
        this.addnewtime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        // Writes modifytime; there is no getUpdateTime, so read it back with getModifytime.
        this.modifytime = updateTime;
    }

    public List<ImgInfoModel> getStickers() {
        // Returns the stored list itself, so changes made through it alter this record before the
        // next update.
        return imgInfoModels;
    }

    public void setStickers(List<ImgInfoModel> stickers) {
        this.imgInfoModels = stickers;
    }

    public String getTextStyle() {
        return moodnowtime;
    }

    public void setTextStyle(String textStyle) {
        this.moodnowtime = textStyle;
    }

    public String getCategory() {
        return moodid;
    }

    public void setCategory(String category) {
        this.moodid = category;
    }

    public void setRemark(String remark) {
        // remark occupies moodreserve1; read it back with getMoodreserve1.
        this.moodreserve1 = remark;
    }

    @Override
    public String toString() {
        // The output is labelled MoodDataRecord and lists every column, the sticker list through
        // its own toString.
        return "MoodDataRecord{" +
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
