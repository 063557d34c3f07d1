/*
 * Declares the lower-case accessors that each record class implements, and adds default camelCase
 * getters and setters that only forward to them. Implementers write just the lower-case pairs, and
 * callers may use either spelling. The record id is also exposed as getRecordId and setRecordId
 * over getId and setId. The defaults hold no state, so a value set through one spelling is read
 * back through the other.
 */
package app.db.entity;

/**
 * The camelCase names that RecordDaoImpl and the screens use for the columns of MoodRecord,
 * MoodRecordAll, PhotoRecord and SleepRecord, over each record's own accessors.
 */
public interface RecordColumns {

    /**
     * The id is the only int column. Every other column here is a String.
     */
    int getId();

    void setId(int id);

    String getMonthandyear();

    void setMonthandyear(String value);

    String getMonthandweek();

    void setMonthandweek(String value);

    String getMooddescribe();

    void setMooddescribe(String value);

    String getMoodnowtime();

    void setMoodnowtime(String value);

    /**
     * There are five reserve columns, numbered 1 to 5. This interface gives each one no meaning
     * beyond a plain string.
     */
    String getMoodreserve1();

    void setMoodreserve1(String value);

    String getMoodreserve2();

    void setMoodreserve2(String value);

    String getMoodreserve3();

    void setMoodreserve3(String value);

    String getMoodreserve4();

    void setMoodreserve4(String value);

    String getMoodreserve5();

    void setMoodreserve5(String value);

    String getMoodid();

    void setMoodid(String value);

    String getMoodimg();

    void setMoodimg(String value);

    /**
     * Modify and add times are plain strings, and no format is enforced at this level.
     */
    String getModifytime();

    void setModifytime(String value);

    String getAddnewtime();

    void setAddnewtime(String value);

    String getMoodffheight();

    void setMoodffheight(String value);

    /**
     * The defaults start here. Each one maps one-to-one to the abstract method for the same
     * column, for example getMoodNowTime() calls getMoodnowtime().
     */
    default int getRecordId() {
        return getId();
    }

    /**
     * No separate field exists, so setRecordId(7) followed by getId() returns 7.
     */
    default void setRecordId(int recordId) {
        setId(recordId);
    }

    default String getMonthAndYear() {
        return getMonthandyear();
    }

    default void setMonthAndYear(String value) {
        setMonthandyear(value);
    }

    default String getMonthAndWeek() {
        return getMonthandweek();
    }

    default void setMonthAndWeek(String value) {
        setMonthandweek(value);
    }

    default String getMoodDescribe() {
        return getMooddescribe();
    }

    default void setMoodDescribe(String value) {
        setMooddescribe(value);
    }

    default String getMoodNowTime() {
        return getMoodnowtime();
    }

    default void setMoodNowTime(String value) {
        setMoodnowtime(value);
    }

    /**
     * The reserve defaults keep the same numbering, so getMoodReserve3 reads getMoodreserve3.
     */
    default String getMoodReserve1() {
        return getMoodreserve1();
    }

    default void setMoodReserve1(String value) {
        setMoodreserve1(value);
    }

    default String getMoodReserve2() {
        return getMoodreserve2();
    }

    default void setMoodReserve2(String value) {
        setMoodreserve2(value);
    }

    default String getMoodReserve3() {
        return getMoodreserve3();
    }

    default void setMoodReserve3(String value) {
        setMoodreserve3(value);
    }

    default String getMoodReserve4() {
        return getMoodreserve4();
    }

    default void setMoodReserve4(String value) {
        setMoodreserve4(value);
    }

    default String getMoodReserve5() {
        return getMoodreserve5();
    }

    default void setMoodReserve5(String value) {
        setMoodreserve5(value);
    }

    default String getMoodId() {
        return getMoodid();
    }

    default void setMoodId(String value) {
        setMoodid(value);
    }

    default String getMoodImg() {
        return getMoodimg();
    }

    default void setMoodImg(String value) {
        setMoodimg(value);
    }

    default String getModifyTime() {
        return getModifytime();
    }

    default void setModifyTime(String value) {
        setModifytime(value);
    }

    default String getAddNewTime() {
        return getAddnewtime();
    }

    default void setAddNewTime(String value) {
        setAddnewtime(value);
    }

    /**
     * The camelCase form splits the name as FfHeight. It still reads the same column as
     * getMoodffheight.
     */
    default String getMoodFfHeight() {
        return getMoodffheight();
    }

    /**
     * This is the last forwarder. A new column needs both an abstract pair and, if wanted, a
     * matching default pair.
     */
    default void setMoodFfHeight(String value) {
        setMoodffheight(value);
    }
}
