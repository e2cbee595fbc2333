/*
 * Has only empty nested classes for resource groups; none of them declares a field, so no resource
 * can be referenced through it.
 */
package com.ralsadex.wearable.familywatch;

public final class R2 {

    public static final class string {
    }

    public static final class integer {

    }

    public static final class id {

    }

    public static final class drawable {

    }

    public static final class dimen {

    }

    public static final class color {

    }

    public static final class bool {

    }

    public static final class attr {

    }

    public static final class array {

    }

}
