package com.vk.core.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The resource pipeline: a first-commit class reads its units through an imported R package. */
@RunWith(RobolectricTestRunner.class)
public class AddressesUtilsTest {
    @Test
    public void formatsMetresAndKilometresWithTheUnitStrings() {
        Locale.setDefault(Locale.US);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("999 m", AddressesUtils.formatDistance(context, 999));
        assertEquals("1.5 km", AddressesUtils.formatDistance(context, 1534));
        assertEquals("150 km", AddressesUtils.formatDistance(context, 150600));
    }
}
