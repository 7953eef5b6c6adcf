/*
 * Hands out ad ids from a configured list one at a time, letting each id be skipped at random by
 * its jump value, and removes each id once handed out so a request never gets the same id twice
 * before a reset. select works on the calling thread and returns the entry; dispatchSelect does
 * the same on the shared executor and posts the result to the shared handler. reset puts back the
 * full list from the initial copies, and the loaders call it when a request ends.
 */
package app.ad.select;

import android.os.Handler;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.model.ADStratifiedEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.PosIdUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

/**
 * 广告源：负责广告源位跳转索引逻辑
 */
public class AdIdSelector {
    public boolean loaded;
    /**
     * Position in the working list; it is kept between calls, and after a removal it already
     * points at the id that followed.
     */
    public int index = 0;
    public int errorCount = 0;

    public Random random;

    public List<String> ids;
    public List<Number> jumps;

    /**
     * Untouched copies of the configuration used by reset and getIdCount; ids and jumps are the
     * working copies that select consumes.
     */
    public List<String> initialIds;
    public List<Number> initialJumps;
    public final ExecutorService executor;
    public final Handler handler;

    public AdIdSelector(ADStratifiedEntry entry) {
        random = new Random();
        setEntry(entry);

        executor = InitializeManager.getInstance().getExecutor();
        handler = InitializeManager.getInstance().getHandler();
    }

    public int getIdCount() {
        return initialIds == null ? 0 : initialIds.size();
    }

    // 初始化数据
    public void setEntry(ADStratifiedEntry entry) {
        // A null entry on first use leaves the lists null, so select returns null and reset does
        // nothing.
        if (entry == null) {
            return;
        }

        initialIds = new LinkedList<>();
        initialJumps = new LinkedList<>();
        // 初始化数据
        initialIds.addAll(0, entry.getIds());
        initialJumps.addAll(0, entry.getJumps());

        ids = new LinkedList<>();
        jumps = new LinkedList<>();
        // 操作数据
        ids.addAll(0, entry.getIds());
        // jumps must hold a value for every id, since select reads both lists at the same index.
        jumps.addAll(0, entry.getJumps());
        loaded = true;
    }

    /**
     * 广告源位跳转索引逻辑
     */
    public ADVendorEntry select(boolean autoRemove) {
        if (ids == null || ids.isEmpty()) {
            return null;
        }

        // 切换位: the failed id was removed when it was handed out, so a failure only counts.
        if (autoRemove) {
            errorCount++;
            ADLog.w("switch next id, error count = " + errorCount + ", total ids count = " + getIdCount());
        }

        if (index >= ids.size()) {
            index = 0;
        }

        String id = ids.get(index);
        int jump = jumps.get(index).intValue();

        // random runs from 1 to 100, so jump is the percent chance of keeping an id: with jump 30,
        // draws 31 to 100 skip it; 0 or below never skips.
        int random = this.random.nextInt(100) + 1;
        boolean needJump = jump > 0 && jump < random;

        ADLog.v("switch id = " + id + ", random = " + random + ", jump = " + jump + ", need jump : " + needJump);

        // The last remaining id is used whatever its draw; a skip recurses with false so the
        // failure is counted only once.
        if (ids.size() > 1 && needJump) {
            index++;
            return select(false);
        }

        ids.remove(index);
        jumps.remove(index);
        return PosIdUtils.fetchEntry(id);
    }

    public void dispatchSelect(boolean autoRemove, final AdIdCallback callback) {
        executor.execute(() -> {
            selectAsync(callback, autoRemove);
        });
    }

    private void selectAsync(final AdIdCallback callback, boolean autoRemove) {
        if (ids == null || ids.isEmpty()) {
            handler.post(() -> callback.onSelected(null));
            return;
        }

        if (autoRemove) {
            errorCount++;
            ADLog.w("switch next id, error count = " + errorCount + ", total ids count = " + getIdCount());
        }

        if (index >= ids.size()) {
            index = 0;
        }

        String id = ids.get(index);
        int jump = jumps.get(index).intValue();

        int random = this.random.nextInt(100) + 1;
        boolean needJump = jump > 0 && jump < random;

        ADLog.v("switch id = " + id + ", random = " + random + ", jump = " + jump + ", need jump : " + needJump);

        if (ids.size() > 1 && needJump) {
            index++;
            dispatchSelect(false, callback);
            return;
        }

        ids.remove(index);
        jumps.remove(index);
        handler.post(() -> callback.onSelected(PosIdUtils.fetchEntry(id)));
    }

    /**
     * ids must be set. True while some id has not been handed out, so every id is tried once
     * before the last error is reported.
     */
    public boolean hasMore() {
        return !ids.isEmpty();
    }

    public void reset() {
        if (!loaded) {
            return;
        }

        index = 0;

        errorCount = 0;
        ids.clear();
        jumps.clear();

        ids.addAll(0, initialIds);
        jumps.addAll(0, initialJumps);
    }
}
