package com.torvozo.tfbgroup.otRobot;

/**
 * One tradable pair as the page reports it: its name, payout percent and shortest deal time in
 * seconds.
 */
public class PairParameters {

    String pairName;
    int percent;
    /**
     * In seconds. A pair of 120 moves the settings' time off the one-minute entry, as
     * BotConfigActivityTest shows.
     */
    public int pairMinTime;

    public PairParameters(String pairName, int percent, int pairMinTime) {
        this.pairName = pairName;
        this.percent = percent;
        this.pairMinTime = pairMinTime;
    }

    public String getPairName() {return pairName;}

    public int getPercent() {return percent;}

    // What the pair spinner shows.
    public String toString() {return pairName + " " + percent + "%";}
}
