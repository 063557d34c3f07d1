/*
 * Builds, on every call, fresh in-memory lists of sticker packs from hard-coded string pairs. Each
 * pack is an ItemGroup holding a localized title read through the stored Context, a second string,
 * and an ordered list of GroupItem entries, each made from two strings. The three builder methods
 * share nothing but the context field and do not call one another. Each therefore returns its own
 * set of new ArrayList instances, which a caller may reorder or edit without touching any other
 * result. The context must be set, by the constructor or by writing the public field, before any
 * builder runs, because each builder resolves string resources through it.
 */
package app.model.group;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;

import app.db.entity.GroupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸包加载器
 *
 * <p>以 Java 字面量构建三套贴纸包列表（默认、扩展、紧凑）。
 */
public class StickerPackLoader {

    /**
     * Read by all three builders at each call, so replacing it between calls changes which
     * resources later titles come from. If it is null, the Log concatenation still succeeds and
     * prints "------null", but the first getString call then throws NullPointerException, so no
     * partial list is returned.
     */
    public Context context;


    /** 构造函数：保存用于读取字符串资源的 context，RecyclerView 参数未被使用 */
    public StickerPackLoader(Context context, RecyclerView stickerBoxView) {
        // No resources are read here; titles are looked up only when a builder runs, through
        // whatever context the field holds at that moment.
        this.context = context;

    }

    /**
     * 构建7个默认贴纸包
     * @return 默认贴纸包列表
     */
    public List<ItemGroup>  buildDefaultPacks() {
        // Groups are appended in a fixed order only after every entry list is filled, so the
        // returned list always has seven elements, each wrapping one of the lists below.
        List<ItemGroup>  itemGroups = new ArrayList<>();
        // 1. 气泡⻤
        List<GroupItem> bubbleGhostStickers = new ArrayList<>();
        // Each entry pairs two strings by position, and insertion order is the order the entries
        // keep in the pack. In this pack the first string is a bare word rather than an ic_
        // prefixed name, and in some rows the two differ, e.g. "calm" with "good".
        bubbleGhostStickers.add(new GroupItem("happy", "happy"));
        bubbleGhostStickers.add(new GroupItem("calm", "good"));
        bubbleGhostStickers.add(new GroupItem("funny", "smug"));
        bubbleGhostStickers.add(new GroupItem("proud", "excited"));
        bubbleGhostStickers.add(new GroupItem("curious", "surprise"));
        bubbleGhostStickers.add(new GroupItem("amazing", "astonished"));
        bubbleGhostStickers.add(new GroupItem("disgust", "disgust"));
        bubbleGhostStickers.add(new GroupItem("afraid", "scared"));
        bubbleGhostStickers.add(new GroupItem("sad", "sad"));
        bubbleGhostStickers.add(new GroupItem("cardialgia", "crying"));
        bubbleGhostStickers.add(new GroupItem("angry", "angry"));

        // 2. 萌脸
        List<GroupItem> cuteFaceStickers = new ArrayList<>();
        // Nine entries whose first-string suffixes are not in numeric order (11, 4, 5, ...), so
        // position in the pack comes only from the order of these add calls, not from the numbers
        // in the names.
        cuteFaceStickers.add(new GroupItem("ic_daidai_11", "happy"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_4", "good"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_5", "calm"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_9", "afraid"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_10", "anxiety"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_13", "nerd"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_6", "rolling_eyes"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_7", "winking"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_2", "on_looker"));


        // 3. 恐龙
        List<GroupItem> dinosaurStickers = new ArrayList<>();
        // Six entries drawn from ic_dinosaur_0 to ic_dinosaur_6, skipping 1; the extended and
        // compact builders start this pack with the same six rows and append more.
        dinosaurStickers.add(new GroupItem("ic_dinosaur_0", "playfulness"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_3", "let_me_see"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_6", "love"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_2", "hi"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_4", "bye"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_5", "sleeping"));


        // 4. 小Q
        List<GroupItem> littleQStickers = new ArrayList<>();
        // Six entries; ic_little_q1 is left out here and appears only in the extended and compact
        // versions of this pack.
        littleQStickers.add(new GroupItem("ic_little_q4", "happy"));
        littleQStickers.add(new GroupItem("ic_little_q6", "good"));
        littleQStickers.add(new GroupItem("ic_little_q0", "smug"));
        littleQStickers.add(new GroupItem("ic_little_q3", "confounded"));
        littleQStickers.add(new GroupItem("ic_little_q5", "meh"));
        littleQStickers.add(new GroupItem("ic_little_q2", "sad"));

        // 5. 方头
        List<GroupItem> blockheadStickers = new ArrayList<>();
        // Seven entries; ic_coke_1, ic_coke_8 and ic_coke_9 are added only by the other two
        // builders.
        blockheadStickers.add(new GroupItem("ic_coke_5", "haha"));
        blockheadStickers.add(new GroupItem("ic_coke_2", "happy"));
        blockheadStickers.add(new GroupItem("ic_coke_7", "good"));
        blockheadStickers.add(new GroupItem("ic_coke_0", "calm"));
        blockheadStickers.add(new GroupItem("ic_coke_4", "zany"));
        blockheadStickers.add(new GroupItem("ic_coke_3", "smilence"));
        blockheadStickers.add(new GroupItem("ic_coke_6", "scared"));

        // 6. 怪兽
        List<GroupItem> monsterStickers = new ArrayList<>();
        // Nine entries; ic_monster_2 is the one suffix from 0 to 9 not used here.
        monsterStickers.add(new GroupItem("ic_monster_3", "haha"));
        monsterStickers.add(new GroupItem("ic_monster_0", "happy"));
        monsterStickers.add(new GroupItem("ic_monster_5", "good"));
        monsterStickers.add(new GroupItem("ic_monster_6", "surrender"));
        monsterStickers.add(new GroupItem("ic_monster_8", "im_full"));
        monsterStickers.add(new GroupItem("ic_monster_7", "bye"));
        monsterStickers.add(new GroupItem("ic_monster_9", "playfulness"));
        monsterStickers.add(new GroupItem("ic_monster_1", "shock"));
        monsterStickers.add(new GroupItem("ic_monster_4", "angry"));

        // 7. 动物園
        List<GroupItem> zooStickers = new ArrayList<>();
        // Six entries; ic_zoo_6, which is also the second argument of every group built below, is
        // the third entry of this pack.
        zooStickers.add(new GroupItem("ic_zoo_5", "haha"));
        zooStickers.add(new GroupItem("ic_zoo_0", "happy"));
        zooStickers.add(new GroupItem("ic_zoo_6", "excited"));
        zooStickers.add(new GroupItem("ic_zoo_2", "good"));
        zooStickers.add(new GroupItem("ic_zoo_4", "calm"));
        zooStickers.add(new GroupItem("ic_zoo_3", "angry"));

        // Logs the context's string form at info level under a fixed tag before any resource
        // lookup, so the log shows which context the titles below will be read from.
        Log.i("DayNightInfoModel1", "------" +  context);

        // Each title comes from getString on a string resource, so a wrong resource id fails at
        // compile time against R, while a null context throws here. All seven groups pass the same
        // second argument, "ic_zoo_6", rather than a value tied to their own pack.
        itemGroups.add(new ItemGroup(context.getString(R.string.bubble_ghost), "ic_zoo_6", bubbleGhostStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.cute_face), "ic_zoo_6", cuteFaceStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.dinosaur), "ic_zoo_6", dinosaurStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.little_q), "ic_zoo_6", littleQStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.blockhead), "ic_zoo_6", blockheadStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.monster), "ic_zoo_6", monsterStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.zoo), "ic_zoo_6", zooStickers));
        // The caller owns the returned list and the entry lists inside it; a later call builds new
        // ones rather than returning these.
        return itemGroups;
    }


    /**
     * 构建扩展贴纸包（包含新年快乐和能量补给站）
     * @return 扩展贴纸包列表
     */
    public List<ItemGroup>  buildExtendedPacks() {
        // Returns ten groups in an order that differs from the default builder: two three-entry
        // packs come first, the bubble ghost pack moves to the end, and an extra Christmas pack is
        // included.
        List<ItemGroup> itemGroups = new ArrayList<>();
        
        // 0. 新年快乐
        List<GroupItem> newYearStickers = new ArrayList<>();
        // All three entries are built from the same pair, "png" and "newyear"; the list still has
        // size three because ArrayList keeps duplicates.
        newYearStickers.add(new GroupItem("png", "newyear"));
        newYearStickers.add(new GroupItem("png", "newyear"));
        newYearStickers.add(new GroupItem("png", "newyear"));

        
        // 1. 能量补给站
        List<GroupItem> energyStickers = new ArrayList<>();
        // Built from the same string pair as the new-year list but as a separate ArrayList, so
        // changes to one pack's list never show up in the other.
        energyStickers.add(new GroupItem("png", "newyear"));
        energyStickers.add(new GroupItem("png", "newyear"));
        energyStickers.add(new GroupItem("png", "newyear"));


        // 1. 气泡⻤
        List<GroupItem> bubbleGhostStickers = new ArrayList<>();
        // Twenty-seven entries: the same eleven rows as the default pack, then sixteen more. All
        // first strings in this pack are distinct, but second strings repeat, with two rows each
        // for "angry" and "macaron".
        bubbleGhostStickers.add(new GroupItem("happy", "happy"));
        bubbleGhostStickers.add(new GroupItem("calm", "good"));
        bubbleGhostStickers.add(new GroupItem("funny", "smug"));
        bubbleGhostStickers.add(new GroupItem("proud", "excited"));
        bubbleGhostStickers.add(new GroupItem("curious", "surprise"));
        bubbleGhostStickers.add(new GroupItem("amazing", "astonished"));
        bubbleGhostStickers.add(new GroupItem("disgust", "disgust"));
        bubbleGhostStickers.add(new GroupItem("afraid", "scared"));
        bubbleGhostStickers.add(new GroupItem("sad", "sad"));
        bubbleGhostStickers.add(new GroupItem("cardialgia", "crying"));
        bubbleGhostStickers.add(new GroupItem("angry", "angry"));
        // From the next row on, the first strings run from ic_dinosaur_8 to ic_dinosaur_22. These
        // belong to the same ic_dinosaur_ series as the dinosaur pack, but they do not overlap its
        // 0 to 7.
        bubbleGhostStickers.add(new GroupItem("bottle", "angry"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_8", "heart"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_9", "baby_bottle"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_10", "star"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_11", "airplane"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_12", "love"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_13", "yhe"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_14", "music"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_15", "flower"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_16", "bubble"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_17", "macaron"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_18", "macaron"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_19", "rainbow"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_20", "tie"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_21", "grass"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_22", "red_flower"));



     // 2. 萌脸
        List<GroupItem> cuteFaceStickers = new ArrayList<>();
        // Sixteen entries that use every suffix from ic_daidai_0 to ic_daidai_15 once; the last
        // eight rows all carry "on_looker" as their second string.
        cuteFaceStickers.add(new GroupItem("ic_daidai_11", "happy"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_4", "good"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_5", "calm"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_9", "afraid"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_10", "anxiety"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_13", "nerd"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_6", "rolling_eyes"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_7", "winking"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_2", "on_looker"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_0", "on_looker"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_1", "on_looker"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_8", "on_looker"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_3", "on_looker"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_12", "on_looker"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_14", "on_looker"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_15", "on_looker"));


        // 3. 恐龙
        List<GroupItem> dinosaurStickers = new ArrayList<>();
        // Eight entries using ic_dinosaur_0 through ic_dinosaur_7 once each; the last three rows
        // share "sleeping".
        dinosaurStickers.add(new GroupItem("ic_dinosaur_0", "playfulness"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_3", "let_me_see"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_6", "love"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_2", "hi"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_4", "bye"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_5", "sleeping"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_7", "sleeping"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_1", "sleeping"));


        // 4. 小Q
        List<GroupItem> littleQStickers = new ArrayList<>();
        // Seven entries covering ic_little_q0 to ic_little_q6; the appended q1 row repeats "sad"
        // from the row before it.
        littleQStickers.add(new GroupItem("ic_little_q4", "happy"));
        littleQStickers.add(new GroupItem("ic_little_q6", "good"));
        littleQStickers.add(new GroupItem("ic_little_q0", "smug"));
        littleQStickers.add(new GroupItem("ic_little_q3", "confounded"));
        littleQStickers.add(new GroupItem("ic_little_q5", "meh"));
        littleQStickers.add(new GroupItem("ic_little_q2", "sad"));
        littleQStickers.add(new GroupItem("ic_little_q1", "sad"));


        // 5. 方头
        List<GroupItem> blockheadStickers = new ArrayList<>();
        // Ten entries, ic_coke_0 to ic_coke_9 each once, with the last four rows all using
        // "scared".
        blockheadStickers.add(new GroupItem("ic_coke_5", "haha"));
        blockheadStickers.add(new GroupItem("ic_coke_2", "happy"));
        blockheadStickers.add(new GroupItem("ic_coke_7", "good"));
        blockheadStickers.add(new GroupItem("ic_coke_0", "calm"));
        blockheadStickers.add(new GroupItem("ic_coke_4", "zany"));
        blockheadStickers.add(new GroupItem("ic_coke_3", "smilence"));
        blockheadStickers.add(new GroupItem("ic_coke_6", "scared"));
        blockheadStickers.add(new GroupItem("ic_coke_1", "scared"));
        blockheadStickers.add(new GroupItem("ic_coke_8", "scared"));
        blockheadStickers.add(new GroupItem("ic_coke_9", "scared"));



        // 6. 怪兽
        List<GroupItem> monsterStickers = new ArrayList<>();
        // Ten entries covering ic_monster_0 to ic_monster_9; the first nine rows match the default
        // builder, and the ic_monster_2 row is appended last.
        monsterStickers.add(new GroupItem("ic_monster_3", "haha"));
        monsterStickers.add(new GroupItem("ic_monster_0", "happy"));
        monsterStickers.add(new GroupItem("ic_monster_5", "good"));
        monsterStickers.add(new GroupItem("ic_monster_6", "surrender"));
        monsterStickers.add(new GroupItem("ic_monster_8", "im_full"));
        monsterStickers.add(new GroupItem("ic_monster_7", "bye"));
        monsterStickers.add(new GroupItem("ic_monster_9", "playfulness"));
        monsterStickers.add(new GroupItem("ic_monster_1", "shock"));
        monsterStickers.add(new GroupItem("ic_monster_4", "angry"));
        monsterStickers.add(new GroupItem("ic_monster_2", "one_eye"));



        // 7. 动物園
        List<GroupItem> zooStickers = new ArrayList<>();
        // Seven entries covering ic_zoo_0 to ic_zoo_6; the appended ic_zoo_1 row repeats "angry".
        zooStickers.add(new GroupItem("ic_zoo_5", "haha"));
        zooStickers.add(new GroupItem("ic_zoo_0", "happy"));
        zooStickers.add(new GroupItem("ic_zoo_6", "excited"));
        zooStickers.add(new GroupItem("ic_zoo_2", "good"));
        zooStickers.add(new GroupItem("ic_zoo_4", "calm"));
        zooStickers.add(new GroupItem("ic_zoo_3", "angry"));
        zooStickers.add(new GroupItem("ic_zoo_1", "angry"));


        // 8. 圣诞节
        List<GroupItem> christmasStickers = new ArrayList<>();
        // Nine entries, ic_christmas_0 to ic_christmas_8 in numeric order, with the last four rows
        // all using "angry"; this pack exists only in this builder.
        christmasStickers.add(new GroupItem("ic_christmas_0", "haha"));
        christmasStickers.add(new GroupItem("ic_christmas_1", "happy"));
        christmasStickers.add(new GroupItem("ic_christmas_2", "excited"));
        christmasStickers.add(new GroupItem("ic_christmas_3", "good"));
        christmasStickers.add(new GroupItem("ic_christmas_4", "calm"));
        christmasStickers.add(new GroupItem("ic_christmas_5", "angry"));
        christmasStickers.add(new GroupItem("ic_christmas_6", "angry"));
        christmasStickers.add(new GroupItem("ic_christmas_7", "angry"));
        christmasStickers.add(new GroupItem("ic_christmas_8", "angry"));


        // 此列表构建后未加入任何贴纸包
        List<GroupItem> christmasStickers1 = new ArrayList<>();
        christmasStickers1.add(new GroupItem("ic_christmas_0", "haha"));
        christmasStickers1.add(new GroupItem("ic_christmas_1", "happy"));
        christmasStickers1.add(new GroupItem("ic_christmas_2", "excited"));
        christmasStickers1.add(new GroupItem("ic_christmas_3", "good"));
        christmasStickers1.add(new GroupItem("ic_christmas_4", "calm"));
        christmasStickers1.add(new GroupItem("ic_christmas_5", "angry"));
        christmasStickers1.add(new GroupItem("ic_christmas_6", "angry"));
        christmasStickers1.add(new GroupItem("ic_christmas_7", "angry"));
        christmasStickers1.add(new GroupItem("ic_christmas_8", "angry"));

        // The first two groups both take their title from R.string.bubble_ghost, the same resource
        // as the final group, so three of the ten groups share one title and differ only in their
        // second argument and entries.
        itemGroups.add(new ItemGroup(context.getString(R.string.bubble_ghost),"新年快乐", newYearStickers));
        // This log call runs after the first group has already resolved its title; with a null
        // context the line above throws first, so this line is never reached.
        Log.i("DayNightInfoModel1", "------" +  context);
        itemGroups.add(new ItemGroup(context.getString(R.string.bubble_ghost), "能量补给站",energyStickers));

        // From here on, each group's second argument is a literal label string instead of the
        // "ic_zoo_6" used by the other two builders, while the titles still come from the same
        // resource ids.
        itemGroups.add(new ItemGroup(context.getString(R.string.cute_face), "脸萌", cuteFaceStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.dinosaur), "恐龙", dinosaurStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.little_q), "小Q", littleQStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.blockhead),"马戏人", blockheadStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.monster), "怪兽", monsterStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.zoo), "动物园", zooStickers));
        // R.string.christmas is read only by this builder.
        itemGroups.add(new ItemGroup(context.getString(R.string.christmas), "圣诞节", christmasStickers));

        // Added last, so the bubble ghost pack sits at index 9 here but at index 0 in the other
        // two builders; callers that pick packs by position see different packs depending on the
        // builder used.
        itemGroups.add(new ItemGroup(context.getString(R.string.bubble_ghost),"气泡鬼", bubbleGhostStickers));

        return itemGroups;
    }

    /**
     * 构建紧凑贴纸包（7个包）
     * @return 紧凑贴纸包列表
     */
    public List<ItemGroup> buildCompactPacks() {
        // Returns seven groups with the same order, titles and second arguments as the default
        // builder; only the entry lists are longer.
        List<ItemGroup> itemGroups = new ArrayList<>();

        // 1. 气泡鬼（27个表情）
        List<GroupItem> bubbleGhostStickers = new ArrayList<>();
        // The eleven rows before the blank line match the default builder exactly. The sixteen
        // after it match the extended builder except for two second strings: "bottle" instead of
        // "angry" for bottle, and "#" instead of "macaron" for ic_dinosaur_18.
        bubbleGhostStickers.add(new GroupItem("happy", "happy"));
        bubbleGhostStickers.add(new GroupItem("calm", "good"));
        bubbleGhostStickers.add(new GroupItem("funny", "smug"));
        bubbleGhostStickers.add(new GroupItem("proud", "excited"));
        bubbleGhostStickers.add(new GroupItem("curious", "surprise"));
        bubbleGhostStickers.add(new GroupItem("amazing", "astonished"));
        bubbleGhostStickers.add(new GroupItem("disgust", "disgust"));
        bubbleGhostStickers.add(new GroupItem("afraid", "scared"));
        bubbleGhostStickers.add(new GroupItem("sad", "sad"));
        bubbleGhostStickers.add(new GroupItem("cardialgia", "crying"));
        bubbleGhostStickers.add(new GroupItem("angry", "angry"));

        bubbleGhostStickers.add(new GroupItem("bottle", "bottle"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_8", "heart"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_9", "baby_bottle"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_10", "star"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_11", "airplane"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_12", "love"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_13", "yhe"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_14", "music"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_15", "flower"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_16", "bubble"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_17", "macaron"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_18", "#"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_19", "rainbow"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_20", "tie"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_21", "grass"));
        bubbleGhostStickers.add(new GroupItem("ic_dinosaur_22", "red_flower"));
        // 2. 萌脸（16个表情）
        List<GroupItem> cuteFaceStickers = new ArrayList<>();
        // Same sixteen first strings in the same order as the extended builder, but the last seven
        // rows carry varied second strings ("happy", "calm", "curious", "excited") instead of all
        // "on_looker".
        cuteFaceStickers.add(new GroupItem("ic_daidai_11", "happy"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_4", "good"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_5", "calm"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_9", "afraid"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_10", "anxiety"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_13", "nerd"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_6", "rolling_eyes"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_7", "winking"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_2", "on_looker"));

        cuteFaceStickers.add(new GroupItem("ic_daidai_0", "happy"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_1", "calm"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_8", "calm"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_3", "calm"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_12", "curious"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_14", "excited"));
        cuteFaceStickers.add(new GroupItem("ic_daidai_15", "calm"));
        // 3. 恐龙（7个表情）
        List<GroupItem> dinosaurStickers = new ArrayList<>();
        // Seven entries: ic_dinosaur_1, present in the extended pack, is left out, and
        // ic_dinosaur_7 is paired with "bye" rather than "sleeping".
        dinosaurStickers.add(new GroupItem("ic_dinosaur_0", "playfulness"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_3", "let_me_see"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_6", "love"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_2", "hi"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_4", "bye"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_5", "sleeping"));
        dinosaurStickers.add(new GroupItem("ic_dinosaur_7", "bye"));
        // 4. 小Q（7个表情）
        List<GroupItem> littleQStickers = new ArrayList<>();
        // Identical to the extended pack except that ic_little_q1 pairs with "smirk" instead of
        // "sad".
        littleQStickers.add(new GroupItem("ic_little_q4", "happy"));
        littleQStickers.add(new GroupItem("ic_little_q6", "good"));
        littleQStickers.add(new GroupItem("ic_little_q0", "smug"));
        littleQStickers.add(new GroupItem("ic_little_q3", "confounded"));
        littleQStickers.add(new GroupItem("ic_little_q5", "meh"));
        littleQStickers.add(new GroupItem("ic_little_q2", "sad"));
        littleQStickers.add(new GroupItem("ic_little_q1", "smirk"));
        // 5. 方头（10个表情）
        List<GroupItem> blockheadStickers = new ArrayList<>();
        // Same ten first strings in the same order as the extended pack; the last three rows use
        // "good", "smirk" and "smile" where the extended pack uses "scared".
        blockheadStickers.add(new GroupItem("ic_coke_5", "haha"));
        blockheadStickers.add(new GroupItem("ic_coke_2", "happy"));
        blockheadStickers.add(new GroupItem("ic_coke_7", "good"));
        blockheadStickers.add(new GroupItem("ic_coke_0", "calm"));
        blockheadStickers.add(new GroupItem("ic_coke_4", "zany"));
        blockheadStickers.add(new GroupItem("ic_coke_3", "smilence"));
        blockheadStickers.add(new GroupItem("ic_coke_6", "scared"));
        blockheadStickers.add(new GroupItem("ic_coke_1", "good"));
        blockheadStickers.add(new GroupItem("ic_coke_8", "smirk"));
        blockheadStickers.add(new GroupItem("ic_coke_9", "smile"));
        // 6. 怪兽（10个表情）
        List<GroupItem> monsterStickers = new ArrayList<>();
        // Row for row the same as the extended monster pack.
        monsterStickers.add(new GroupItem("ic_monster_3", "haha"));
        monsterStickers.add(new GroupItem("ic_monster_0", "happy"));
        monsterStickers.add(new GroupItem("ic_monster_5", "good"));
        monsterStickers.add(new GroupItem("ic_monster_6", "surrender"));
        monsterStickers.add(new GroupItem("ic_monster_8", "im_full"));
        monsterStickers.add(new GroupItem("ic_monster_7", "bye"));
        monsterStickers.add(new GroupItem("ic_monster_9", "playfulness"));
        monsterStickers.add(new GroupItem("ic_monster_1", "shock"));
        monsterStickers.add(new GroupItem("ic_monster_4", "angry"));
        monsterStickers.add(new GroupItem("ic_monster_2", "one_eye"));
        // 7. 动物园（7个表情）
        List<GroupItem> zooStickers = new ArrayList<>();
        // Matches the extended zoo pack except that ic_zoo_1 is paired with "zoo".
        zooStickers.add(new GroupItem("ic_zoo_5", "haha"));
        zooStickers.add(new GroupItem("ic_zoo_0", "happy"));
        zooStickers.add(new GroupItem("ic_zoo_6", "excited"));
        zooStickers.add(new GroupItem("ic_zoo_2", "good"));
        zooStickers.add(new GroupItem("ic_zoo_4", "calm"));
        zooStickers.add(new GroupItem("ic_zoo_3", "angry"));
        zooStickers.add(new GroupItem("ic_zoo_1", "zoo"));
        // Logged after every entry list is filled and just before the first title lookup, unlike
        // the extended builder, where it follows the first group.
        Log.i("DayNightInfoModel1", "------" + context);

        // Titles and second arguments are the same seven pairs as in the default builder, so a
        // caller switching between these two builders keeps pack order and headers and changes
        // only the pack contents.
        itemGroups.add(new ItemGroup(context.getString(R.string.bubble_ghost), "ic_zoo_6", bubbleGhostStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.cute_face), "ic_zoo_6", cuteFaceStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.dinosaur), "ic_zoo_6", dinosaurStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.little_q), "ic_zoo_6", littleQStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.blockhead), "ic_zoo_6", blockheadStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.monster), "ic_zoo_6", monsterStickers));
        itemGroups.add(new ItemGroup(context.getString(R.string.zoo), "ic_zoo_6", zooStickers));



        return itemGroups;
    }
}
