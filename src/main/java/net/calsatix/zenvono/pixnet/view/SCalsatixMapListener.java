package net.calsatix.zenvono.pixnet.view;

/** What the map view reports to its host: station picks, route requests, search panel events and errors. */
public interface SCalsatixMapListener {
    void sjSelectSt(String stid, String name);

    void sjSelectStInfo(String stid, String name);

    void sjCollect(String stid, String name);

    void sjStartSt(String stid, String name);

    void sjToSt(String stid, String name);

    /** type: SjuntechMapView.SJ_WAY_MAP or SJ_WAY_SEARCH. */
    void sjNav(String from, String to, String fromName, String toName, int type);

    void sjSwitchSE(String startId, String endId, String startName, String endName);

    void sjSearchStartSt();

    void sjSearchEndSt();

    void sjShowSearchDialogStatus(boolean shown);

    void sjChangeView();

    void sjError(String message);
}
