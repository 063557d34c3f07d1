/*
 * Holds one int, set by the constructor and returned by getValue.
 */
package app.db.entity;

public class NumberHolder {
    public int value;

    public NumberHolder(String name, int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
