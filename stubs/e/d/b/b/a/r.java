package e.d.b.b.a;

/** Stand-in for AdMob's VideoController: a is its lock, b the video it drives. */
public class r {
    public final Object a = new Object();
    public Object b;

    public void a(a callbacks) {
    }

    public void b(Object video) {
        synchronized (a) {
            b = video;
        }
    }

    /** Stand-in for VideoController.VideoLifecycleCallbacks: a is onVideoEnd. */
    public abstract static class a {
        public void a() {
        }
    }
}
