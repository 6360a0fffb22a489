/*
 * Checks FindAnyOfLambda's (index, length) search results and SubstringLambda's range cuts on both
 * String and StringBuilder input.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import kotlin.Pair;
import kotlin.ranges.IntRange;

import org.junit.Test;

public class LambdasTest {

    @Test
    public void findsFirstOfSeveralStrings() {
        // (index, length) of the earliest match; at one index the earlier string in the list wins.
        assertEquals(new Pair<>(2, 2), new FindAnyOfLambda(Arrays.asList("cd", "ab", "abc"), false).invoke("xxabcd", 0));
        // Starting at 3 skips "ab" at index 2, so "cd" at index 4 is found.
        assertEquals(new Pair<>(4, 2), new FindAnyOfLambda(Arrays.asList("cd", "ab"), false).invoke("xxabcd", 3));
        // A case-sensitive search doesn't match "AB" or "CD" against lowercase text, so it returns
        // null.
        assertNull(new FindAnyOfLambda(Arrays.asList("AB", "CD"), false).invoke("xxabcd", 0));
        // With ignore-case set to true, "AB" matches at index 2. A StringBuilder works as well as
        // a String.
        assertEquals(new Pair<>(2, 2), new FindAnyOfLambda(Arrays.asList("CD", "AB"), true).invoke(new StringBuilder("xxabcd"), 0));
        // One string, case-sensitive: a plain index search.
        assertEquals(new Pair<>(4, 2), new FindAnyOfLambda(Collections.singletonList("cd"), false).invoke("xxabcd", 1));
        assertNull(new FindAnyOfLambda(Collections.singletonList("CD"), false).invoke("xxabcd", 0));
    }

    @Test
    public void cutsARangeOutOfText() {
        // IntRange is inclusive at both ends, so 6..10 takes the five characters "world".
        assertEquals("world", new SubstringLambda("hello world").invoke(new IntRange(6, 10)));
        // 0..0 still takes one character.
        assertEquals("h", new SubstringLambda(new StringBuilder("hello")).invoke(new IntRange(0, 0)));
    }
}
