/*
 * Wraps one string, given to the constructor; getContent and getMessage both return that same
 * field.
 */
package app.db.entity;

public class ContentHolder {

    public String content;

    public ContentHolder(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getMessage() {
        return content;
    }
}
