package e.d.b.b.h.a;

import java.util.HashSet;

/** Stand-in for AdMob's request builder state: d the test device ids. */
public class su {
    public final HashSet<String> d = new HashSet<>();
}
