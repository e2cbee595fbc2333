/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralsadex.wearable.allinone.common;

public class TestJson {
}
