/*
 * Reads the stream as UTF-8 line by line, trimming each line and stripping byte order marks. The
 * caption being built lives in one local. A blank line or the next timing line passes it to add,
 * which keeps it only if it has text and always returns null to clear it.
 */
package com.evberen.tvapp.ui.fragment.player.mediaplayer.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Parses SubRip (.srt) files: blocks of an index line, a "start --> end" line and text lines,
 * separated by blank lines.
 */
public class FormatSRT {

    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException {
        TimedTextObject tto = new TimedTextObject();
        tto.fileName = fileName;
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        Caption caption = null;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.replace("\uFEFF", "").trim();
            if (line.isEmpty()) {
                caption = add(tto, caption);
            } else if (line.contains("-->")) {
                // A timing line with no blank line before it still closes the previous caption.
                add(tto, caption);
                String[] times = line.split("-->");
                caption = new Caption();
                try {
                    caption.start = new Time(times[0]);
                    // Only the first word after the arrow counts: "00:00:01,000 --> 00:00:02,500
                    // X1:40" ends at 2500 ms.
                    caption.end = new Time(times[1].trim().split("\\s+")[0]);
                } catch (RuntimeException malformed) {
                    caption = null;
                }
            } else if (caption != null) {
                caption.content = caption.content.isEmpty() ? line : caption.content + "<br />" + line;
            }
            // any other line is a block's index number
        }
        add(tto, caption);
        reader.close();
        return tto;
    }

    private static Caption add(TimedTextObject tto, Caption caption) {
        if (caption != null && !caption.content.isEmpty()) {
            tto.addCaption(caption);
        }
        return null;
    }
}
