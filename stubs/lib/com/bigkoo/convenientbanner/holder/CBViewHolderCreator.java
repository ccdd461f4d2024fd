/*
 * Stand-in for the ConvenientBanner library's page holder factory (not served by any registry
 * reachable here): makes one holder per page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<T> {
    T createHolder();
}
