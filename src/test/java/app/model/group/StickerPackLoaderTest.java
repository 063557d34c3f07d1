/*
 * Builds the sticker packs from StickerPackLoader and checks that every name they carry resolves
 * to a resource: each default pack's subtitle as a drawable, each default item's name key as a
 * string through ResourceHelper, and each item image of both default and compact packs as a
 * drawable. Seven default packs are expected.
 */
package app.model.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.billing.ResourceHelper;
import app.db.entity.GroupItem;

@RunWith(RobolectricTestRunner.class)
public class StickerPackLoaderTest {

    @Test
    public void packsNameDrawablesAndStringsThatExist() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        // The second argument is null; both build methods are expected to work without it.
        StickerPackLoader loader = new StickerPackLoader(context, null);
        List<ItemGroup> packs = loader.buildDefaultPacks();
        assertEquals(7, packs.size());
        // The screens look drawables up by name in this package, and the default packs' labels
        // through ResourceHelper.
        for (ItemGroup pack : packs) {
            // getIdentifier returns 0 for a name it cannot find; the name itself is the failure
            // message.
            assertNotEquals(pack.subtitle, 0, res.getIdentifier(pack.subtitle, "drawable", "com.dalbelia.moodbar"));
            for (GroupItem item : pack.getItems()) {
                assertNotEquals(item.getNameKey(), 0, ResourceHelper.getStringResId(context, item.getNameKey()));
            }
        }
        // Compact packs are added only for the image check; their subtitles and name keys are not
        // checked.
        packs.addAll(loader.buildCompactPacks());
        for (ItemGroup pack : packs) {
            for (GroupItem item : pack.getItems()) {
                assertNotEquals(item.getImageName(), 0, res.getIdentifier(item.getImageName(), "drawable", "com.dalbelia.moodbar"));
            }
        }
    }
}
