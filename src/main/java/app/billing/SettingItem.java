package app.billing;

/**
 * A pair of texts: a settings row (title, value) or a form field (key, value).
 * The first argument is both the row's title and the field's key.
 */
public class SettingItem {

    public String title;
    public String key;
    public String value;

    public SettingItem(String title, String value) {
        this.title = title;
        this.key = title;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
