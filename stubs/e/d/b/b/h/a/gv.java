package e.d.b.b.h.a;

/** Stand-in for AdMob's ad loader: a is the ad listener told of each result. */
public class gv {
    public vq a;
}
