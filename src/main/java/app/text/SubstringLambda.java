/*
 * Holds a sequence fixed at construction and returns its substring for each inclusive range given,
 * so 1..3 on "hello" yields "ell".
 */
package app.text;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

// Maps a range to the matching substring of the captured sequence.
public final class SubstringLambda extends Lambda<String> implements Function1<IntRange, String> {
    public final CharSequence capturedSequence;

    @Override
    public String invoke(IntRange range) {
        // A null range never reaches substring, because this path ends in a throw.
        if (range == null) {
            Intrinsics.checkNotNullParameter(range, "it");
            throw null;
        }
        return StringsKt.substring(this.capturedSequence, range);
    }

    public SubstringLambda(CharSequence sequence) {
        // Arity 1 matches the single range argument of invoke.
        super(1);
        this.capturedSequence = sequence;
    }
}
