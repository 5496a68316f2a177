/*
 * Checks that ContentType.getContentType matches names exactly, case included, and gives null for
 * an unknown or null name.
 */
package com.evberen.yupptvsdk.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ContentTypeTest {
    @Test
    public void lookupIsExactAndUnknownGivesNull() {
        assertEquals(ContentType.USER_FAV_WATCHLIST, ContentType.getContentType("favourites"));
        assertNull(ContentType.getContentType("Favourites"));
        assertNull(ContentType.getContentType(null));
    }
}
