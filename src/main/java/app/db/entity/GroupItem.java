package app.db.entity;

/**
 * One sticker of a pack: imageName is the drawable looked up by name, nameKey the string resource
 * looked up by name for its label.
 */
public class GroupItem {

    public String imageName;
    public String nameKey;

    public GroupItem(String imageName, String nameKey) {
        this.imageName = imageName;
        this.nameKey = nameKey;
    }

    public String getImageName() {
        return imageName;
    }

    public String getNameKey() {
        return nameKey;
    }

    public String getTextName() {
        return nameKey;
    }

    public String getStringName() {
        return nameKey;
    }

    @Override
    public String toString() {
        return "GroupItem{" +
                "imageName='" + imageName + '\'' +
                ", nameKey='" + nameKey + '\'' +
                '}';
    }
}
