/*
 * Empty public class with no members beyond the default constructor.
 */
package com.ralsadex.wearable.model.xml;

public class XmlUtil
{
}
