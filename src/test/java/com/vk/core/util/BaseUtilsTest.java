/*
 * Checks number shortening in StringUtils and the timing of TimeoutLock. For the lock, the
 * Robolectric clock is advanced instead of sleeping.
 */
package com.vk.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {

    @Test
    public void countsAreShortenedFromTenThousandAndNeverRoundedUp() {
        // Below 10 000 the number stays whole, grouped with a space.
        assertEquals("9 999", StringUtils.shortenNumber(9_999));
        // 15 390 gives 15.3K, not 15.4K: the fraction is cut, never rounded up, the same way 1 299
        // 999 gives 1.2M below.
        assertEquals("15.3K", StringUtils.shortenNumber(15_390));
        assertEquals("100K", StringUtils.shortenNumber(100_999));
        assertEquals("1.2M", StringUtils.shortenNumber(1_299_999));
    }

    @Test
    public void timeoutLockDropsRepeatsUntilItOpensByItself() {
        TimeoutLock lock = new TimeoutLock(400);
        assertFalse(lock.tryLock());
        assertTrue(lock.check());
        // The virtual clock moves 401 ms, just past the 400 ms timeout, so the lock opens with no
        // real wait.
        ShadowSystemClock.advanceBy(Duration.ofMillis(401));
        assertFalse(lock.isLocked());
        assertFalse(lock.tryLock());
    }
}
