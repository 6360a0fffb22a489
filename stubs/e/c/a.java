package e.c;

/** Stand-in for the download library's Error. */
public class a {
}
