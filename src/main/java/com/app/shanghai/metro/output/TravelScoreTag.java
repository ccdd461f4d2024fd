/*
 * score is a boxed Integer, so it may be null while unset.
 */
package com.app.shanghai.metro.output;

/**
 * A tag a rider can pick when rating a trip with the given score.
 */
public class TravelScoreTag {
    public String flag;
    public Integer score;
}
