package e.c;

/** Stand-in for the download library's Status. */
public enum g_2 {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
