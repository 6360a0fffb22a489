package g.s;

import g.o.c.h_2;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

// Finds the first of the given strings at or after a start index and returns its index and length.
public final class f_2 extends h_2 implements g.o.b.c_2<CharSequence, Integer, g.d_2<? extends Integer, ? extends Integer>> {
    /**
     * Strings tried at each position, in list order. l is passed as the ignore-case flag to every
     * comparison.
     */
    public final List k;
    public final boolean l;

    /**
     * The result pairs the match index with the matched string's length, not the string itself.
     * Null means no match.
     */
    @Override // g.o.b.c_2
    public Object b(Object input, Object startIndexObj) {
        CharSequence sequence = (CharSequence) input;
        int intValue = ((Number) startIndexObj).intValue();
        g.d_2 result = null;
        // A null sequence always ends in a throw and never yields a null result.
        if (sequence == null) {
            g.o.c.g_2.e("$receiver");
            throw null;
        }
        List strings = this.k;
        boolean ignoreCase = this.l;
        g.d_2 match;
        l1: {
            // A single case-sensitive string takes the one-string search. Every other case scans
            // position by position, so an empty list yields null after testing every position.
            if (!ignoreCase && strings.size() == 1) {
                int size = strings.size();
                if (size == 0) {
                    throw new NoSuchElementException("List is empty.");
                }
                if (size != 1) {
                    throw new IllegalArgumentException("List has more than one element.");
                }
                String single = (String) strings.get(0);
                int index = d_2.j(sequence, single, intValue, false, 4);
                // A negative index from d_2.j means the string was not found.
                if (index >= 0) {
                    Integer integer = index;
                    match = new g.d_2<>(integer, single);
                } else {
                    match = null;
                }
            } else {
                // A negative start is clamped to 0 only on this path. The single-string path
                // passes it on unchanged.
                if (intValue < 0) {
                    intValue = 0;
                }
                g.p.a range = new g.p.c_2(intValue, sequence.length());
                // The two branches differ only in the region test: d_2.o takes a String, while
                // d_2.q takes any CharSequence.
                if (sequence instanceof String) {
                    int last = range.l;
                    int step = range.m;
                    // A start past the last position means the range is empty and the result is
                    // null.
                    if (step >= 0 ? intValue <= last : intValue >= last) {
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
                            } while (!d_2.o(candidate, 0, (String) sequence, intValue, candidate.length(), ignoreCase));
                            String found = (String) candidateObj;
                            if (found != null) {
                                Integer integer = intValue;
                                match = new g.d_2<>(integer, found);
                                break l1;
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
                    int last = range.l;
                    int step = range.m;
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
                            } while (!d_2.q(candidate, 0, sequence, intValue, candidate.length(), ignoreCase));
                            String found = (String) candidateObj;
                            if (found != null) {
                                Integer integer = intValue;
                                match = new g.d_2<>(integer, found);
                                break l1;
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
            Object index = match.k;
            Integer length = ((String) match.l).length();
            result = new g.d_2<>(index, length);
        }
        return result;
    }

    public f_2(List strings, boolean ignoreCase) {
        super(2);
        this.k = strings;
        this.l = ignoreCase;
    }
}
