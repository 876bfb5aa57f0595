/*
 * Parses LRC lyrics into one Lrc entry per time tag, sorted by time, so a line with several tags
 * yields several entries with the same text.
 */
package com.valvorio.msdhkllv.modul;

import com.lauzy.freedom.library.Lrc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads LRC lyrics: "[mm:ss.xx]text" lines, a line may carry several time tags. */
public class LyricHelper {
    /**
     * The groups are minutes, seconds and an optional fraction written after a dot or a colon.
     */
    private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?]");

    /** The timed lines in time order; lines with no time tag (title, artist) are left out. */
    public static List<Lrc> parseInputStream(InputStream input) throws IOException {
        List<Lrc> lrcs = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            Matcher matcher = TAG.matcher(line);
            List<Long> times = new ArrayList<>();
            int end = 0;
            // Only tags that follow one another from the start of the line count. In
            // "[00:12][00:15]Hi" both are times and end points past them, while a tag later in the
            // text stays part of the text.
            while (matcher.find() && matcher.start() == end) {
                // For "[01:02.5]": 1 * 60000 + 2 * 1000 = 62000, plus 500 for the fraction, gives
                // 62500.
                long ms = Long.parseLong(matcher.group(1)) * 60000 + Long.parseLong(matcher.group(2)) * 1000;
                String fraction = matcher.group(3);
                if (fraction != null) {
                    // ".5" is 500 ms, ".05" 50 ms, ".005" 5 ms
                    ms += Math.round(Long.parseLong(fraction) * Math.pow(10, 3 - fraction.length()));
                }
                times.add(ms);
                end = matcher.end();
            }
            for (long time : times) {
                Lrc lrc = new Lrc();
                lrc.setTime(time);
                lrc.setText(line.substring(end).trim());
                lrcs.add(lrc);
            }
        }
        input.close();
        // List.sort is stable, so entries with equal times keep their file order.
        lrcs.sort(Comparator.comparingLong(Lrc::getTime));
        return lrcs;
    }
}
