/*
 * Declares an empty class with no fields or methods.
 */
package com.pellenia.ztools.cleaner.service;

public class IWallpaperServiceWrapper {
}
