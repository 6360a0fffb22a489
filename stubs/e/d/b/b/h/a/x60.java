package e.d.b.b.h.a;

/** Stand-in for AdMob's mediation adapter creator. */
public class x60 {
}
