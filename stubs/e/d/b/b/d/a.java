package e.d.b.b.d;

/** Stand-in for the Play services Preconditions: k is checkNotNull. */
public class a {
    public static <T> T k(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
