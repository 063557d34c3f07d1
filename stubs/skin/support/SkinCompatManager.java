/*
 * Plain stand-in for skin.support.SkinCompatManager of the skin-support library (not served by any
 * registry). It keeps only what the app calls: getInstance() and loadSkin(name, strategy). The
 * chosen skin name is kept (getCurSkinName); no resources are re-skinned.
 */
package skin.support;

public class SkinCompatManager {

    private static SkinCompatManager instance;

    private String skinName = "";

    public static synchronized SkinCompatManager getInstance() {
        if (instance == null) {
            instance = new SkinCompatManager();
        }
        return instance;
    }

    public void loadSkin(String skinName, int strategy) {
        this.skinName = skinName;
    }

    /** The name of the skin last loaded, as the library's getCurSkinName gives it. */
    public String getCurSkinName() {
        return skinName;
    }
}
