/*
 * Searches a character sequence, from a start index, for the earliest position where any of a list
 * of strings occurs, and reports that position with the length of the string found, or null. The
 * constructor fixes the candidate list and the case flag, and each invoke call runs one search. A
 * lone case-sensitive candidate goes straight to indexOf. Every other case walks positions from
 * the start up to the sequence length and tries the candidates in order at each one. Both paths
 * first produce an index and the matched string, which the last step turns into an index and a
 * length.
 */
package app.text;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

// Finds the first of the given strings at or after a start index and returns its index and length.
public final class FindAnyOfLambda extends Lambda<Pair<? extends Integer, ? extends Integer>> implements Function2<CharSequence, Integer, Pair<? extends Integer, ? extends Integer>> {
    /**
     * Strings tried at each position, in list order. caseInsensitive is passed as the ignore-case
     * flag to every comparison.
     */
    public final List candidates;
    public final boolean caseInsensitive;

    /**
     * The result pairs the match index with the matched string's length, not the string itself.
     * Null means no match.
     */
    @Override
    public Pair invoke(CharSequence sequence, Integer startIndexObj) {
        // Unboxing throws NullPointerException when the start index is null, before the sequence
        // is checked.
        int intValue = startIndexObj.intValue();
        Pair result = null;
        // A null sequence always ends in a throw and never yields a null result.
        if (sequence == null) {
            Intrinsics.checkNotNullParameter(sequence, "$receiver");
            throw null;
        }
        List strings = this.candidates;
        boolean ignoreCase = this.caseInsensitive;
        Pair match;
        scan: {
            // A single case-sensitive string takes the one-string search. Every other case scans
            // position by position, so an empty list yields null after testing every position.
            if (!ignoreCase && strings.size() == 1) {
                // This branch is only entered with exactly one element, so neither of the checks
                // below can throw here.
                int size = strings.size();
                if (size == 0) {
                    throw new NoSuchElementException("List is empty.");
                }
                if (size != 1) {
                    throw new IllegalArgumentException("List has more than one element.");
                }
                String single = (String) strings.get(0);
                // indexOf gives the first occurrence at or after the start; the pair keeps the
                // string so its length can be taken at the end.
                int index = StringsKt.indexOf(sequence, single, intValue, false);
                // A negative index from indexOf means the string was not found.
                if (index >= 0) {
                    match = new Pair<>(index, single);
                } else {
                    match = null;
                }
            } else {
                // A negative start is clamped to 0 only on this path. The single-string path
                // passes it on unchanged.
                if (intValue < 0) {
                    intValue = 0;
                }
                // The range runs up to the sequence length inclusive, so the end position is
                // tested too, and only an empty candidate can match there. A start past the length
                // gives an empty range: start 5 on "abc" makes 5..3.
                IntProgression range = new IntRange(intValue, sequence.length());
                // The two branches differ only in the region test: regionMatches takes a String, while
                // regionMatchesImpl takes any CharSequence.
                if (sequence instanceof String) {
                    // An IntRange always steps by 1, so the step test takes its non-negative side
                    // and last is the sequence length.
                    int last = range.getLast();
                    int step = range.getStep();
                    // A start past the last position means the range is empty and the result is
                    // null.
                    if (step >= 0 ? intValue <= last : intValue >= last) {
                        // Positions form the outer loop, so an earlier position beats list order:
                        // candidates ["cd", "b"] on "abcd" give index 1 with "b", found before
                        // position 2 is reached.
                        while (true) {
                            Iterator iterator = strings.iterator();
                            Object candidateObj;
                            String candidate;
                            // Candidates are tried in list order, so when two match at the same
                            // position the earlier one wins.
                            do {
                                if (!iterator.hasNext()) {
                                    candidateObj = null;
                                    break;
                                }
                                candidateObj = iterator.next();
                                candidate = (String) candidateObj;
                            } while (!StringsKt.regionMatches(candidate, 0, (String) sequence, intValue, candidate.length(), ignoreCase));
                            // Null here means the iterator ran out with no match at this position.
                            String found = (String) candidateObj;
                            if (found != null) {
                                match = new Pair<>(intValue, found);
                                break scan;
                            }
                            // The last position is still tested before the loop stops.
                            if (intValue == last) {
                                break;
                            }
                            intValue += step;
                        }
                        match = null;
                    } else {
                        match = null;
                    }
                } else {
                    int last = range.getLast();
                    int step = range.getStep();
                    if (step >= 0 ? intValue <= last : intValue >= last) {
                        while (true) {
                            Iterator iterator = strings.iterator();
                            Object candidateObj;
                            String candidate;
                            do {
                                if (!iterator.hasNext()) {
                                    candidateObj = null;
                                    break;
                                }
                                candidateObj = iterator.next();
                                candidate = (String) candidateObj;
                            } while (!StringsKt.regionMatchesImpl(candidate, 0, sequence, intValue, candidate.length(), ignoreCase));
                            String found = (String) candidateObj;
                            if (found != null) {
                                match = new Pair<>(intValue, found);
                                break scan;
                            }
                            if (intValue == last) {
                                break;
                            }
                            intValue += step;
                        }
                        match = null;
                    } else {
                        match = null;
                    }
                }
            }
        }
        // For example, "abc" found at index 4 becomes (4, 3).
        if (match != null) {
            Object index = match.getFirst();
            // Every region test compares exactly the candidate's length of characters, so this is
            // also the length of the matched text, even when case is ignored.
            Integer length = ((String) match.getSecond()).length();
            result = new Pair<>(index, length);
        }
        return result;
    }

    public FindAnyOfLambda(List strings, boolean ignoreCase) {
        // The 2 is the arity passed to Lambda, matching the two arguments of invoke.
        super(2);
        this.candidates = strings;
        this.caseInsensitive = ignoreCase;
    }
}
