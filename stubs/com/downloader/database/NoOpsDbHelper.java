package com.downloader.database;

/** Stand-in for the download library's no-op database helper (nothing is persisted). */
public class NoOpsDbHelper {
}
