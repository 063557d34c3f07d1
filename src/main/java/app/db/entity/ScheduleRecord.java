/*
 * Maps one row of the Room table scheduledata, with the same column layout as the mood and photo
 * tables. In RecordDao, deleteSchedules is the only method for this type, and it removes rows
 * whose primary key matches. Every column except id has a getter under its lower-case column
 * spelling, and most also have a camelCase getter over the same field. setId and setRecordId both
 * write id. Fields other than id have no setters and are assigned through the public fields.
 */
package app.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.model.ImgInfoModel;

import java.util.List;

@Entity(tableName = "scheduledata")
public class ScheduleRecord {

    /**
     * deleteSchedules finds rows by this value, so an object built by hand must carry the stored
     * id or nothing is deleted. There is no getter; read the public field.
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
     * moodreserve1 to moodreserve5 are free text columns, each read under two getter spellings,
     * for example getMoodreserve4 and getMoodReserve4.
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
     * A text column apart from the int id; deletes do not match on it.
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
    @ColumnInfo(name = "addnewtime")
    public String addnewtime;
    /**
     * Kept in one column through a TypeConverter; getImgInfoModels returns the list itself.
     */
    @ColumnInfo(name = "imgInfoModels")
    public List<ImgInfoModel> imgInfoModels;
    /**
     * date--日期
     */
    @ColumnInfo(name = "date")
    public String date;
    @ColumnInfo(name = "moodffheight")
    public String moodffheight;

    /**
     * Leaves every field null and id 0 until set.
     */
    public ScheduleRecord() {
    }

    public String getAddnewtime() {
        return addnewtime;
    }

    public String getDate() {
        return date;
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

    public void setId(int id) {
        this.id = id;
    }

    // camelCase names the callers and RecordDaoImpl use, over the same fields (no new columns).

    public void setRecordId(int recordId) {
        // Same effect as setId: both write id.
        this.id = recordId;
    }

    public String getMonthAndYear() {
        // Returns the same field as getMonthandyear; each camelCase getter below mirrors one
        // lower-case getter.
        return monthandyear;
    }

    public String getMonthAndWeek() {
        return monthandweek;
    }

    public String getMoodDescribe() {
        return mooddescribe;
    }

    public String getMoodNowTime() {
        return moodnowtime;
    }

    public String getMoodReserve1() {
        return moodreserve1;
    }

    public String getMoodReserve2() {
        return moodreserve2;
    }

    public String getMoodReserve3() {
        return moodreserve3;
    }

    public String getMoodReserve4() {
        return moodreserve4;
    }

    public String getMoodReserve5() {
        return moodreserve5;
    }

    public String getMoodId() {
        return moodid;
    }

    public String getMoodImg() {
        return moodimg;
    }

    public String getModifyTime() {
        return modifytime;
    }

    public String getAddNewTime() {
        return addnewtime;
    }

    public String getMoodFfHeight() {
        // Mirrors getMoodffheight.
        return moodffheight;
    }
    @Override
    public String toString() {
        // Labelled ScheduleDataRecord in the output, listing every column including id.
        return "ScheduleDataRecord{" +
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
