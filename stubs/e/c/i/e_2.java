package e.c.i;

/** Stand-in for the download library's no-op database helper (nothing is persisted). */
public class e_2 {
}
