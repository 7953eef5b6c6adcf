/*
 * Tests AdIdSelector, built from an ADStratifiedEntry whose ids are "v~A", "v~B" and so on, each
 * with its own jump. select(false) starts a round and select(true) moves on after a failure.
 * hasMore tells whether untried ids remain, and reset starts the rotation over. The selector's
 * random field is swapped for a scripted Random, so each percent draw is fixed.
 */
package app.ad.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.TestSupport.await;

import com.norrovex.adbase.model.ADStratifiedEntry;
import com.norrovex.adbase.model.ADVendorEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * The rotation of ids: each id's jump is its percent chance of being taken, and a failure moves
 * on to the next id until every id was tried.
 */
@RunWith(RobolectricTestRunner.class)
public class AdIdSelectorTest {

    /**
     * Id number i becomes "v~" plus the letter 'A'+i. posId returns the part after "~", so the
     * tests compare plain letters.
     */
    private static AdIdSelector selector(int... jumps) {
        LinkedList<String> ids = new LinkedList<>();
        LinkedList<Number> jumpList = new LinkedList<>();
        for (int i = 0; i < jumps.length; i++) {
            ids.add("v~" + (char) ('A' + i));
            jumpList.add(jumps[i]);
        }
        return new AdIdSelector(new ADStratifiedEntry(ids, jumpList));
    }

    /**
     * Draws the given values in turn, as random.nextInt(100) + 1 would.
     */
    private static Random draws(Integer... values) {
        LinkedList<Integer> queue = new LinkedList<>(Arrays.asList(values));
        return new Random() {
            @Override
            public int nextInt(int bound) {
                // Each queued value is returned minus one because the caller adds one back. A
                // queued 45 comes back as 44 and is read as a draw of 45. Once the queue is empty
                // it returns 0, which reads as a draw of 1.
                return queue.isEmpty() ? 0 : queue.poll() - 1;
            }
        };
    }

    private static String posId(ADVendorEntry entry) {
        // A null entry, meaning no id was selected, becomes a null pos id so it can be compared
        // directly.
        return entry == null ? null : entry.getPosId();
    }

    @Test
    public void everyIdIsTriedOnceBeforeNone() {
        // With every jump at 0, the test expects the ids in list order. After the third id,
        // hasMore is false and the next select gives null.
        AdIdSelector selector = selector(0, 0, 0);
        assertEquals("A", posId(selector.select(false)));
        assertTrue(selector.hasMore());
        assertEquals("B", posId(selector.select(true)));
        assertTrue(selector.hasMore());
        assertEquals("C", posId(selector.select(true)));
        assertFalse(selector.hasMore());
        assertNull(selector.select(true));

        // After the round is used up, reset makes select(false) begin again at A.
        selector.reset();
        assertEquals("A", posId(selector.select(false)));
    }

    @Test
    public void asyncSelectionTriesEveryIdInTheSameOrder() {
        AdIdSelector selector = selector(0, 0);
        List<String> selected = new ArrayList<>();
        // Each dispatch waits for the previous result before the next one starts, so the list
        // order follows the selector's order and not thread timing.
        selector.dispatchSelect(false, entry -> selected.add(posId(entry)));
        await(() -> selected.size() == 1);
        selector.dispatchSelect(true, entry -> selected.add(posId(entry)));
        await(() -> selected.size() == 2);
        selector.dispatchSelect(true, entry -> selected.add(posId(entry)));
        await(() -> selected.size() == 3);
        // The third result is null because both ids were already tried.
        assertEquals(Arrays.asList("A", "B", null), selected);
    }

    @Test
    public void aJumpIsThePercentChanceOfTakingTheId() {
        AdIdSelector selector = selector(30, 0);
        // A draw of 45 exceeds A's jump of 30, so A is passed over and B is returned.
        selector.random = draws(45, 1);
        assertEquals("B", posId(selector.select(false)));

        selector = selector(30, 0);
        // A draw of 30 equals the jump and A is taken, so a draw from 1 up to the jump takes the
        // id.
        selector.random = draws(30);
        assertEquals("A", posId(selector.select(false)));

        // The last id left is taken whatever its chance.
        selector = selector(0, 1);
        // B has a jump of 1 and the draws of 100 exceed it, yet B is returned because it is the
        // only id left.
        selector.random = draws(1, 100, 100);
        assertEquals("A", posId(selector.select(false)));
        assertEquals("B", posId(selector.select(true)));
    }
}
