/*
 * Holds two strings; the empty constructor leaves both null, and the other sets first and second
 * in order.
 */
package app.db.entity;

public class TextPair {
    public String first;
    public String second;

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public TextPair() {}

    public TextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
