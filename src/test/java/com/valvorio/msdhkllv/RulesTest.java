/*
 * Plain JUnit checks of helper rules: LRC parsing and ordering in LyricHelper, song-count wording,
 * and the range of Helper.getRandomNumber.
 */
package com.valvorio.msdhkllv;

import static org.junit.Assert.assertEquals;

import com.lauzy.freedom.library.Lrc;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.LyricHelper;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class RulesTest {

    @Test
    public void lrcLinesAreTimedAndSorted() throws Exception {
        // Mixes metadata tags, time tags out of order, one line with two tags, an untagged line
        // and padded text.
        String lrc = "[ti:Song]\n[ar:Someone]\n[00:01.50]second\n[00:00.5]first\n[01:02.05][00:03]again\nno tag\n[00:04.005]  last  \n";
        List<Lrc> lines = LyricHelper.parseInputStream(new ByteArrayInputStream(lrc.getBytes(StandardCharsets.UTF_8)));
        List<Long> times = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (Lrc line : lines) {
            times.add(line.getTime());
            texts.add(line.getText());
        }
        // The fraction length sets its unit: "[00:00.5]" gives 500 ms, "[01:02.05]" gives 62050
        // ms, "[00:04.005]" gives 4005 ms and "[00:03]" gives 3000 ms. The ti/ar tags and "no tag"
        // yield no lines, text is trimmed, and the two-tag line appears once per tag, sorted by
        // time.
        assertEquals(Arrays.asList(500L, 1500L, 3000L, 4005L, 62050L), times);
        assertEquals(Arrays.asList("first", "second", "again", "last", "again"), texts);
    }

    @Test
    public void songCountIsSingularBelowTwo() {
        assertEquals("0 Song", Helper.ParseTotalsongs(0));
        assertEquals("1 Song", Helper.ParseTotalsongs(1));
        assertEquals("2 Songs", Helper.ParseTotalsongs(2));
    }

    @Test
    public void randomIndexStaysFromMinBelowMax() {
        TreeSet<Integer> seen = new TreeSet<>();
        for (int i = 0; i < 500; i++) {
            seen.add(Helper.getRandomNumber(2, 5));
        }
        // Over 500 draws, min is inclusive and max exclusive: (2, 5) yields exactly {2, 3, 4}.
        assertEquals(new TreeSet<>(Arrays.asList(2, 3, 4)), seen);
        // With a range of one value, (0, 1) can only give 0.
        assertEquals(0, Helper.getRandomNumber(0, 1));
    }
}
