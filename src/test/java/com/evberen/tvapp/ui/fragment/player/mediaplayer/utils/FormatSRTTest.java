/*
 * Checks that FormatSRT reads an SRT text into captions ordered by start time, timed in
 * milliseconds, with a block whose time cannot be read dropped.
 */
package com.evberen.tvapp.ui.fragment.player.mediaplayer.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The subtitle timeline MediaPlayerFragment walks: captions by start, in milliseconds, lines kept for Html. */
public class FormatSRTTest {

    @Test
    public void captionsAreTimedInOrderAndBrokenBlocksAreSkipped() throws Exception {
        // Each block tests one quirk: a leading byte-order mark, blocks out of number order, a dot
        // instead of a comma before the milliseconds, a malformed start time, text after the end
        // time, and a last block with no closing blank line.
        String srt = "\uFEFF2\n00:00:05,500 --> 00:00:07,000\nSecond\n\n"
                + "1\n00:00:01.250 --> 00:00:03,000\nFirst line\nsecond line\n\n"
                + "3\n00:00:0x --> 00:00:09,000\nbroken\n\n"
                + "4\n01:00:00,000 --> 01:00:02,000 X1:40\nLast";
        TimedTextObject subtitles = new FormatSRT().parseFile("sample.srt", new ByteArrayInputStream(srt.getBytes(StandardCharsets.UTF_8)));
        List<Caption> captions = new ArrayList<>(subtitles.captions.values());
        // Four blocks go in and three are expected out; only block 3, whose start time is
        // unreadable, should be missing.
        assertEquals(3, captions.size());
        // Block 1 is expected first although it is written second, so the captions map must
        // iterate by start time; 00:00:01.250 gives 1*1000 + 250 = 1250 ms.
        assertEquals(1250, captions.get(0).start.mseconds);
        assertEquals(3000, captions.get(0).end.mseconds);
        assertEquals("First line<br />second line", captions.get(0).content);
        assertEquals("Second", captions.get(1).content);
        // 01:00:00,000 is 3600*1000 = 3600000 ms, so the trailing X1:40 must change neither time.
        assertEquals(3600000, captions.get(2).start.mseconds);
        assertEquals(3602000, captions.get(2).end.mseconds);
    }
}
