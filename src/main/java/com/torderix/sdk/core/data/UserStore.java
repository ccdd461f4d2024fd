/*
 * Holds the current request's user context in static fields that the whole process shares; clear()
 * resets all five to null.
 */
package com.torderix.sdk.core.data;

/** The user, city, service scope and card of the running request. */
public class UserStore {
    /**
     * protected, so a subclass in another package can set the fields that have no setter here.
     */
    protected static volatile String userId;
    protected static volatile String cityId;
    protected static volatile String serviceScope;
    protected static volatile String cardType;
    protected static volatile String cardNumber;

    /**
     * The only way this class offers to reset cityId, serviceScope and the card fields, since none
     * of them has a setter.
     */
    public static void clear() {
        userId = null;
        cityId = null;
        serviceScope = null;
        cardType = null;
        cardNumber = null;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getCityId() {
        return cityId;
    }

    public static String getServiceScope() {
        return serviceScope;
    }
}
