/*
 * Holds two strings, first and second, set by the constructor and read by getFirst and getSecond.
 */
package app.db.entity;

public class StringPair {

    public String first;
    public String second;

    public StringPair(String first, int position, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

}
