package e.d.b.b.h.a;

/** Stand-in for AdMob's ad client factory. */
public class fs {
}
