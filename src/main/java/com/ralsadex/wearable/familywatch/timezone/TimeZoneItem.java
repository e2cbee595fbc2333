/*
 * Holds one row of the time zone picker: a display name, a zone id, offset text and a selection
 * flag. Equality and the hash code depend on cityname alone, so lists and sets treat two items
 * with the same name as one even when their ids differ.
 */
package com.ralsadex.wearable.familywatch.timezone;

/**
 * * 时区-城市标记类
 */
public class TimeZoneItem
{
    /** 当前城市名称 **/
    private String cityname;

    /** 当前城市时区ID **/
    private String TimeZoneId;

    /** 当前城市标识符的偏移量 **/
    private String gmtoffset;

    /** 当前城市是否被选择 **/
    private boolean seleted;

    public boolean isSeleted()
    {
        return seleted;
    }

    public void setSeleted(boolean seleted)
    {
        this.seleted = seleted;
    }

    public String getTimeZoneId()
    {
        return TimeZoneId;
    }

    public void setTimeZoneId(String timeZoneId)
    {
        TimeZoneId = timeZoneId;
    }

    public String getGmtoffset()
    {
        return gmtoffset;
    }

    public void setGmtoffset(String gmtoffset)
    {
        this.gmtoffset = gmtoffset;
    }

    public String getCityname()
    {
        return cityname;
    }

    public void setCityname(String mCityname)
    {
        this.cityname = mCityname;
    }

    @Override
    public String toString()
    {
        // Builds a JSON-shaped string by plain concatenation, so values go in as they are and a
        // null field prints as null inside the quotes.
        return "{\"gmtoffset\":\"" + gmtoffset + "\",\"cityname\":\"" + cityname + "\",\"TimeZoneId\":\"" + TimeZoneId + "\",\"seleted\":" + seleted + "}";
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        TimeZoneItem that = (TimeZoneItem) o;

        // cityname must be set before an item is compared or hashed.
        return cityname.equals(that.cityname);
    }

    @Override
    public int hashCode()
    {
        return cityname.hashCode();
    }
}
