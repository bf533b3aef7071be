/*
 * Serves a fixed set of sticker collections, built in memory from drawable and string resources
 * and looked up by integer id through an RxJava stream. The static initializer sets the id fields
 * first, then fills one ArrayList of AssetSticker per group, and last builds COLLECTIONS_MAP. That
 * order matters because the map reads both the ids and the lists, which must already hold their
 * values. getStickerCollection reads that map when its Observable is subscribed and emits one
 * Resource, success or error, then completes. The Companion exposes the id values through getters,
 * and nothing in this class changes the static state after class initialization.
 */
package net.elvalia.stickerkeyboardlib.data.asset.collection;

import io.reactivex.Observable;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import net.elvalia.stickerkeyboardlib.R;
import net.elvalia.stickerkeyboardlib.data.Resource;

import java.util.ArrayList;
import java.util.HashMap;

import net.elvalia.stickerkeyboardlib.data.StickerCollection;
import net.elvalia.stickerkeyboardlib.data.asset.model.AssetSticker;
import net.elvalia.stickerkeyboardlib.data.asset.model.AssetStickerCollection;

/**
 * All data lives in static fields, so every instance shares one map and one set of ids. An
 * instance has no fields of its own, so any instance answers getStickerCollection the same way.
 */
public final class AssetCollectionDataSource {
    /**
     * The only Companion instance, since Companion's constructor is private. Reaching this field
     * from another class initializes the outer class fully, so the static block below has already
     * assigned the ids before a getter can be called from outside.
     */
    public static final Companion Companion = new Companion();
    /**
     * Maps a first-group collection id to its prebuilt collection, and getStickerCollection is its
     * only reader in this class. Keys are boxed Integers. An id with no key, such as 0, 16 or 20,
     * makes get return null. The reference is final but the HashMap itself is mutable and visible
     * to the whole package.
     */
    static final HashMap<Integer, AssetStickerCollection> COLLECTIONS_MAP;
    /**
     * Eighteen stickers for the collection keyed by COLLECTION_ID_EMOJI_ACTIVITY (4). Being final,
     * each of these list fields must be assigned exactly once in the static block, or the class
     * does not compile.
     */
    private static final ArrayList<AssetSticker> EMOJI_ACTIVITY;
    /**
     * 108 stickers for the collection keyed by COLLECTION_ID_EMOJI_ANIMALS_NATURE (2). Its first
     * 42 entries use the same drawable ids as entries of EMOJI_FACE, but each is a separate
     * AssetSticker object.
     */
    private static final ArrayList<AssetSticker> EMOJI_ANIMALS_NATURE;
    /**
     * The largest list, 185 stickers, for the collection keyed by COLLECTION_ID_EMOJI_FACE (1).
     */
    private static final ArrayList<AssetSticker> EMOJI_FACE;
    /**
     * 79 flag stickers for the collection keyed by COLLECTION_ID_EMOJI_FLAG (8).
     */
    private static final ArrayList<AssetSticker> EMOJI_FLAG;
    /**
     * Twenty stickers for the collection keyed by COLLECTION_ID_EMOJI_FOOD_DRINK (3).
     */
    private static final ArrayList<AssetSticker> EMOJI_FOOD_DRINK;
    /**
     * Eighteen stickers for the collection keyed by COLLECTION_ID_EMOJI_OBJECTS (6).
     */
    private static final ArrayList<AssetSticker> EMOJI_OBJECTS;
    /**
     * Stickers for the collection keyed by COLLECTION_ID_EMOJI_SYMBOLS (7). It mixes emoji_
     * drawables with four tag drawables at the end.
     */
    private static final ArrayList<AssetSticker> EMOJI_SYMBOLS;
    /**
     * Thirteen stickers for the collection keyed by COLLECTION_ID_EMOJI_TRAVEL_PLACES (5).
     */
    private static final ArrayList<AssetSticker> EMOJI_TRAVEL_PLACES;
    /**
     * Eleven monster stickers for the collection keyed by COLLECTION_ID_FUN_MONSTER (9).
     */
    private static final ArrayList<AssetSticker> FUN_MONSTER;

    /**
     * Set to 1 in the static block and used as the key of the EMOJI_FACE collection, named by
     * collection_name_emoji_smiley. None of the id fields is final, but only the static block
     * assigns them, so each keeps one value after initialization.
     */
    private static int COLLECTION_ID_EMOJI_FACE;
    /**
     * Set to 2, the key of the EMOJI_ANIMALS_NATURE collection. COLLECTION_ID_FLAG also holds 2,
     * so either constant reaches this collection.
     */
    private static int COLLECTION_ID_EMOJI_ANIMALS_NATURE;
    /**
     * Set to 3, the key of the EMOJI_FOOD_DRINK collection. COLLECTION_ID_GLASSES holds the same
     * number.
     */
    private static int COLLECTION_ID_EMOJI_FOOD_DRINK;
    /**
     * Set to 4, the key of the EMOJI_ACTIVITY collection. COLLECTION_ID_HAT holds the same number.
     */
    private static int COLLECTION_ID_EMOJI_ACTIVITY;
    /**
     * Set to 5, the key of the EMOJI_TRAVEL_PLACES collection. COLLECTION_ID_LOVE holds the same
     * number.
     */
    private static int COLLECTION_ID_EMOJI_TRAVEL_PLACES;
    /**
     * Set to 6, the key of the EMOJI_OBJECTS collection. COLLECTION_ID_LOVE_BIRD holds the same
     * number.
     */
    private static int COLLECTION_ID_EMOJI_OBJECTS;
    /**
     * Set to 7, the key of the EMOJI_SYMBOLS collection. COLLECTION_ID_MONSTER holds the same
     * number.
     */
    private static int COLLECTION_ID_EMOJI_SYMBOLS;
    /**
     * Set to 8, the key of the EMOJI_FLAG collection, named by collection_name_emoji_flags.
     * COLLECTION_ID_SNAP holds the same number.
     */
    private static int COLLECTION_ID_EMOJI_FLAG;
    /**
     * Set to 9, the key of the FUN_MONSTER collection. COLLECTION_ID_FLOWER holds the same number.
     */
    private static int COLLECTION_ID_FUN_MONSTER;
    /**
     * Set to 10, the key of the LOVE_HEARTS collection. COLLECTION_ID_SNAP_2 holds the same
     * number.
     */
    private static int COLLECTION_ID_LOVE_HEARTS;
    /**
     * Set to 11, the key of the MISCELLANEOUS_UNICORNS collection. COLLECTION_ID_CAT holds the
     * same number.
     */
    private static int COLLECTION_ID_MISCELLANEOUS_UNICORNS;
    /**
     * Set to 12, the key of the RETRO_COMICS collection. COLLECTION_ID_RAINBOW holds the same
     * number.
     */
    private static int COLLECTION_ID_RETRO_COMICS;
    /**
     * Set to 13, the key of the SNAP_ANIMALS_1 collection. COLLECTION_ID_NEW holds the same
     * number.
     */
    private static int COLLECTION_ID_SNAP_ANIMALS_1;
    /**
     * Set to 14, the key of the SNAP_ANIMALS_2 collection. COLLECTION_ID_CANDY holds the same
     * number.
     */
    private static int COLLECTION_ID_SNAP_ANIMALS_2;
    /**
     * Set to 15, the key of the SNAP_ANIMALS_3 collection. COLLECTION_ID_COMIC holds the same
     * number.
     */
    private static int COLLECTION_ID_SNAP_ANIMALS_3;
    /**
     * Set to 17, not 16, and used as the key of the SNAP_CROWNS collection. COLLECTION_ID_WIG
     * holds the same number.
     */
    private static int COLLECTION_ID_SNAP_CROWNS;
    /**
     * Set to 18, the key of the SNAP_EYES collection. COLLECTION_ID_ACCESSORY holds the same
     * number.
     */
    private static int COLLECTION_ID_SNAP_EYES;
    /**
     * Set to 19, the highest map key. No second-group id has this value, so only this constant
     * reaches the SNAP_ACCESSORIES collection.
     */
    private static int COLLECTION_ID_SNAP_ACCESSORIES;
    /**
     * The ids from here to COLLECTION_ID_ACCESSORY hold the numbers 2 to 18 and appear in no map
     * entry of their own. The map is keyed by number alone, so passing one of them to
     * getStickerCollection returns the first-group collection with the same value. The value 16
     * matches no first-group id and yields the error resource instead.
     */
    private static int COLLECTION_ID_FLAG;
    private static int COLLECTION_ID_GLASSES;
    private static int COLLECTION_ID_HAT;
    private static int COLLECTION_ID_LOVE;
    private static int COLLECTION_ID_LOVE_BIRD;
    private static int COLLECTION_ID_MONSTER;
    private static int COLLECTION_ID_SNAP;
    private static int COLLECTION_ID_FLOWER;
    private static int COLLECTION_ID_SNAP_2;
    private static int COLLECTION_ID_CAT;
    private static int COLLECTION_ID_RAINBOW;
    private static int COLLECTION_ID_NEW;
    private static int COLLECTION_ID_CANDY;
    private static int COLLECTION_ID_COMIC;
    /**
     * Holds 16, the one value in either group with no COLLECTIONS_MAP key.
     */
    private static int COLLECTION_ID_BEARD;
    private static int COLLECTION_ID_WIG;
    private static int COLLECTION_ID_ACCESSORY;
    /**
     * 58 stickers for the collection keyed by COLLECTION_ID_LOVE_HEARTS (10): fifty love_
     * drawables followed by eight love_bird_ drawables.
     */
    private static final ArrayList<AssetSticker> LOVE_HEARTS;
    /**
     * Fifteen unicorn stickers for the collection keyed by COLLECTION_ID_MISCELLANEOUS_UNICORNS
     * (11).
     */
    private static final ArrayList<AssetSticker> MISCELLANEOUS_UNICORNS;
    /**
     * 28 comic stickers for the collection keyed by COLLECTION_ID_RETRO_COMICS (12).
     */
    private static final ArrayList<AssetSticker> RETRO_COMICS;
    /**
     * 47 stickers for the collection keyed by COLLECTION_ID_SNAP_ANIMALS_1 (13).
     */
    private static final ArrayList<AssetSticker> SNAP_ANIMALS_1;
    /**
     * 33 stickers for the collection keyed by COLLECTION_ID_SNAP_ANIMALS_2 (14).
     */
    private static final ArrayList<AssetSticker> SNAP_ANIMALS_2;
    /**
     * 28 stickers for the collection keyed by COLLECTION_ID_SNAP_ANIMALS_3 (15).
     */
    private static final ArrayList<AssetSticker> SNAP_ANIMALS_3;
    /**
     * 29 stickers for the collection keyed by COLLECTION_ID_SNAP_CROWNS (17).
     */
    private static final ArrayList<AssetSticker> SNAP_CROWNS;
    /**
     * Nineteen stickers for the collection keyed by COLLECTION_ID_SNAP_EYES (18).
     */
    private static final ArrayList<AssetSticker> SNAP_EYES;
    /**
     * 23 stickers for the collection keyed by COLLECTION_ID_SNAP_ACCESSORIES (19).
     */
    private static final ArrayList<AssetSticker> SNAP_ACCESSORIES;

    /**
     * Each new subscription runs the lambda again and repeats the map read. The stream never calls
     * onError, because a miss travels inside the emitted Resource. The method reads only static
     * state, so results do not depend on which instance is used. For example, id 1 emits a success
     * holding the EMOJI_FACE collection, and id 16 emits an error resource.
     */
    public final Observable<Resource<StickerCollection>> getStickerCollection(int id) {
        // The lookup runs only when the returned stream is subscribed to, not when this method is
        // called. An id with no collection emits an error resource.
        return Observable.create(emitter -> {
            // Autoboxing turns id into an Integer for HashMap.get. Any id outside the keys 1 to 15
            // and 17 to 19, including 0, negative numbers and 16, gets null back rather than an
            // exception.
            AssetStickerCollection stickerCollection = COLLECTIONS_MAP.get(id);
            // The IllegalArgumentException is only wrapped, not thrown here, so a subscriber
            // receives it through onNext inside the error resource. For id 16 its message reads No
            // sticker collection 16, with the id appended to the fixed text.
            emitter.onNext(stickerCollection != null
                    ? Resource.success(stickerCollection)
                    : Resource.error(new IllegalArgumentException("No sticker collection " + id)));
            // Completes right after the single item, so each subscription yields exactly one
            // Resource and then ends. Operators that wait for completion, such as toList,
            // therefore finish instead of waiting forever.
            emitter.onComplete();
        });
    }

    /**
     * Exposes each id field as a read-only getter, so callers can name a collection without
     * writing its number. Every getter returns the current value of one static field of the outer
     * class and holds no state itself.
     */
    public static final class Companion {
        /**
         * Private, so the instance in the outer class's Companion field is the only one.
         */
        private Companion() {
        }

        /**
         * Returns 1. getStickerCollection(1) emits a success holding the EMOJI_FACE collection.
         */
        public final int getCOLLECTION_ID_EMOJI_FACE() {
            return AssetCollectionDataSource.COLLECTION_ID_EMOJI_FACE;
        }

        /**
         * Returns 2. Passing it to getStickerCollection yields the EMOJI_ANIMALS_NATURE
         * collection.
         */
        public final int getCOLLECTION_ID_EMOJI_ANIMALS_NATURE() {
            return AssetCollectionDataSource.COLLECTION_ID_EMOJI_ANIMALS_NATURE;
        }

        /**
         * Returns 3, the key of the EMOJI_FOOD_DRINK collection.
         */
        public final int getCOLLECTION_ID_EMOJI_FOOD_DRINK() {
            return AssetCollectionDataSource.COLLECTION_ID_EMOJI_FOOD_DRINK;
        }

        /**
         * Returns 4, the key of the EMOJI_ACTIVITY collection.
         */
        public final int getCOLLECTION_ID_EMOJI_ACTIVITY() {
            return AssetCollectionDataSource.COLLECTION_ID_EMOJI_ACTIVITY;
        }

        /**
         * Returns 5, the key of the EMOJI_TRAVEL_PLACES collection.
         */
        public final int getCOLLECTION_ID_EMOJI_TRAVEL_PLACES() {
            return AssetCollectionDataSource.COLLECTION_ID_EMOJI_TRAVEL_PLACES;
        }

        /**
         * Returns 6, the key of the EMOJI_OBJECTS collection.
         */
        public final int getCOLLECTION_ID_EMOJI_OBJECTS() {
            return AssetCollectionDataSource.COLLECTION_ID_EMOJI_OBJECTS;
        }

        /**
         * Returns 7, the key of the EMOJI_SYMBOLS collection.
         */
        public final int getCOLLECTION_ID_EMOJI_SYMBOLS() {
            return AssetCollectionDataSource.COLLECTION_ID_EMOJI_SYMBOLS;
        }

        /**
         * Returns 8, the key of the EMOJI_FLAG collection.
         */
        public final int getCOLLECTION_ID_EMOJI_FLAG() {
            return AssetCollectionDataSource.COLLECTION_ID_EMOJI_FLAG;
        }

        /**
         * Returns 9, the key of the FUN_MONSTER collection.
         */
        public final int getCOLLECTION_ID_FUN_MONSTER() {
            return AssetCollectionDataSource.COLLECTION_ID_FUN_MONSTER;
        }

        /**
         * Returns 10, the key of the LOVE_HEARTS collection.
         */
        public final int getCOLLECTION_ID_LOVE_HEARTS() {
            return AssetCollectionDataSource.COLLECTION_ID_LOVE_HEARTS;
        }

        /**
         * Returns 11, the key of the MISCELLANEOUS_UNICORNS collection.
         */
        public final int getCOLLECTION_ID_MISCELLANEOUS_UNICORNS() {
            return AssetCollectionDataSource.COLLECTION_ID_MISCELLANEOUS_UNICORNS;
        }

        /**
         * Returns 12, the key of the RETRO_COMICS collection.
         */
        public final int getCOLLECTION_ID_RETRO_COMICS() {
            return AssetCollectionDataSource.COLLECTION_ID_RETRO_COMICS;
        }

        /**
         * Returns 13, the key of the SNAP_ANIMALS_1 collection.
         */
        public final int getCOLLECTION_ID_SNAP_ANIMALS_1() {
            return AssetCollectionDataSource.COLLECTION_ID_SNAP_ANIMALS_1;
        }

        /**
         * Returns 14, the key of the SNAP_ANIMALS_2 collection.
         */
        public final int getCOLLECTION_ID_SNAP_ANIMALS_2() {
            return AssetCollectionDataSource.COLLECTION_ID_SNAP_ANIMALS_2;
        }

        /**
         * Returns 15, the key of the SNAP_ANIMALS_3 collection.
         */
        public final int getCOLLECTION_ID_SNAP_ANIMALS_3() {
            return AssetCollectionDataSource.COLLECTION_ID_SNAP_ANIMALS_3;
        }

        /**
         * Returns 17, the key of the SNAP_CROWNS collection. The value is one higher than the
         * sequence before it would suggest.
         */
        public final int getCOLLECTION_ID_SNAP_CROWNS() {
            return AssetCollectionDataSource.COLLECTION_ID_SNAP_CROWNS;
        }

        /**
         * Returns 18, the key of the SNAP_EYES collection.
         */
        public final int getCOLLECTION_ID_SNAP_EYES() {
            return AssetCollectionDataSource.COLLECTION_ID_SNAP_EYES;
        }

        /**
         * Returns 19, the highest key in the map and the only one no second-group getter also
         * returns.
         */
        public final int getCOLLECTION_ID_SNAP_ACCESSORIES() {
            return AssetCollectionDataSource.COLLECTION_ID_SNAP_ACCESSORIES;
        }

        /**
         * Returns 2, the same number as COLLECTION_ID_EMOJI_ANIMALS_NATURE. getStickerCollection
         * with this value therefore emits the animals collection.
         */
        public final int getCOLLECTION_ID_FLAG() {
            return AssetCollectionDataSource.COLLECTION_ID_FLAG;
        }

        /**
         * Returns 8. A lookup with it finds the EMOJI_FLAG collection, since that collection's key
         * holds the same value.
         */
        public final int getCOLLECTION_ID_SNAP() {
            return AssetCollectionDataSource.COLLECTION_ID_SNAP;
        }

        /**
         * Returns 10. Looking it up yields the LOVE_HEARTS collection stored under that number.
         */
        public final int getCOLLECTION_ID_SNAP_2() {
            return AssetCollectionDataSource.COLLECTION_ID_SNAP_2;
        }

        /**
         * Returns 17. getStickerCollection with it emits the SNAP_CROWNS collection.
         */
        public final int getCOLLECTION_ID_WIG() {
            return AssetCollectionDataSource.COLLECTION_ID_WIG;
        }

        /**
         * Returns 5. A lookup with it yields the EMOJI_TRAVEL_PLACES collection.
         */
        public final int getCOLLECTION_ID_LOVE() {
            return AssetCollectionDataSource.COLLECTION_ID_LOVE;
        }

        /**
         * Returns 6. A lookup with it yields the EMOJI_OBJECTS collection.
         */
        public final int getCOLLECTION_ID_LOVE_BIRD() {
            return AssetCollectionDataSource.COLLECTION_ID_LOVE_BIRD;
        }

        /**
         * Returns 7. A lookup with it yields the EMOJI_SYMBOLS collection, not FUN_MONSTER, which
         * sits under 9.
         */
        public final int getCOLLECTION_ID_MONSTER() {
            return AssetCollectionDataSource.COLLECTION_ID_MONSTER;
        }

        /**
         * Returns 3. A lookup with it yields the EMOJI_FOOD_DRINK collection.
         */
        public final int getCOLLECTION_ID_GLASSES() {
            return AssetCollectionDataSource.COLLECTION_ID_GLASSES;
        }

        /**
         * Returns 4. A lookup with it yields the EMOJI_ACTIVITY collection.
         */
        public final int getCOLLECTION_ID_HAT() {
            return AssetCollectionDataSource.COLLECTION_ID_HAT;
        }

        /**
         * Returns 11. A lookup with it yields the MISCELLANEOUS_UNICORNS collection.
         */
        public final int getCOLLECTION_ID_CAT() {
            return AssetCollectionDataSource.COLLECTION_ID_CAT;
        }

        /**
         * Returns 16. No map key has that value, so getStickerCollection emits an error resource
         * whose message ends in 16.
         */
        public final int getCOLLECTION_ID_BEARD() {
            return AssetCollectionDataSource.COLLECTION_ID_BEARD;
        }

        /**
         * Returns 15. A lookup with it yields the SNAP_ANIMALS_3 collection, not RETRO_COMICS,
         * which sits under 12.
         */
        public final int getCOLLECTION_ID_COMIC() {
            return AssetCollectionDataSource.COLLECTION_ID_COMIC;
        }

        /**
         * Returns 14. A lookup with it yields the SNAP_ANIMALS_2 collection.
         */
        public final int getCOLLECTION_ID_CANDY() {
            return AssetCollectionDataSource.COLLECTION_ID_CANDY;
        }

        /**
         * Returns 13. A lookup with it yields the SNAP_ANIMALS_1 collection.
         */
        public final int getCOLLECTION_ID_NEW() {
            return AssetCollectionDataSource.COLLECTION_ID_NEW;
        }

        /**
         * Returns 12. A lookup with it yields the RETRO_COMICS collection.
         */
        public final int getCOLLECTION_ID_RAINBOW() {
            return AssetCollectionDataSource.COLLECTION_ID_RAINBOW;
        }

        /**
         * Returns 9. A lookup with it yields the FUN_MONSTER collection.
         */
        public final int getCOLLECTION_ID_FLOWER() {
            return AssetCollectionDataSource.COLLECTION_ID_FLOWER;
        }

        /**
         * Returns 18. A lookup with it yields the SNAP_EYES collection.
         */
        public final int getCOLLECTION_ID_ACCESSORY() {
            return AssetCollectionDataSource.COLLECTION_ID_ACCESSORY;
        }
    }

    static {
        // The ids are assigned before any list is built. COLLECTIONS_MAP at the end reads them as
        // keys and as constructor arguments, so moving the map above these lines would build it
        // while every id still holds 0.
        COLLECTION_ID_EMOJI_FACE = 1;
        COLLECTION_ID_EMOJI_ANIMALS_NATURE = 2;
        COLLECTION_ID_EMOJI_FOOD_DRINK = 3;
        COLLECTION_ID_EMOJI_ACTIVITY = 4;
        COLLECTION_ID_EMOJI_TRAVEL_PLACES = 5;
        COLLECTION_ID_EMOJI_OBJECTS = 6;
        COLLECTION_ID_EMOJI_SYMBOLS = 7;
        COLLECTION_ID_EMOJI_FLAG = 8;
        COLLECTION_ID_FUN_MONSTER = 9;
        COLLECTION_ID_LOVE_HEARTS = 10;
        COLLECTION_ID_MISCELLANEOUS_UNICORNS = 11;
        COLLECTION_ID_RETRO_COMICS = 12;
        COLLECTION_ID_SNAP_ANIMALS_1 = 13;
        COLLECTION_ID_SNAP_ANIMALS_2 = 14;
        COLLECTION_ID_SNAP_ANIMALS_3 = 15;
        // Jumps from 15 to 17, so no first-group id and no map key equals 16.
        COLLECTION_ID_SNAP_CROWNS = 17;
        COLLECTION_ID_SNAP_EYES = 18;
        COLLECTION_ID_SNAP_ACCESSORIES = 19;
        // The second group restarts at 2 and counts up to 18, overlapping the first group's range.
        // None of these assignments adds a key to the map.
        COLLECTION_ID_FLAG = 2;
        COLLECTION_ID_GLASSES = 3;
        COLLECTION_ID_HAT = 4;
        COLLECTION_ID_LOVE = 5;
        COLLECTION_ID_LOVE_BIRD = 6;
        COLLECTION_ID_MONSTER = 7;
        COLLECTION_ID_SNAP = 8;
        COLLECTION_ID_FLOWER = 9;
        COLLECTION_ID_SNAP_2 = 10;
        COLLECTION_ID_CAT = 11;
        COLLECTION_ID_RAINBOW = 12;
        COLLECTION_ID_NEW = 13;
        COLLECTION_ID_CANDY = 14;
        COLLECTION_ID_COMIC = 15;
        // 16 is the only second-group value without a first-group id of the same number.
        COLLECTION_ID_BEARD = 16;
        COLLECTION_ID_WIG = 17;
        // 18 is the last id assigned. After this line every list is built from drawable ids alone,
        // and no id field is read until the map is created.
        COLLECTION_ID_ACCESSORY = 18;
        // Every sticker in every list is built with the same arguments except its drawable
        // resource id. CollectionsKt.arrayListOf returns an ArrayList holding the array's elements
        // in array order, so the order written here is the order the collection holds.
        EMOJI_FACE = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.emoji_001, 1, null), new AssetSticker(null, R.drawable.emoji_002, 1, null), new AssetSticker(null, R.drawable.emoji_003, 1, null), new AssetSticker(null, R.drawable.emoji_004, 1, null), new AssetSticker(null, R.drawable.emoji_005, 1, null), new AssetSticker(null, R.drawable.emoji_006, 1, null), new AssetSticker(null, R.drawable.emoji_007, 1, null), new AssetSticker(null, R.drawable.emoji_008, 1, null), new AssetSticker(null, R.drawable.emoji_009, 1, null), new AssetSticker(null, R.drawable.emoji_010, 1, null), new AssetSticker(null, R.drawable.emoji_011, 1, null), new AssetSticker(null, R.drawable.emoji_012, 1, null), new AssetSticker(null, R.drawable.emoji_013, 1, null), new AssetSticker(null, R.drawable.emoji_014, 1, null), new AssetSticker(null, R.drawable.emoji_015, 1, null), new AssetSticker(null, R.drawable.emoji_016, 1, null), new AssetSticker(null, R.drawable.emoji_017, 1, null), new AssetSticker(null, R.drawable.emoji_018, 1, null), new AssetSticker(null, R.drawable.emoji_019, 1, null), new AssetSticker(null, R.drawable.emoji_020, 1, null), new AssetSticker(null, R.drawable.emoji_021, 1, null), new AssetSticker(null, R.drawable.emoji_022, 1, null), new AssetSticker(null, R.drawable.emoji_023, 1, null), new AssetSticker(null, R.drawable.emoji_024, 1, null), new AssetSticker(null, R.drawable.emoji_025, 1, null), new AssetSticker(null, R.drawable.emoji_026, 1, null), new AssetSticker(null, R.drawable.emoji_027, 1, null), new AssetSticker(null, R.drawable.emoji_028, 1, null), new AssetSticker(null, R.drawable.emoji_029, 1, null), new AssetSticker(null, R.drawable.emoji_030, 1, null), new AssetSticker(null, R.drawable.emoji_031, 1, null), new AssetSticker(null, R.drawable.emoji_032, 1, null), new AssetSticker(null, R.drawable.emoji_033, 1, null), new AssetSticker(null, R.drawable.emoji_034, 1, null), new AssetSticker(null, R.drawable.emoji_035, 1, null), new AssetSticker(null, R.drawable.emoji_036, 1, null), new AssetSticker(null, R.drawable.emoji_037, 1, null), new AssetSticker(null, R.drawable.emoji_038, 1, null), new AssetSticker(null, R.drawable.emoji_039, 1, null), new AssetSticker(null, R.drawable.emoji_040, 1, null), new AssetSticker(null, R.drawable.emoji_041, 1, null), new AssetSticker(null, R.drawable.emoji_042, 1, null), new AssetSticker(null, R.drawable.emoji_043, 1, null), new AssetSticker(null, R.drawable.emoji_044, 1, null), new AssetSticker(null, R.drawable.emoji_045, 1, null), new AssetSticker(null, R.drawable.emoji_046, 1, null), new AssetSticker(null, R.drawable.emoji_047, 1, null), new AssetSticker(null, R.drawable.emoji_048, 1, null), new AssetSticker(null, R.drawable.emoji_049, 1, null), new AssetSticker(null, R.drawable.emoji_050, 1, null), new AssetSticker(null, R.drawable.emoji_051, 1, null), new AssetSticker(null, R.drawable.emoji_052, 1, null), new AssetSticker(null, R.drawable.emoji_053, 1, null), new AssetSticker(null, R.drawable.emoji_054, 1, null), new AssetSticker(null, R.drawable.emoji_055, 1, null), new AssetSticker(null, R.drawable.emoji_056, 1, null), new AssetSticker(null, R.drawable.emoji_057, 1, null), new AssetSticker(null, R.drawable.emoji_058, 1, null), new AssetSticker(null, R.drawable.emoji_059, 1, null), new AssetSticker(null, R.drawable.emoji_060, 1, null), new AssetSticker(null, R.drawable.emoji_061, 1, null), new AssetSticker(null, R.drawable.emoji_062, 1, null), new AssetSticker(null, R.drawable.emoji_063, 1, null), new AssetSticker(null, R.drawable.emoji_064, 1, null), new AssetSticker(null, R.drawable.emoji_065, 1, null), new AssetSticker(null, R.drawable.emoji_066, 1, null), new AssetSticker(null, R.drawable.emoji_067, 1, null), new AssetSticker(null, R.drawable.emoji_068, 1, null), new AssetSticker(null, R.drawable.emoji_069, 1, null), new AssetSticker(null, R.drawable.emoji_070, 1, null), new AssetSticker(null, R.drawable.emoji_071, 1, null), new AssetSticker(null, R.drawable.emoji_072, 1, null), new AssetSticker(null, R.drawable.emoji_073, 1, null), new AssetSticker(null, R.drawable.emoji_074, 1, null), new AssetSticker(null, R.drawable.emoji_075, 1, null), new AssetSticker(null, R.drawable.emoji_076, 1, null), new AssetSticker(null, R.drawable.emoji_077, 1, null), new AssetSticker(null, R.drawable.emoji_078, 1, null), new AssetSticker(null, R.drawable.emoji_079, 1, null), new AssetSticker(null, R.drawable.emoji_080, 1, null), new AssetSticker(null, R.drawable.emoji_081, 1, null), new AssetSticker(null, R.drawable.emoji_082, 1, null), new AssetSticker(null, R.drawable.emoji_083, 1, null), new AssetSticker(null, R.drawable.emoji_084, 1, null), new AssetSticker(null, R.drawable.emoji_085, 1, null), new AssetSticker(null, R.drawable.emoji_086, 1, null), new AssetSticker(null, R.drawable.emoji_087, 1, null), new AssetSticker(null, R.drawable.emoji_088, 1, null), new AssetSticker(null, R.drawable.emoji_089, 1, null), new AssetSticker(null, R.drawable.emoji_090, 1, null), new AssetSticker(null, R.drawable.emoji_091, 1, null), new AssetSticker(null, R.drawable.emoji_092, 1, null), new AssetSticker(null, R.drawable.emoji_093, 1, null), new AssetSticker(null, R.drawable.emoji_094, 1, null), new AssetSticker(null, R.drawable.emoji_095, 1, null), new AssetSticker(null, R.drawable.emoji_096, 1, null), new AssetSticker(null, R.drawable.emoji_097, 1, null), new AssetSticker(null, R.drawable.emoji_098, 1, null), new AssetSticker(null, R.drawable.emoji_099, 1, null), new AssetSticker(null, R.drawable.emoji_100, 1, null), new AssetSticker(null, R.drawable.emoji_101, 1, null), new AssetSticker(null, R.drawable.emoji_102, 1, null), new AssetSticker(null, R.drawable.emoji_103, 1, null), new AssetSticker(null, R.drawable.emoji_104, 1, null), new AssetSticker(null, R.drawable.emoji_105, 1, null), new AssetSticker(null, R.drawable.emoji_106, 1, null), new AssetSticker(null, R.drawable.emoji_107, 1, null), new AssetSticker(null, R.drawable.emoji_108, 1, null), new AssetSticker(null, R.drawable.emoji_109, 1, null), new AssetSticker(null, R.drawable.emoji_110, 1, null), new AssetSticker(null, R.drawable.emoji_111, 1, null), new AssetSticker(null, R.drawable.emoji_112, 1, null), new AssetSticker(null, R.drawable.emoji_113, 1, null), new AssetSticker(null, R.drawable.emoji_114, 1, null), new AssetSticker(null, R.drawable.emoji_115, 1, null), new AssetSticker(null, R.drawable.emoji_116, 1, null), new AssetSticker(null, R.drawable.emoji_117, 1, null), new AssetSticker(null, R.drawable.emoji_118, 1, null), new AssetSticker(null, R.drawable.emoji_119, 1, null), new AssetSticker(null, R.drawable.emoji_120, 1, null), new AssetSticker(null, R.drawable.emoji_121, 1, null), new AssetSticker(null, R.drawable.emoji_122, 1, null), new AssetSticker(null, R.drawable.emoji_123, 1, null), new AssetSticker(null, R.drawable.emoji_124, 1, null), new AssetSticker(null, R.drawable.emoji_125, 1, null), new AssetSticker(null, R.drawable.emoji_126, 1, null), new AssetSticker(null, R.drawable.emoji_127, 1, null), new AssetSticker(null, R.drawable.emoji_128, 1, null), new AssetSticker(null, R.drawable.emoji_129, 1, null), new AssetSticker(null, R.drawable.emoji_130, 1, null), new AssetSticker(null, R.drawable.emoji_131, 1, null), new AssetSticker(null, R.drawable.emoji_132, 1, null), new AssetSticker(null, R.drawable.emoji_134, 1, null), new AssetSticker(null, R.drawable.emoji_135, 1, null), new AssetSticker(null, R.drawable.emoji_136, 1, null), new AssetSticker(null, R.drawable.emoji_137, 1, null), new AssetSticker(null, R.drawable.emoji_138, 1, null), new AssetSticker(null, R.drawable.emoji_139, 1, null), new AssetSticker(null, R.drawable.emoji_140, 1, null), new AssetSticker(null, R.drawable.emoji_141, 1, null), new AssetSticker(null, R.drawable.emoji_142, 1, null), new AssetSticker(null, R.drawable.emoji_143, 1, null), new AssetSticker(null, R.drawable.emoji_144, 1, null), new AssetSticker(null, R.drawable.emoji_145, 1, null), new AssetSticker(null, R.drawable.emoji_146, 1, null), new AssetSticker(null, R.drawable.emoji_147, 1, null), new AssetSticker(null, R.drawable.emoji_148, 1, null), new AssetSticker(null, R.drawable.emoji_149, 1, null), new AssetSticker(null, R.drawable.emoji_150, 1, null), new AssetSticker(null, R.drawable.emoji_151, 1, null), new AssetSticker(null, R.drawable.emoji_152, 1, null), new AssetSticker(null, R.drawable.emoji_153, 1, null), new AssetSticker(null, R.drawable.emoji_154, 1, null), new AssetSticker(null, R.drawable.emoji_155, 1, null), new AssetSticker(null, R.drawable.emoji_156, 1, null), new AssetSticker(null, R.drawable.emoji_157, 1, null), new AssetSticker(null, R.drawable.emoji_158, 1, null), new AssetSticker(null, R.drawable.emoji_159, 1, null), new AssetSticker(null, R.drawable.emoji_160, 1, null), new AssetSticker(null, R.drawable.emoji_161, 1, null), new AssetSticker(null, R.drawable.emoji_162, 1, null), new AssetSticker(null, R.drawable.emoji_163, 1, null), new AssetSticker(null, R.drawable.emoji_164, 1, null), new AssetSticker(null, R.drawable.emoji_165, 1, null), new AssetSticker(null, R.drawable.emoji_166, 1, null), new AssetSticker(null, R.drawable.emoji_167, 1, null), new AssetSticker(null, R.drawable.emoji_237, 1, null), new AssetSticker(null, R.drawable.emoji_240, 1, null), new AssetSticker(null, R.drawable.emoji_241, 1, null), new AssetSticker(null, R.drawable.emoji_242, 1, null), new AssetSticker(null, R.drawable.emoji_243, 1, null), new AssetSticker(null, R.drawable.emoji_244, 1, null), new AssetSticker(null, R.drawable.emoji_245, 1, null), new AssetSticker(null, R.drawable.emoji_246, 1, null), new AssetSticker(null, R.drawable.emoji_247, 1, null), new AssetSticker(null, R.drawable.emoji_248, 1, null), new AssetSticker(null, R.drawable.emoji_249, 1, null), new AssetSticker(null, R.drawable.emoji_250, 1, null), new AssetSticker(null, R.drawable.emoji_253, 1, null), new AssetSticker(null, R.drawable.emoji_254, 1, null), new AssetSticker(null, R.drawable.emoji_255, 1, null), new AssetSticker(null, R.drawable.emoji_259, 1, null), new AssetSticker(null, R.drawable.emoji_260, 1, null), new AssetSticker(null, R.drawable.emoji_422, 1, null), new AssetSticker(null, R.drawable.emoji_666, 1, null)});
        // The run emoji_123 to emoji_165, skipping emoji_133, repeats drawables that also appear
        // in EMOJI_FACE, each wrapped in its own new AssetSticker here.
        EMOJI_ANIMALS_NATURE = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.emoji_123, 1, null), new AssetSticker(null, R.drawable.emoji_124, 1, null), new AssetSticker(null, R.drawable.emoji_125, 1, null), new AssetSticker(null, R.drawable.emoji_126, 1, null), new AssetSticker(null, R.drawable.emoji_127, 1, null), new AssetSticker(null, R.drawable.emoji_128, 1, null), new AssetSticker(null, R.drawable.emoji_129, 1, null), new AssetSticker(null, R.drawable.emoji_130, 1, null), new AssetSticker(null, R.drawable.emoji_131, 1, null), new AssetSticker(null, R.drawable.emoji_132, 1, null), new AssetSticker(null, R.drawable.emoji_134, 1, null), new AssetSticker(null, R.drawable.emoji_135, 1, null), new AssetSticker(null, R.drawable.emoji_136, 1, null), new AssetSticker(null, R.drawable.emoji_137, 1, null), new AssetSticker(null, R.drawable.emoji_138, 1, null), new AssetSticker(null, R.drawable.emoji_139, 1, null), new AssetSticker(null, R.drawable.emoji_140, 1, null), new AssetSticker(null, R.drawable.emoji_141, 1, null), new AssetSticker(null, R.drawable.emoji_142, 1, null), new AssetSticker(null, R.drawable.emoji_143, 1, null), new AssetSticker(null, R.drawable.emoji_144, 1, null), new AssetSticker(null, R.drawable.emoji_145, 1, null), new AssetSticker(null, R.drawable.emoji_146, 1, null), new AssetSticker(null, R.drawable.emoji_147, 1, null), new AssetSticker(null, R.drawable.emoji_148, 1, null), new AssetSticker(null, R.drawable.emoji_149, 1, null), new AssetSticker(null, R.drawable.emoji_150, 1, null), new AssetSticker(null, R.drawable.emoji_151, 1, null), new AssetSticker(null, R.drawable.emoji_152, 1, null), new AssetSticker(null, R.drawable.emoji_153, 1, null), new AssetSticker(null, R.drawable.emoji_154, 1, null), new AssetSticker(null, R.drawable.emoji_155, 1, null), new AssetSticker(null, R.drawable.emoji_156, 1, null), new AssetSticker(null, R.drawable.emoji_157, 1, null), new AssetSticker(null, R.drawable.emoji_158, 1, null), new AssetSticker(null, R.drawable.emoji_159, 1, null), new AssetSticker(null, R.drawable.emoji_160, 1, null), new AssetSticker(null, R.drawable.emoji_161, 1, null), new AssetSticker(null, R.drawable.emoji_162, 1, null), new AssetSticker(null, R.drawable.emoji_163, 1, null), new AssetSticker(null, R.drawable.emoji_164, 1, null), new AssetSticker(null, R.drawable.emoji_165, 1, null), new AssetSticker(null, R.drawable.emoji_170, 1, null), new AssetSticker(null, R.drawable.emoji_171, 1, null), new AssetSticker(null, R.drawable.emoji_172, 1, null), new AssetSticker(null, R.drawable.emoji_175, 1, null), new AssetSticker(null, R.drawable.emoji_177, 1, null), new AssetSticker(null, R.drawable.emoji_178, 1, null), new AssetSticker(null, R.drawable.emoji_179, 1, null), new AssetSticker(null, R.drawable.emoji_180, 1, null), new AssetSticker(null, R.drawable.emoji_181, 1, null), new AssetSticker(null, R.drawable.emoji_182, 1, null), new AssetSticker(null, R.drawable.emoji_183, 1, null), new AssetSticker(null, R.drawable.emoji_184, 1, null), new AssetSticker(null, R.drawable.emoji_209, 1, null), new AssetSticker(null, R.drawable.emoji_212, 1, null), new AssetSticker(null, R.drawable.emoji_213, 1, null), new AssetSticker(null, R.drawable.emoji_214, 1, null), new AssetSticker(null, R.drawable.emoji_215, 1, null), new AssetSticker(null, R.drawable.emoji_216, 1, null), new AssetSticker(null, R.drawable.emoji_217, 1, null), new AssetSticker(null, R.drawable.emoji_218, 1, null), new AssetSticker(null, R.drawable.emoji_219, 1, null), new AssetSticker(null, R.drawable.emoji_220, 1, null), new AssetSticker(null, R.drawable.emoji_221, 1, null), new AssetSticker(null, R.drawable.emoji_222, 1, null), new AssetSticker(null, R.drawable.emoji_223, 1, null), new AssetSticker(null, R.drawable.emoji_224, 1, null), new AssetSticker(null, R.drawable.emoji_226, 1, null), new AssetSticker(null, R.drawable.emoji_227, 1, null), new AssetSticker(null, R.drawable.emoji_228, 1, null), new AssetSticker(null, R.drawable.emoji_229, 1, null), new AssetSticker(null, R.drawable.emoji_230, 1, null), new AssetSticker(null, R.drawable.emoji_231, 1, null), new AssetSticker(null, R.drawable.emoji_232, 1, null), new AssetSticker(null, R.drawable.emoji_233, 1, null), new AssetSticker(null, R.drawable.emoji_234, 1, null), new AssetSticker(null, R.drawable.emoji_261, 1, null), new AssetSticker(null, R.drawable.emoji_263, 1, null), new AssetSticker(null, R.drawable.emoji_264, 1, null), new AssetSticker(null, R.drawable.emoji_265, 1, null), new AssetSticker(null, R.drawable.emoji_266, 1, null), new AssetSticker(null, R.drawable.emoji_267, 1, null), new AssetSticker(null, R.drawable.emoji_268, 1, null), new AssetSticker(null, R.drawable.emoji_269, 1, null), new AssetSticker(null, R.drawable.emoji_270, 1, null), new AssetSticker(null, R.drawable.emoji_271, 1, null), new AssetSticker(null, R.drawable.emoji_272, 1, null), new AssetSticker(null, R.drawable.emoji_273, 1, null), new AssetSticker(null, R.drawable.emoji_274, 1, null), new AssetSticker(null, R.drawable.emoji_275, 1, null), new AssetSticker(null, R.drawable.emoji_357, 1, null), new AssetSticker(null, R.drawable.emoji_378, 1, null), new AssetSticker(null, R.drawable.emoji_379, 1, null), new AssetSticker(null, R.drawable.emoji_387, 1, null), new AssetSticker(null, R.drawable.emoji_388, 1, null), new AssetSticker(null, R.drawable.emoji_389, 1, null), new AssetSticker(null, R.drawable.emoji_391, 1, null), new AssetSticker(null, R.drawable.emoji_392, 1, null), new AssetSticker(null, R.drawable.emoji_395, 1, null), new AssetSticker(null, R.drawable.emoji_396, 1, null), new AssetSticker(null, R.drawable.emoji_397, 1, null), new AssetSticker(null, R.drawable.emoji_398, 1, null), new AssetSticker(null, R.drawable.emoji_399, 1, null), new AssetSticker(null, R.drawable.emoji_400, 1, null), new AssetSticker(null, R.drawable.emoji_401, 1, null), new AssetSticker(null, R.drawable.emoji_449, 1, null), new AssetSticker(null, R.drawable.emoji_450, 1, null)});
        // Twenty entries: emoji_199 to emoji_205, then emoji_210 and emoji_262, then the unbroken
        // run emoji_276 to emoji_286.
        EMOJI_FOOD_DRINK = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.emoji_199, 1, null), new AssetSticker(null, R.drawable.emoji_200, 1, null), new AssetSticker(null, R.drawable.emoji_201, 1, null), new AssetSticker(null, R.drawable.emoji_202, 1, null), new AssetSticker(null, R.drawable.emoji_203, 1, null), new AssetSticker(null, R.drawable.emoji_204, 1, null), new AssetSticker(null, R.drawable.emoji_205, 1, null), new AssetSticker(null, R.drawable.emoji_210, 1, null), new AssetSticker(null, R.drawable.emoji_262, 1, null), new AssetSticker(null, R.drawable.emoji_276, 1, null), new AssetSticker(null, R.drawable.emoji_277, 1, null), new AssetSticker(null, R.drawable.emoji_278, 1, null), new AssetSticker(null, R.drawable.emoji_279, 1, null), new AssetSticker(null, R.drawable.emoji_280, 1, null), new AssetSticker(null, R.drawable.emoji_281, 1, null), new AssetSticker(null, R.drawable.emoji_282, 1, null), new AssetSticker(null, R.drawable.emoji_283, 1, null), new AssetSticker(null, R.drawable.emoji_284, 1, null), new AssetSticker(null, R.drawable.emoji_285, 1, null), new AssetSticker(null, R.drawable.emoji_286, 1, null)});
        // Eighteen entries, starting with the run emoji_418 to emoji_428, which includes
        // emoji_422, also used in EMOJI_FACE.
        EMOJI_ACTIVITY = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.emoji_418, 1, null), new AssetSticker(null, R.drawable.emoji_419, 1, null), new AssetSticker(null, R.drawable.emoji_420, 1, null), new AssetSticker(null, R.drawable.emoji_421, 1, null), new AssetSticker(null, R.drawable.emoji_422, 1, null), new AssetSticker(null, R.drawable.emoji_423, 1, null), new AssetSticker(null, R.drawable.emoji_424, 1, null), new AssetSticker(null, R.drawable.emoji_425, 1, null), new AssetSticker(null, R.drawable.emoji_426, 1, null), new AssetSticker(null, R.drawable.emoji_427, 1, null), new AssetSticker(null, R.drawable.emoji_428, 1, null), new AssetSticker(null, R.drawable.emoji_647, 1, null), new AssetSticker(null, R.drawable.emoji_664, 1, null), new AssetSticker(null, R.drawable.emoji_733, 1, null), new AssetSticker(null, R.drawable.emoji_734, 1, null), new AssetSticker(null, R.drawable.emoji_739, 1, null), new AssetSticker(null, R.drawable.emoji_740, 1, null), new AssetSticker(null, R.drawable.emoji_741, 1, null)});
        // Thirteen entries, none of them contiguous with more than two neighbours, so each
        // drawable must be listed by name.
        EMOJI_TRAVEL_PLACES = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.emoji_631, 1, null), new AssetSticker(null, R.drawable.emoji_633, 1, null), new AssetSticker(null, R.drawable.emoji_635, 1, null), new AssetSticker(null, R.drawable.emoji_638, 1, null), new AssetSticker(null, R.drawable.emoji_640, 1, null), new AssetSticker(null, R.drawable.emoji_641, 1, null), new AssetSticker(null, R.drawable.emoji_642, 1, null), new AssetSticker(null, R.drawable.emoji_645, 1, null), new AssetSticker(null, R.drawable.emoji_646, 1, null), new AssetSticker(null, R.drawable.emoji_737, 1, null), new AssetSticker(null, R.drawable.emoji_738, 1, null), new AssetSticker(null, R.drawable.emoji_742, 1, null), new AssetSticker(null, R.drawable.emoji_745, 1, null)});
        // Eighteen entries beginning with the run emoji_563 to emoji_567.
        EMOJI_OBJECTS = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.emoji_563, 1, null), new AssetSticker(null, R.drawable.emoji_564, 1, null), new AssetSticker(null, R.drawable.emoji_565, 1, null), new AssetSticker(null, R.drawable.emoji_566, 1, null), new AssetSticker(null, R.drawable.emoji_567, 1, null), new AssetSticker(null, R.drawable.emoji_650, 1, null), new AssetSticker(null, R.drawable.emoji_651, 1, null), new AssetSticker(null, R.drawable.emoji_652, 1, null), new AssetSticker(null, R.drawable.emoji_654, 1, null), new AssetSticker(null, R.drawable.emoji_656, 1, null), new AssetSticker(null, R.drawable.emoji_673, 1, null), new AssetSticker(null, R.drawable.emoji_675, 1, null), new AssetSticker(null, R.drawable.emoji_676, 1, null), new AssetSticker(null, R.drawable.emoji_699, 1, null), new AssetSticker(null, R.drawable.emoji_743, 1, null), new AssetSticker(null, R.drawable.emoji_746, 1, null), new AssetSticker(null, R.drawable.emoji_747, 1, null), new AssetSticker(null, R.drawable.emoji_748, 1, null)});
        // Entries follow ascending emoji_ numbers and end with four tag drawables, tag04, tag13,
        // tag16 and tag19.
        EMOJI_SYMBOLS = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.emoji_256, 1, null), new AssetSticker(null, R.drawable.emoji_257, 1, null), new AssetSticker(null, R.drawable.emoji_258, 1, null), new AssetSticker(null, R.drawable.emoji_259, 1, null), new AssetSticker(null, R.drawable.emoji_280, 1, null), new AssetSticker(null, R.drawable.emoji_286, 1, null), new AssetSticker(null, R.drawable.emoji_447, 1, null), new AssetSticker(null, R.drawable.emoji_448, 1, null), new AssetSticker(null, R.drawable.emoji_474, 1, null), new AssetSticker(null, R.drawable.emoji_515, 1, null), new AssetSticker(null, R.drawable.emoji_516, 1, null), new AssetSticker(null, R.drawable.emoji_517, 1, null), new AssetSticker(null, R.drawable.emoji_531, 1, null), new AssetSticker(null, R.drawable.emoji_547, 1, null), new AssetSticker(null, R.drawable.emoji_550, 1, null), new AssetSticker(null, R.drawable.emoji_552, 1, null), new AssetSticker(null, R.drawable.emoji_558, 1, null), new AssetSticker(null, R.drawable.emoji_568, 1, null), new AssetSticker(null, R.drawable.emoji_594, 1, null), new AssetSticker(null, R.drawable.emoji_653, 1, null), new AssetSticker(null, R.drawable.emoji_655, 1, null), new AssetSticker(null, R.drawable.emoji_657, 1, null), new AssetSticker(null, R.drawable.emoji_658, 1, null), new AssetSticker(null, R.drawable.emoji_659, 1, null), new AssetSticker(null, R.drawable.emoji_660, 1, null), new AssetSticker(null, R.drawable.emoji_661, 1, null), new AssetSticker(null, R.drawable.emoji_663, 1, null), new AssetSticker(null, R.drawable.emoji_667, 1, null), new AssetSticker(null, R.drawable.emoji_668, 1, null), new AssetSticker(null, R.drawable.emoji_684, 1, null), new AssetSticker(null, R.drawable.emoji_699, 1, null), new AssetSticker(null, R.drawable.emoji_709, 1, null), new AssetSticker(null, R.drawable.emoji_711, 1, null), new AssetSticker(null, R.drawable.emoji_712, 1, null), new AssetSticker(null, R.drawable.emoji_713, 1, null), new AssetSticker(null, R.drawable.emoji_714, 1, null), new AssetSticker(null, R.drawable.emoji_715, 1, null), new AssetSticker(null, R.drawable.emoji_716, 1, null), new AssetSticker(null, R.drawable.emoji_717, 1, null), new AssetSticker(null, R.drawable.emoji_718, 1, null), new AssetSticker(null, R.drawable.emoji_719, 1, null), new AssetSticker(null, R.drawable.emoji_720, 1, null), new AssetSticker(null, R.drawable.emoji_721, 1, null), new AssetSticker(null, R.drawable.emoji_722, 1, null), new AssetSticker(null, R.drawable.emoji_723, 1, null), new AssetSticker(null, R.drawable.emoji_724, 1, null), new AssetSticker(null, R.drawable.emoji_725, 1, null), new AssetSticker(null, R.drawable.emoji_726, 1, null), new AssetSticker(null, R.drawable.emoji_727, 1, null), new AssetSticker(null, R.drawable.emoji_728, 1, null), new AssetSticker(null, R.drawable.emoji_729, 1, null), new AssetSticker(null, R.drawable.emoji_730, 1, null), new AssetSticker(null, R.drawable.emoji_733, 1, null), new AssetSticker(null, R.drawable.emoji_734, 1, null), new AssetSticker(null, R.drawable.emoji_736, 1, null), new AssetSticker(null, R.drawable.emoji_744, 1, null), new AssetSticker(null, R.drawable.emoji_750, 1, null), new AssetSticker(null, R.drawable.emoji_751, 1, null), new AssetSticker(null, R.drawable.emoji_752, 1, null), new AssetSticker(null, R.drawable.emoji_754, 1, null), new AssetSticker(null, R.drawable.emoji_755, 1, null), new AssetSticker(null, R.drawable.emoji_757, 1, null), new AssetSticker(null, R.drawable.emoji_758, 1, null), new AssetSticker(null, R.drawable.emoji_761, 1, null), new AssetSticker(null, R.drawable.emoji_762, 1, null), new AssetSticker(null, R.drawable.emoji_763, 1, null), new AssetSticker(null, R.drawable.emoji_764, 1, null), new AssetSticker(null, R.drawable.emoji_765, 1, null), new AssetSticker(null, R.drawable.emoji_766, 1, null), new AssetSticker(null, R.drawable.emoji_771, 1, null), new AssetSticker(null, R.drawable.emoji_772, 1, null), new AssetSticker(null, R.drawable.emoji_773, 1, null), new AssetSticker(null, R.drawable.emoji_777, 1, null), new AssetSticker(null, R.drawable.emoji_778, 1, null), new AssetSticker(null, R.drawable.emoji_781, 1, null), new AssetSticker(null, R.drawable.emoji_782, 1, null), new AssetSticker(null, R.drawable.emoji_783, 1, null), new AssetSticker(null, R.drawable.emoji_784, 1, null), new AssetSticker(null, R.drawable.emoji_785, 1, null), new AssetSticker(null, R.drawable.emoji_786, 1, null), new AssetSticker(null, R.drawable.emoji_787, 1, null), new AssetSticker(null, R.drawable.emoji_788, 1, null), new AssetSticker(null, R.drawable.emoji_789, 1, null), new AssetSticker(null, R.drawable.emoji_790, 1, null), new AssetSticker(null, R.drawable.emoji_790, 1, null), new AssetSticker(null, R.drawable.emoji_791, 1, null), new AssetSticker(null, R.drawable.emoji_792, 1, null), new AssetSticker(null, R.drawable.emoji_793, 1, null), new AssetSticker(null, R.drawable.emoji_794, 1, null), new AssetSticker(null, R.drawable.emoji_795, 1, null), new AssetSticker(null, R.drawable.emoji_796, 1, null), new AssetSticker(null, R.drawable.emoji_798, 1, null), new AssetSticker(null, R.drawable.emoji_800, 1, null), new AssetSticker(null, R.drawable.emoji_800, 1, null), new AssetSticker(null, R.drawable.emoji_801, 1, null), new AssetSticker(null, R.drawable.emoji_802, 1, null), new AssetSticker(null, R.drawable.emoji_806, 1, null), new AssetSticker(null, R.drawable.tag04, 1, null), new AssetSticker(null, R.drawable.tag13, 1, null), new AssetSticker(null, R.drawable.tag16, 1, null), new AssetSticker(null, R.drawable.tag19, 1, null)});
        // flag_01 to flag_80 with flag_51 absent, which gives 79 entries in number order.
        EMOJI_FLAG = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.flag_01, 1, null), new AssetSticker(null, R.drawable.flag_02, 1, null), new AssetSticker(null, R.drawable.flag_03, 1, null), new AssetSticker(null, R.drawable.flag_04, 1, null), new AssetSticker(null, R.drawable.flag_05, 1, null), new AssetSticker(null, R.drawable.flag_06, 1, null), new AssetSticker(null, R.drawable.flag_07, 1, null), new AssetSticker(null, R.drawable.flag_08, 1, null), new AssetSticker(null, R.drawable.flag_09, 1, null), new AssetSticker(null, R.drawable.flag_10, 1, null), new AssetSticker(null, R.drawable.flag_11, 1, null), new AssetSticker(null, R.drawable.flag_12, 1, null), new AssetSticker(null, R.drawable.flag_13, 1, null), new AssetSticker(null, R.drawable.flag_14, 1, null), new AssetSticker(null, R.drawable.flag_15, 1, null), new AssetSticker(null, R.drawable.flag_16, 1, null), new AssetSticker(null, R.drawable.flag_17, 1, null), new AssetSticker(null, R.drawable.flag_18, 1, null), new AssetSticker(null, R.drawable.flag_19, 1, null), new AssetSticker(null, R.drawable.flag_20, 1, null), new AssetSticker(null, R.drawable.flag_21, 1, null), new AssetSticker(null, R.drawable.flag_22, 1, null), new AssetSticker(null, R.drawable.flag_23, 1, null), new AssetSticker(null, R.drawable.flag_24, 1, null), new AssetSticker(null, R.drawable.flag_25, 1, null), new AssetSticker(null, R.drawable.flag_26, 1, null), new AssetSticker(null, R.drawable.flag_27, 1, null), new AssetSticker(null, R.drawable.flag_28, 1, null), new AssetSticker(null, R.drawable.flag_29, 1, null), new AssetSticker(null, R.drawable.flag_30, 1, null), new AssetSticker(null, R.drawable.flag_31, 1, null), new AssetSticker(null, R.drawable.flag_32, 1, null), new AssetSticker(null, R.drawable.flag_33, 1, null), new AssetSticker(null, R.drawable.flag_34, 1, null), new AssetSticker(null, R.drawable.flag_35, 1, null), new AssetSticker(null, R.drawable.flag_36, 1, null), new AssetSticker(null, R.drawable.flag_37, 1, null), new AssetSticker(null, R.drawable.flag_38, 1, null), new AssetSticker(null, R.drawable.flag_39, 1, null), new AssetSticker(null, R.drawable.flag_40, 1, null), new AssetSticker(null, R.drawable.flag_41, 1, null), new AssetSticker(null, R.drawable.flag_42, 1, null), new AssetSticker(null, R.drawable.flag_43, 1, null), new AssetSticker(null, R.drawable.flag_44, 1, null), new AssetSticker(null, R.drawable.flag_45, 1, null), new AssetSticker(null, R.drawable.flag_46, 1, null), new AssetSticker(null, R.drawable.flag_47, 1, null), new AssetSticker(null, R.drawable.flag_48, 1, null), new AssetSticker(null, R.drawable.flag_49, 1, null), new AssetSticker(null, R.drawable.flag_50, 1, null), new AssetSticker(null, R.drawable.flag_52, 1, null), new AssetSticker(null, R.drawable.flag_53, 1, null), new AssetSticker(null, R.drawable.flag_54, 1, null), new AssetSticker(null, R.drawable.flag_55, 1, null), new AssetSticker(null, R.drawable.flag_56, 1, null), new AssetSticker(null, R.drawable.flag_57, 1, null), new AssetSticker(null, R.drawable.flag_58, 1, null), new AssetSticker(null, R.drawable.flag_59, 1, null), new AssetSticker(null, R.drawable.flag_60, 1, null), new AssetSticker(null, R.drawable.flag_61, 1, null), new AssetSticker(null, R.drawable.flag_62, 1, null), new AssetSticker(null, R.drawable.flag_63, 1, null), new AssetSticker(null, R.drawable.flag_64, 1, null), new AssetSticker(null, R.drawable.flag_65, 1, null), new AssetSticker(null, R.drawable.flag_66, 1, null), new AssetSticker(null, R.drawable.flag_67, 1, null), new AssetSticker(null, R.drawable.flag_68, 1, null), new AssetSticker(null, R.drawable.flag_69, 1, null), new AssetSticker(null, R.drawable.flag_70, 1, null), new AssetSticker(null, R.drawable.flag_71, 1, null), new AssetSticker(null, R.drawable.flag_72, 1, null), new AssetSticker(null, R.drawable.flag_73, 1, null), new AssetSticker(null, R.drawable.flag_74, 1, null), new AssetSticker(null, R.drawable.flag_75, 1, null), new AssetSticker(null, R.drawable.flag_76, 1, null), new AssetSticker(null, R.drawable.flag_77, 1, null), new AssetSticker(null, R.drawable.flag_78, 1, null), new AssetSticker(null, R.drawable.flag_79, 1, null), new AssetSticker(null, R.drawable.flag_80, 1, null)});
        // Eleven entries: monster_06, monster_08 and monster_10 do not appear between monster_01
        // and monster_14.
        FUN_MONSTER = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.monster_01, 1, null), new AssetSticker(null, R.drawable.monster_02, 1, null), new AssetSticker(null, R.drawable.monster_03, 1, null), new AssetSticker(null, R.drawable.monster_04, 1, null), new AssetSticker(null, R.drawable.monster_05, 1, null), new AssetSticker(null, R.drawable.monster_07, 1, null), new AssetSticker(null, R.drawable.monster_09, 1, null), new AssetSticker(null, R.drawable.monster_11, 1, null), new AssetSticker(null, R.drawable.monster_12, 1, null), new AssetSticker(null, R.drawable.monster_13, 1, null), new AssetSticker(null, R.drawable.monster_14, 1, null)});
        // love_ drawables from 01 to 55, with 12, 15 and 50 to 52 absent, followed by love_bird_01
        // to love_bird_08, all in one list.
        LOVE_HEARTS = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.love_01, 1, null), new AssetSticker(null, R.drawable.love_02, 1, null), new AssetSticker(null, R.drawable.love_03, 1, null), new AssetSticker(null, R.drawable.love_04, 1, null), new AssetSticker(null, R.drawable.love_05, 1, null), new AssetSticker(null, R.drawable.love_06, 1, null), new AssetSticker(null, R.drawable.love_07, 1, null), new AssetSticker(null, R.drawable.love_08, 1, null), new AssetSticker(null, R.drawable.love_09, 1, null), new AssetSticker(null, R.drawable.love_10, 1, null), new AssetSticker(null, R.drawable.love_11, 1, null), new AssetSticker(null, R.drawable.love_13, 1, null), new AssetSticker(null, R.drawable.love_14, 1, null), new AssetSticker(null, R.drawable.love_16, 1, null), new AssetSticker(null, R.drawable.love_17, 1, null), new AssetSticker(null, R.drawable.love_18, 1, null), new AssetSticker(null, R.drawable.love_19, 1, null), new AssetSticker(null, R.drawable.love_20, 1, null), new AssetSticker(null, R.drawable.love_21, 1, null), new AssetSticker(null, R.drawable.love_22, 1, null), new AssetSticker(null, R.drawable.love_23, 1, null), new AssetSticker(null, R.drawable.love_24, 1, null), new AssetSticker(null, R.drawable.love_25, 1, null), new AssetSticker(null, R.drawable.love_26, 1, null), new AssetSticker(null, R.drawable.love_27, 1, null), new AssetSticker(null, R.drawable.love_28, 1, null), new AssetSticker(null, R.drawable.love_29, 1, null), new AssetSticker(null, R.drawable.love_30, 1, null), new AssetSticker(null, R.drawable.love_31, 1, null), new AssetSticker(null, R.drawable.love_32, 1, null), new AssetSticker(null, R.drawable.love_33, 1, null), new AssetSticker(null, R.drawable.love_34, 1, null), new AssetSticker(null, R.drawable.love_35, 1, null), new AssetSticker(null, R.drawable.love_36, 1, null), new AssetSticker(null, R.drawable.love_37, 1, null), new AssetSticker(null, R.drawable.love_38, 1, null), new AssetSticker(null, R.drawable.love_39, 1, null), new AssetSticker(null, R.drawable.love_40, 1, null), new AssetSticker(null, R.drawable.love_41, 1, null), new AssetSticker(null, R.drawable.love_42, 1, null), new AssetSticker(null, R.drawable.love_43, 1, null), new AssetSticker(null, R.drawable.love_44, 1, null), new AssetSticker(null, R.drawable.love_45, 1, null), new AssetSticker(null, R.drawable.love_46, 1, null), new AssetSticker(null, R.drawable.love_47, 1, null), new AssetSticker(null, R.drawable.love_48, 1, null), new AssetSticker(null, R.drawable.love_49, 1, null), new AssetSticker(null, R.drawable.love_53, 1, null), new AssetSticker(null, R.drawable.love_54, 1, null), new AssetSticker(null, R.drawable.love_55, 1, null), new AssetSticker(null, R.drawable.love_bird_01, 1, null), new AssetSticker(null, R.drawable.love_bird_02, 1, null), new AssetSticker(null, R.drawable.love_bird_03, 1, null), new AssetSticker(null, R.drawable.love_bird_04, 1, null), new AssetSticker(null, R.drawable.love_bird_05, 1, null), new AssetSticker(null, R.drawable.love_bird_06, 1, null), new AssetSticker(null, R.drawable.love_bird_07, 1, null), new AssetSticker(null, R.drawable.love_bird_08, 1, null)});
        // Fifteen unicorn drawables, with unicorn_007, unicorn_009 to unicorn_011, unicorn_013 and
        // unicorn_014 absent.
        MISCELLANEOUS_UNICORNS = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.unicorn_001, 1, null), new AssetSticker(null, R.drawable.unicorn_002, 1, null), new AssetSticker(null, R.drawable.unicorn_003, 1, null), new AssetSticker(null, R.drawable.unicorn_004, 1, null), new AssetSticker(null, R.drawable.unicorn_005, 1, null), new AssetSticker(null, R.drawable.unicorn_006, 1, null), new AssetSticker(null, R.drawable.unicorn_008, 1, null), new AssetSticker(null, R.drawable.unicorn_012, 1, null), new AssetSticker(null, R.drawable.unicorn_015, 1, null), new AssetSticker(null, R.drawable.unicorn_016, 1, null), new AssetSticker(null, R.drawable.unicorn_017, 1, null), new AssetSticker(null, R.drawable.unicorn_018, 1, null), new AssetSticker(null, R.drawable.unicorn_019, 1, null), new AssetSticker(null, R.drawable.unicorn_020, 1, null), new AssetSticker(null, R.drawable.unicorn_021, 1, null)});
        // The one contiguous run in this block, comic_01 to comic_28 with nothing skipped.
        RETRO_COMICS = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.comic_01, 1, null), new AssetSticker(null, R.drawable.comic_02, 1, null), new AssetSticker(null, R.drawable.comic_03, 1, null), new AssetSticker(null, R.drawable.comic_04, 1, null), new AssetSticker(null, R.drawable.comic_05, 1, null), new AssetSticker(null, R.drawable.comic_06, 1, null), new AssetSticker(null, R.drawable.comic_07, 1, null), new AssetSticker(null, R.drawable.comic_08, 1, null), new AssetSticker(null, R.drawable.comic_09, 1, null), new AssetSticker(null, R.drawable.comic_10, 1, null), new AssetSticker(null, R.drawable.comic_11, 1, null), new AssetSticker(null, R.drawable.comic_12, 1, null), new AssetSticker(null, R.drawable.comic_13, 1, null), new AssetSticker(null, R.drawable.comic_14, 1, null), new AssetSticker(null, R.drawable.comic_15, 1, null), new AssetSticker(null, R.drawable.comic_16, 1, null), new AssetSticker(null, R.drawable.comic_17, 1, null), new AssetSticker(null, R.drawable.comic_18, 1, null), new AssetSticker(null, R.drawable.comic_19, 1, null), new AssetSticker(null, R.drawable.comic_20, 1, null), new AssetSticker(null, R.drawable.comic_21, 1, null), new AssetSticker(null, R.drawable.comic_22, 1, null), new AssetSticker(null, R.drawable.comic_23, 1, null), new AssetSticker(null, R.drawable.comic_24, 1, null), new AssetSticker(null, R.drawable.comic_25, 1, null), new AssetSticker(null, R.drawable.comic_26, 1, null), new AssetSticker(null, R.drawable.comic_27, 1, null), new AssetSticker(null, R.drawable.comic_28, 1, null)});
        // Twenty numbered snap_ drawables, then named parts that mostly come in left ear, right
        // ear and nose or muzzle triples, then snap_rainbow_0 to snap_rainbow_5.
        SNAP_ANIMALS_1 = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.snap_007, 1, null), new AssetSticker(null, R.drawable.snap_008, 1, null), new AssetSticker(null, R.drawable.snap_009, 1, null), new AssetSticker(null, R.drawable.snap_010, 1, null), new AssetSticker(null, R.drawable.snap_011, 1, null), new AssetSticker(null, R.drawable.snap_012, 1, null), new AssetSticker(null, R.drawable.snap_013, 1, null), new AssetSticker(null, R.drawable.snap_057, 1, null), new AssetSticker(null, R.drawable.snap_058, 1, null), new AssetSticker(null, R.drawable.snap_059, 1, null), new AssetSticker(null, R.drawable.snap_063, 1, null), new AssetSticker(null, R.drawable.snap_064, 1, null), new AssetSticker(null, R.drawable.snap_065, 1, null), new AssetSticker(null, R.drawable.snap_069, 1, null), new AssetSticker(null, R.drawable.snap_125, 1, null), new AssetSticker(null, R.drawable.snap_127, 1, null), new AssetSticker(null, R.drawable.snap_128, 1, null), new AssetSticker(null, R.drawable.snap_132, 1, null), new AssetSticker(null, R.drawable.snap_133, 1, null), new AssetSticker(null, R.drawable.snap_134, 1, null), new AssetSticker(null, R.drawable.snap_bunny_ear_left, 1, null), new AssetSticker(null, R.drawable.snap_bunny_ear_right, 1, null), new AssetSticker(null, R.drawable.snap_bunny_nose, 1, null), new AssetSticker(null, R.drawable.snap_cat_ear_left_01, 1, null), new AssetSticker(null, R.drawable.snap_cat_ear_right_01, 1, null), new AssetSticker(null, R.drawable.snap_cat_nose_01, 1, null), new AssetSticker(null, R.drawable.snap_cat_ear_left, 1, null), new AssetSticker(null, R.drawable.snap_cat_ear_right, 1, null), new AssetSticker(null, R.drawable.snap_cat_muzzle, 1, null), new AssetSticker(null, R.drawable.snap_dalmatian_ear_left, 1, null), new AssetSticker(null, R.drawable.snap_dalmatian_ear_right, 1, null), new AssetSticker(null, R.drawable.snap_dalmatian_nose, 1, null), new AssetSticker(null, R.drawable.snap_dash_ear_left, 1, null), new AssetSticker(null, R.drawable.snap_dash_ear_right, 1, null), new AssetSticker(null, R.drawable.snap_dash_ose, 1, null), new AssetSticker(null, R.drawable.snap_dog_ear_left, 1, null), new AssetSticker(null, R.drawable.snap_dog_ear_right, 1, null), new AssetSticker(null, R.drawable.snap_dog_muzzle, 1, null), new AssetSticker(null, R.drawable.snap_dog_tongue, 1, null), new AssetSticker(null, R.drawable.snap_fox_tongue, 1, null), new AssetSticker(null, R.drawable.snap_yorkie_tongue, 1, null), new AssetSticker(null, R.drawable.snap_rainbow_0, 1, null), new AssetSticker(null, R.drawable.snap_rainbow_1, 1, null), new AssetSticker(null, R.drawable.snap_rainbow_2, 1, null), new AssetSticker(null, R.drawable.snap_rainbow_3, 1, null), new AssetSticker(null, R.drawable.snap_rainbow_4, 1, null), new AssetSticker(null, R.drawable.snap_rainbow_5, 1, null)});
        // Thirty numbered snap_ drawables, mostly in runs of three, followed by the snap_hera left
        // ear, right ear and nose triple.
        SNAP_ANIMALS_2 = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.snap_017, 1, null), new AssetSticker(null, R.drawable.snap_018, 1, null), new AssetSticker(null, R.drawable.snap_019, 1, null), new AssetSticker(null, R.drawable.snap_023, 1, null), new AssetSticker(null, R.drawable.snap_024, 1, null), new AssetSticker(null, R.drawable.snap_025, 1, null), new AssetSticker(null, R.drawable.snap_028, 1, null), new AssetSticker(null, R.drawable.snap_029, 1, null), new AssetSticker(null, R.drawable.snap_030, 1, null), new AssetSticker(null, R.drawable.snap_041, 1, null), new AssetSticker(null, R.drawable.snap_042, 1, null), new AssetSticker(null, R.drawable.snap_043, 1, null), new AssetSticker(null, R.drawable.snap_050, 1, null), new AssetSticker(null, R.drawable.snap_051, 1, null), new AssetSticker(null, R.drawable.snap_052, 1, null), new AssetSticker(null, R.drawable.snap_099, 1, null), new AssetSticker(null, R.drawable.snap_100, 1, null), new AssetSticker(null, R.drawable.snap_101, 1, null), new AssetSticker(null, R.drawable.snap_105, 1, null), new AssetSticker(null, R.drawable.snap_106, 1, null), new AssetSticker(null, R.drawable.snap_107, 1, null), new AssetSticker(null, R.drawable.snap_108, 1, null), new AssetSticker(null, R.drawable.snap_109, 1, null), new AssetSticker(null, R.drawable.snap_110, 1, null), new AssetSticker(null, R.drawable.snap_113, 1, null), new AssetSticker(null, R.drawable.snap_114, 1, null), new AssetSticker(null, R.drawable.snap_115, 1, null), new AssetSticker(null, R.drawable.snap_116, 1, null), new AssetSticker(null, R.drawable.snap_117, 1, null), new AssetSticker(null, R.drawable.snap_120, 1, null), new AssetSticker(null, R.drawable.snap_hera_ear_left, 1, null), new AssetSticker(null, R.drawable.snap_hera_ear_right, 1, null), new AssetSticker(null, R.drawable.snap_hera_nose, 1, null)});
        // Thirteen cat_ drawables first, then numbered snap_ drawables, ending with the snap_dog
        // triple whose names carry a trailing 6.
        SNAP_ANIMALS_3 = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.cat_001, 1, null), new AssetSticker(null, R.drawable.cat_002, 1, null), new AssetSticker(null, R.drawable.cat_003, 1, null), new AssetSticker(null, R.drawable.cat_004, 1, null), new AssetSticker(null, R.drawable.cat_005, 1, null), new AssetSticker(null, R.drawable.cat_006, 1, null), new AssetSticker(null, R.drawable.cat_007, 1, null), new AssetSticker(null, R.drawable.cat_008, 1, null), new AssetSticker(null, R.drawable.cat_010, 1, null), new AssetSticker(null, R.drawable.cat_011, 1, null), new AssetSticker(null, R.drawable.cat_017, 1, null), new AssetSticker(null, R.drawable.cat_018, 1, null), new AssetSticker(null, R.drawable.cat_019, 1, null), new AssetSticker(null, R.drawable.snap_001, 1, null), new AssetSticker(null, R.drawable.snap_002, 1, null), new AssetSticker(null, R.drawable.snap_003, 1, null), new AssetSticker(null, R.drawable.snap_090, 1, null), new AssetSticker(null, R.drawable.snap_091, 1, null), new AssetSticker(null, R.drawable.snap_092, 1, null), new AssetSticker(null, R.drawable.snap_096, 1, null), new AssetSticker(null, R.drawable.snap_097, 1, null), new AssetSticker(null, R.drawable.snap_098, 1, null), new AssetSticker(null, R.drawable.snap_135, 1, null), new AssetSticker(null, R.drawable.snap_151, 1, null), new AssetSticker(null, R.drawable.snap_152, 1, null), new AssetSticker(null, R.drawable.snap_dog_ear_left6, 1, null), new AssetSticker(null, R.drawable.snap_dog_ear_right6, 1, null), new AssetSticker(null, R.drawable.snap_dog_muzzle6, 1, null)});
        // snap_emerald_tiara first, then snap_flower_002 to snap_flower_010, then the flower
        // crowns, with the two tiara drawables last.
        SNAP_CROWNS = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.snap_emerald_tiara, 1, null), new AssetSticker(null, R.drawable.snap_flower_002, 1, null), new AssetSticker(null, R.drawable.snap_flower_003, 1, null), new AssetSticker(null, R.drawable.snap_flower_004, 1, null), new AssetSticker(null, R.drawable.snap_flower_005, 1, null), new AssetSticker(null, R.drawable.snap_flower_006, 1, null), new AssetSticker(null, R.drawable.snap_flower_007, 1, null), new AssetSticker(null, R.drawable.snap_flower_008, 1, null), new AssetSticker(null, R.drawable.snap_flower_009, 1, null), new AssetSticker(null, R.drawable.snap_flower_010, 1, null), new AssetSticker(null, R.drawable.snap_flower_crown_0, 1, null), new AssetSticker(null, R.drawable.snap_flower_crown_1, 1, null), new AssetSticker(null, R.drawable.snap_flower_crown_2, 1, null), new AssetSticker(null, R.drawable.snap_flower_crown_4, 1, null), new AssetSticker(null, R.drawable.snap_flower_crown_5, 1, null), new AssetSticker(null, R.drawable.snap_flower_crown_6, 1, null), new AssetSticker(null, R.drawable.snap_flower_crown_7, 1, null), new AssetSticker(null, R.drawable.snap_flower_crown_8, 1, null), new AssetSticker(null, R.drawable.snap_flower_crown_9, 1, null), new AssetSticker(null, R.drawable.snap_flower_crown_10, 1, null), new AssetSticker(null, R.drawable.snap_flower_crown_11, 1, null), new AssetSticker(null, R.drawable.snap_flower_crown_18, 1, null), new AssetSticker(null, R.drawable.snap_flower_crown_19, 1, null), new AssetSticker(null, R.drawable.snap_flower_crown_20, 1, null), new AssetSticker(null, R.drawable.snap_flower_crown_21, 1, null), new AssetSticker(null, R.drawable.snap_flower_crown_22, 1, null), new AssetSticker(null, R.drawable.snap_flower_tiara, 1, null), new AssetSticker(null, R.drawable.snap_tiara_0, 1, null), new AssetSticker(null, R.drawable.snap_tiara_2, 1, null)});
        // Nine careyes_ drawables, four numbered snap_ drawables, then the named left and right
        // eye and tear pairs.
        SNAP_EYES = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.careyes_001, 1, null), new AssetSticker(null, R.drawable.careyes_002, 1, null), new AssetSticker(null, R.drawable.careyes_003, 1, null), new AssetSticker(null, R.drawable.careyes_006, 1, null), new AssetSticker(null, R.drawable.careyes_008, 1, null), new AssetSticker(null, R.drawable.careyes_013, 1, null), new AssetSticker(null, R.drawable.careyes_015, 1, null), new AssetSticker(null, R.drawable.careyes_019, 1, null), new AssetSticker(null, R.drawable.careyes_021, 1, null), new AssetSticker(null, R.drawable.snap_084, 1, null), new AssetSticker(null, R.drawable.snap_086, 1, null), new AssetSticker(null, R.drawable.snap_118, 1, null), new AssetSticker(null, R.drawable.snap_119, 1, null), new AssetSticker(null, R.drawable.snap_eye_left, 1, null), new AssetSticker(null, R.drawable.snap_eye_right, 1, null), new AssetSticker(null, R.drawable.snap_tears_1_left, 1, null), new AssetSticker(null, R.drawable.snap_tears_1_right, 1, null), new AssetSticker(null, R.drawable.snap_tears_2_left, 1, null), new AssetSticker(null, R.drawable.snap_tears_2_right, 1, null)});
        // Twenty-three numbered snap_ drawables from snap_031 to snap_083. This is the last list
        // assigned, so all lists exist when the map below is built.
        SNAP_ACCESSORIES = CollectionsKt.arrayListOf(new AssetSticker[]{new AssetSticker(null, R.drawable.snap_031, 1, null), new AssetSticker(null, R.drawable.snap_032, 1, null), new AssetSticker(null, R.drawable.snap_033, 1, null), new AssetSticker(null, R.drawable.snap_034, 1, null), new AssetSticker(null, R.drawable.snap_035, 1, null), new AssetSticker(null, R.drawable.snap_036, 1, null), new AssetSticker(null, R.drawable.snap_037, 1, null), new AssetSticker(null, R.drawable.snap_038, 1, null), new AssetSticker(null, R.drawable.snap_039, 1, null), new AssetSticker(null, R.drawable.snap_040, 1, null), new AssetSticker(null, R.drawable.snap_055, 1, null), new AssetSticker(null, R.drawable.snap_056, 1, null), new AssetSticker(null, R.drawable.snap_071, 1, null), new AssetSticker(null, R.drawable.snap_072, 1, null), new AssetSticker(null, R.drawable.snap_073, 1, null), new AssetSticker(null, R.drawable.snap_075, 1, null), new AssetSticker(null, R.drawable.snap_076, 1, null), new AssetSticker(null, R.drawable.snap_077, 1, null), new AssetSticker(null, R.drawable.snap_078, 1, null), new AssetSticker(null, R.drawable.snap_079, 1, null), new AssetSticker(null, R.drawable.snap_080, 1, null), new AssetSticker(null, R.drawable.snap_081, 1, null), new AssetSticker(null, R.drawable.snap_083, 1, null)});
        // Each pair uses the same id twice, once as the map key and once inside the collection,
        // and gets its display name from a string resource id. Changing one id without the other
        // makes the key and the collection disagree. The map is assigned last, after every list
        // and id above exists, and holds exactly eighteen entries, one per first-group id.
        COLLECTIONS_MAP = MapsKt.hashMapOf(
                TuplesKt.to(COLLECTION_ID_EMOJI_FACE, new AssetStickerCollection(COLLECTION_ID_EMOJI_FACE, EMOJI_FACE, null, R.string.collection_name_emoji_smiley, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_EMOJI_ANIMALS_NATURE, new AssetStickerCollection(COLLECTION_ID_EMOJI_ANIMALS_NATURE, EMOJI_ANIMALS_NATURE, null, R.string.collection_name_emoji_animals, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_EMOJI_FOOD_DRINK, new AssetStickerCollection(COLLECTION_ID_EMOJI_FOOD_DRINK, EMOJI_FOOD_DRINK, null, R.string.collection_name_emoji_food, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_EMOJI_ACTIVITY, new AssetStickerCollection(COLLECTION_ID_EMOJI_ACTIVITY, EMOJI_ACTIVITY, null, R.string.collection_name_emoji_activity, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_EMOJI_TRAVEL_PLACES, new AssetStickerCollection(COLLECTION_ID_EMOJI_TRAVEL_PLACES, EMOJI_TRAVEL_PLACES, null, R.string.collection_name_emoji_travel, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_EMOJI_OBJECTS, new AssetStickerCollection(COLLECTION_ID_EMOJI_OBJECTS, EMOJI_OBJECTS, null, R.string.collection_name_emoji_objects, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_EMOJI_SYMBOLS, new AssetStickerCollection(COLLECTION_ID_EMOJI_SYMBOLS, EMOJI_SYMBOLS, null, R.string.collection_name_emoji_symbols, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_EMOJI_FLAG, new AssetStickerCollection(COLLECTION_ID_EMOJI_FLAG, EMOJI_FLAG, null, R.string.collection_name_emoji_flags, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_FUN_MONSTER, new AssetStickerCollection(COLLECTION_ID_FUN_MONSTER, FUN_MONSTER, null, R.string.collection_name_fun_monsters, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_LOVE_HEARTS, new AssetStickerCollection(COLLECTION_ID_LOVE_HEARTS, LOVE_HEARTS, null, R.string.collection_name_love_hearts, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_MISCELLANEOUS_UNICORNS, new AssetStickerCollection(COLLECTION_ID_MISCELLANEOUS_UNICORNS, MISCELLANEOUS_UNICORNS, null, R.string.collection_name_miscellaneous_unicorn, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_RETRO_COMICS, new AssetStickerCollection(COLLECTION_ID_RETRO_COMICS, RETRO_COMICS, null, R.string.collection_name_retro_comics, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_SNAP_ANIMALS_1, new AssetStickerCollection(COLLECTION_ID_SNAP_ANIMALS_1, SNAP_ANIMALS_1, null, R.string.collection_name_snap_animals_1, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_SNAP_ANIMALS_2, new AssetStickerCollection(COLLECTION_ID_SNAP_ANIMALS_2, SNAP_ANIMALS_2, null, R.string.collection_name_snap_animals_2, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_SNAP_ANIMALS_3, new AssetStickerCollection(COLLECTION_ID_SNAP_ANIMALS_3, SNAP_ANIMALS_3, null, R.string.collection_name_snap_animals_3, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_SNAP_CROWNS, new AssetStickerCollection(COLLECTION_ID_SNAP_CROWNS, SNAP_CROWNS, null, R.string.collection_name_snap_crowns, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_SNAP_EYES, new AssetStickerCollection(COLLECTION_ID_SNAP_EYES, SNAP_EYES, null, R.string.collection_name_snap_eyes, false, 20, null)),
                TuplesKt.to(COLLECTION_ID_SNAP_ACCESSORIES, new AssetStickerCollection(COLLECTION_ID_SNAP_ACCESSORIES, SNAP_ACCESSORIES, null, R.string.collection_name_snap_accessories, false, 20, null)));
    }
}
