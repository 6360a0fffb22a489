package e.d.b.b.a.x;

/** Stand-in for AdMob's InitializationStatus (no adapters here). */
public class b {
}
