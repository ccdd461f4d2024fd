/*
 * A plain request object with public fields. score defaults to 0 and each string to null until it
 * is set.
 */
package com.app.shanghai.metro.input;

/**
 * A trip's rating: stars, picked tags (a JSON list) and comment, with the trip's stations and line.
 */
public class TravelScoreReq {
    public String comment;
    public String inStation;
    public String outStation;
    public String lineNo;
    public int score;
    public String scoreMessage;
}
