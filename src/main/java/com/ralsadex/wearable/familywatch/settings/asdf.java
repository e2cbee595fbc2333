/*
 * Declares an empty class with no members in the settings package.
 */
package com.ralsadex.wearable.familywatch.settings;

public class asdf {
}
