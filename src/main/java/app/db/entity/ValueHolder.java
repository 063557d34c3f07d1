/*
 * Wraps one string, exposed through a public field and a getter.
 */
package app.db.entity;

public class ValueHolder {

    public ValueHolder(String name) {

        this.value = name;
    }

    public String value;

    public String getValue() {
        return value;
    }
}
