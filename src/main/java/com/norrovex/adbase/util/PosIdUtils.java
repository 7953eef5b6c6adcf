/*
 * Converts between vendor-qualified position ids of the form vendor~adId and the ADStratifiedEntry
 * lists used for each slot. Remote ids arrive as ADIdModel lists and are mapped to a vendor string
 * through the SDK builder's vendor map from InitializeManager. Local ids come from each vendor
 * builder's per-channel arrays, chosen by the APK channel with a fallback to the default channel.
 * Each resulting entry keeps two parallel lists, ids and jumps, whose indexes must stay aligned.
 * fetchEntry reverses generatePosId by splitting at the first separator.
 */
package com.norrovex.adbase.util;

import android.text.TextUtils;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.ADVendorBuilder;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.model.ADIdModel;
import com.norrovex.adbase.model.ADLocalEntry;
import com.norrovex.adbase.model.ADStratifiedEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.type.ADType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PosIdUtils {

    /**
     * Joins vendor and ad id; because fetchEntry splits at the first occurrence, a vendor string
     * must not contain it, while an ad id may.
     */
    public static final String SEPARATOR = "~";

    /**
     * Returns null for null or empty input, or when no separator is present; otherwise it splits
     * at the first "~", so "v1~ab~c" yields vendor "v1" and id "ab~c", and "~x" yields an empty
     * vendor.
     */
    public static ADVendorEntry fetchEntry(String posId) {
        if (TextUtils.isEmpty(posId)) {
            return null;
        }
        final int index = posId.indexOf(SEPARATOR);
        if (index == -1) {
            return null;
        }
        String vendorType = posId.substring(0, index);
        String id = posId.substring(index + 1);
        return new ADVendorEntry(vendorType, id);
    }

    /**
     * Drops each id whose vendor, found through the builder's vendor map, doesn't support
     * multiple processes; an id with no vendor is dropped too.
     */
    public static void filterMultiProcessInvalidIds(List<ADIdModel> list) {
        // A null or empty list is left unchanged.
        if (isIdsAvailable(list)) {
            ADSDKBuilder sdkBuilder = InitializeManager.getInstance().getSDKBuilder();
            HashMap<String, String> map = sdkBuilder.getVendorImplMapping();
            Iterator<ADIdModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                ADIdModel idModel = iterator.next();
                // A null map or an unmapped adType leaves vendorClassName null; equals(null) is
                // false for every vendor, so that id is removed.
                String vendorClassName = map == null ? null : map.get(idModel.adType);
                boolean supportMultiProcess = false;
                // Scans every vendor without breaking, so when several share the class name the
                // last one's flag wins.
                for (IVendor vendor : sdkBuilder.getVendors()) {
                    if (vendor.getADVendorClassName().equals(vendorClassName)) {
                        supportMultiProcess = vendor.getSupportMultiProcess();
                    }
                }
                if (!supportMultiProcess) {
                    // Removing through the iterator keeps the loop valid while the list shrinks.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns null if the list or the vendor map is null or empty. Otherwise models whose adType
     * has no mapped vendor are skipped, so the result may hold two empty lists. For example, with
     * map {t1->vA} and models (t1, "9", jump 2) and (t2, "5", jump 1), ids become ["vA~9"] and
     * jumps [2].
     */
    public static ADStratifiedEntry generateIdsEntry(List<ADIdModel> list) {
        HashMap<String, String> map = InitializeManager.getInstance().getSDKBuilder().getVendorImplMapping();
        if (list == null || list.isEmpty() || map == null || map.isEmpty()) {
            return null;
        }
        LinkedList<String> ids = new LinkedList<>();
        LinkedList<Number> jumps = new LinkedList<>();
        for (ADIdModel idModel : list) {
            String key = map.get(idModel.adType);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Added together so ids and jumps stay index-aligned.
            ids.add(generatePosId(key, idModel.adId));
            jumps.add(idModel.jump);
        }
        return new ADStratifiedEntry(ids, jumps);
    }

    /**
     * Builds one combined entry per slot type from every vendor's local ids. Ids are appended in
     * the order the vendors are given, so earlier vendors come first in each list, and every local
     * id carries jump 0. Each element must be an ADVendorBuilder, or the cast throws
     * ClassCastException.
     */
    public static ADLocalEntry generateLocalIdsEntry(IVendor[] vendorBuilders) {
        ADStratifiedEntry splash = new ADStratifiedEntry(new LinkedList<String>(), new LinkedList<Number>());
        ADStratifiedEntry banner = new ADStratifiedEntry(new LinkedList<String>(), new LinkedList<Number>());
        ADStratifiedEntry video = new ADStratifiedEntry(new LinkedList<String>(), new LinkedList<Number>());
        ADStratifiedEntry dialog = new ADStratifiedEntry(new LinkedList<String>(), new LinkedList<Number>());
        ADStratifiedEntry insertScreen = new ADStratifiedEntry(new LinkedList<String>(), new LinkedList<Number>());
        ADStratifiedEntry insertPop = new ADStratifiedEntry(new LinkedList<String>(), new LinkedList<Number>());
        ADStratifiedEntry offerWalls = new ADStratifiedEntry(new LinkedList<String>(), new LinkedList<Number>());

        // Read once before the loop, so every vendor resolves against the same pair of channels.
        final String apkChannel = InitializeManager.getInstance().getApkChannel();
        final String defaultChannel = InitializeManager.getInstance().getDefaultChannel();
        for (IVendor vendor : vendorBuilders) {
            ADVendorBuilder builder = (ADVendorBuilder) vendor;
            // The vendor class name becomes the vendor part of every generated position id.
            String vendorType = builder.getADVendorClassName();

            ADStratifiedEntry splashEntry = generateTypeIds(vendorType, builder, ADType.SPLASH, apkChannel, defaultChannel);
            ADStratifiedEntry bannerEntry = generateTypeIds(vendorType, builder, ADType.BANNER, apkChannel, defaultChannel);
            ADStratifiedEntry videoEntry = generateTypeIds(vendorType, builder, ADType.REWARD_VIDEO, apkChannel, defaultChannel);
            ADStratifiedEntry dialogEntry = generateTypeIds(vendorType, builder, ADType.DIALOG_BANNER, apkChannel, defaultChannel);
            ADStratifiedEntry insertScreenEntry = generateTypeIds(vendorType, builder, ADType.INSERT_SCREEN, apkChannel, defaultChannel);
            ADStratifiedEntry insertPopEntry = generateTypeIds(vendorType, builder, ADType.INSERT_POP, apkChannel, defaultChannel);
            ADStratifiedEntry offerWallsEntry = generateTypeIds(vendorType, builder, ADType.OFFERWALL_BANNER, apkChannel, defaultChannel);

            // A null entry means the vendor has no map at all for this slot type and contributes
            // nothing.
            if (splashEntry != null) {
                splash.getIds().addAll(splashEntry.getIds());
                splash.getJumps().addAll(splashEntry.getJumps());
            }
            if (bannerEntry != null) {
                banner.getIds().addAll(bannerEntry.getIds());
                banner.getJumps().addAll(bannerEntry.getJumps());
            }
            if (videoEntry != null) {
                video.getIds().addAll(videoEntry.getIds());
                video.getJumps().addAll(videoEntry.getJumps());
            }
            if (dialogEntry != null) {
                dialog.getIds().addAll(dialogEntry.getIds());
                dialog.getJumps().addAll(dialogEntry.getJumps());
            }
            if (insertScreenEntry != null) {
                insertScreen.getIds().addAll(insertScreenEntry.getIds());
                insertScreen.getJumps().addAll(insertScreenEntry.getJumps());
            }
            if (insertPopEntry != null) {
                insertPop.getIds().addAll(insertPopEntry.getIds());
                insertPop.getJumps().addAll(insertPopEntry.getJumps());
            }
            if (offerWallsEntry != null) {
                offerWalls.getIds().addAll(offerWallsEntry.getIds());
                offerWalls.getJumps().addAll(offerWallsEntry.getJumps());
            }
        }
        return new ADLocalEntry(splash, banner, video, dialog, insertScreen, insertPop, offerWalls);
    }

    /**
     * For example, vendor "vA" and id "12" give "vA~12"; neither part is checked, so a null is
     * appended as the text "null".
     */
    public static String generatePosId(String vendorStr, String adId) {
        return vendorStr + SEPARATOR + adId;
    }

    /**
     * Picks one vendor's ids for a slot type. If the vendor's map for that type is non-empty, it
     * takes the apkChannel array, falling back to defaultChannel when that array is null or empty.
     * It returns null when the map is null or empty, or when the type is not one of the seven
     * handled (such as PRELOAD_DIALOG). It returns an empty entry when the map exists but neither
     * channel has ids.
     */
    private static ADStratifiedEntry generateTypeIds(
            String vendorType,
            ADVendorBuilder builder,
            ADType adType,
            String apkChannel,
            String defaultChannel) {
        String[] arr = null;
        ADStratifiedEntry entry = null;
        switch (adType) {
            case SPLASH:
                if (isIdsAvailable(builder.getChannelSplashIds())) {
                    arr = builder.getChannelSplashIds().get(apkChannel);
                    if (!isIdsAvailable(arr)) {
                        arr = builder.getChannelSplashIds().get(defaultChannel);
                    }
                    // arr may still be null here; initIds then returns an empty entry rather than
                    // null.
                    entry = initIds(arr, vendorType);
                }
                break;
            case BANNER:
                if (isIdsAvailable(builder.getChannelBannerIds())) {
                    arr = builder.getChannelBannerIds().get(apkChannel);
                    if (!isIdsAvailable(arr)) {
                        arr = builder.getChannelBannerIds().get(defaultChannel);
                    }
                    entry = initIds(arr, vendorType);
                }
                break;
            case REWARD_VIDEO:
                if (isIdsAvailable(builder.getChannelVideoIds())) {
                    arr = builder.getChannelVideoIds().get(apkChannel);
                    if (!isIdsAvailable(arr)) {
                        arr = builder.getChannelVideoIds().get(defaultChannel);
                    }
                    entry = initIds(arr, vendorType);
                }
                break;
            case OFFERWALL_BANNER:
                if (isIdsAvailable(builder.getChannelOfferWallIds())) {
                    arr = builder.getChannelOfferWallIds().get(apkChannel);
                    if (!isIdsAvailable(arr)) {
                        arr = builder.getChannelOfferWallIds().get(defaultChannel);
                    }
                    entry = initIds(arr, vendorType);
                }
                break;
            case INSERT_SCREEN:
                if (isIdsAvailable(builder.getChannelInsertScreenIds())) {
                    arr = builder.getChannelInsertScreenIds().get(apkChannel);
                    if (!isIdsAvailable(arr)) {
                        arr = builder.getChannelInsertScreenIds().get(defaultChannel);
                    }
                    entry = initIds(arr, vendorType);
                }
                break;
            case INSERT_POP:
                if (isIdsAvailable(builder.getChannelInsertPopIds())) {
                    arr = builder.getChannelInsertPopIds().get(apkChannel);
                    if (!isIdsAvailable(arr)) {
                        arr = builder.getChannelInsertPopIds().get(defaultChannel);
                    }
                    entry = initIds(arr, vendorType);
                }
                break;
            case DIALOG_BANNER:
                if (isIdsAvailable(builder.getChannelDialogIds())) {
                    arr = builder.getChannelDialogIds().get(apkChannel);
                    if (!isIdsAvailable(arr)) {
                        arr = builder.getChannelDialogIds().get(defaultChannel);
                    }
                    entry = initIds(arr, vendorType);
                }
                break;
            default:
                break;
        }
        return entry;
    }

    /**
     * Prefixes each id with vendorType and the separator, the same form generatePosId builds, and
     * pairs it with jump 0; a null or empty arr gives two empty lists.
     */
    private static ADStratifiedEntry initIds(String[] arr, String vendorType) {
        LinkedList<String> ids = new LinkedList<>();
        LinkedList<Number> jumps = new LinkedList<>();
        if (isIdsAvailable(arr)) {
            for (String id : arr) {
                ids.add(vendorType + SEPARATOR + id);
                jumps.add(0);
            }
        }
        return new ADStratifiedEntry(ids, jumps);
    }

    /**
     * All three overloads treat null and empty alike as having no ids.
     */
    public static boolean isIdsAvailable(HashMap<String, String[]> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isIdsAvailable(List<ADIdModel> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isIdsAvailable(String[] arr) {
        return arr != null && arr.length != 0;
    }
}
