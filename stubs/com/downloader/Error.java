package com.downloader;

/** Stand-in for the download library's Error. */
public class Error {
}
