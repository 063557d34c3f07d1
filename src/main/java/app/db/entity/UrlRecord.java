/*
 * Maps one row of the Room table urldata: a large-image url, a small-image url, a time string and
 * five spare text columns. RecordDao only inserts these objects and lists all of them by id
 * descending, so rows are never updated or removed through it. Each column has two getter and
 * setter pairs over the same public field, one spelled like the column and one in camelCase. A
 * value set under either spelling reads back under both.
 */
package app.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "urldata")
public class UrlRecord {

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * Plain text; nothing here checks that it is a valid URL.
     */
    @ColumnInfo(name = "bigimgurl")
    public String bigimgurl;

    @ColumnInfo(name = "minimgurl")
    public String minimgurl;

    /**
     * Kept as text and not used for sorting; queryAllUrls orders by id instead.
     */
    @ColumnInfo(name = "urltime")
    public String urltime;

    /**
     * imgurlreserve1 to imgurlreserve5 are spare text columns with no meaning given in this class.
     */
    @ColumnInfo(name = "imgurlreserve1")
    public String imgurlreserve1;

    @ColumnInfo(name = "imgurlreserve2")
    public String imgurlreserve2;

    @ColumnInfo(name = "imgurlreserve3")
    public String imgurlreserve3;

    @ColumnInfo(name = "imgurlreserve4")
    public String imgurlreserve4;

    @ColumnInfo(name = "imgurlreserve5")
    public String imgurlreserve5;

    /**
     * Room creates url rows read from urldata through this constructor; every field starts null,
     * and id starts at 0.
     */
    public UrlRecord() {
    }

    public String getBigimgurl() {
        return bigimgurl;
    }

    public String getImgurlreserve1() {
        return imgurlreserve1;
    }

    public String getImgurlreserve2() {
        return imgurlreserve2;
    }

    public String getImgurlreserve3() {
        return imgurlreserve3;
    }

    public String getImgurlreserve4() {
        return imgurlreserve4;
    }

    public String getImgurlreserve5() {
        return imgurlreserve5;
    }

    public String getMinimgurl() {
        return minimgurl;
    }

    public String getUrltime() {
        return urltime;
    }

    public void setBigimgurl(String bigimgurl) {
        this.bigimgurl = bigimgurl;
    }

    public void setImgurlreserve1(String imgurlreserve1) {
        this.imgurlreserve1 = imgurlreserve1;
    }

    public void setImgurlreserve2(String imgurlreserve2) {
        this.imgurlreserve2 = imgurlreserve2;
    }

    public void setImgurlreserve3(String imgurlreserve3) {
        this.imgurlreserve3 = imgurlreserve3;
    }

    public void setImgurlreserve4(String imgurlreserve4) {
        this.imgurlreserve4 = imgurlreserve4;
    }

    public void setImgurlreserve5(String imgurlreserve5) {
        this.imgurlreserve5 = imgurlreserve5;
    }

    public void setMinimgurl(String minimgurl) {
        this.minimgurl = minimgurl;
    }

    public void setUrltime(String urltime) {
        this.urltime = urltime;
    }

    // camelCase names the callers and RecordDaoImpl use, over the same fields (no new columns).

    public String getBigImgUrl() {
        // Same field as getBigimgurl; each camelCase accessor below mirrors one lower-case
        // accessor.
        return bigimgurl;
    }

    public void setBigImgUrl(String bigimgurl) {
        this.bigimgurl = bigimgurl;
    }

    public String getMinImgUrl() {
        return minimgurl;
    }

    public void setMinImgUrl(String minimgurl) {
        this.minimgurl = minimgurl;
    }

    public String getUrlTime() {
        return urltime;
    }

    public void setUrlTime(String urltime) {
        this.urltime = urltime;
    }

    public String getImgUrlReserve1() {
        return imgurlreserve1;
    }

    public void setImgUrlReserve1(String imgurlreserve1) {
        this.imgurlreserve1 = imgurlreserve1;
    }

    public String getImgUrlReserve2() {
        return imgurlreserve2;
    }

    public void setImgUrlReserve2(String imgurlreserve2) {
        this.imgurlreserve2 = imgurlreserve2;
    }

    public String getImgUrlReserve3() {
        return imgurlreserve3;
    }

    public void setImgUrlReserve3(String imgurlreserve3) {
        this.imgurlreserve3 = imgurlreserve3;
    }

    public String getImgUrlReserve4() {
        return imgurlreserve4;
    }

    public void setImgUrlReserve4(String imgurlreserve4) {
        this.imgurlreserve4 = imgurlreserve4;
    }

    public String getImgUrlReserve5() {
        return imgurlreserve5;
    }

    public void setImgUrlReserve5(String imgurlreserve5) {
        this.imgurlreserve5 = imgurlreserve5;
    }
    @Override
    public String toString() {
        // Labelled MoodDataImgUrl in the output, listing id and all eight text columns.
        return "MoodDataImgUrl{" +
                "id=" + id +
                ", bigimgurl='" + bigimgurl + '\'' +
                ", minimgurl='" + minimgurl + '\'' +
                ", urltime='" + urltime + '\'' +
                ", imgurlreserve1='" + imgurlreserve1 + '\'' +
                ", imgurlreserve2='" + imgurlreserve2 + '\'' +
                ", imgurlreserve3='" + imgurlreserve3 + '\'' +
                ", imgurlreserve4='" + imgurlreserve4 + '\'' +
                ", imgurlreserve5='" + imgurlreserve5 + '\'' +
                '}';
    }
}
