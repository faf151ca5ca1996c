package com.ralralia.privacy;

/**
 * An app known to the privacy app: its uid and the vid it is set to.
 */
public class PApp {

    public int uid;

    public int vid;

    public PApp(int uid, int vid) {
        this.uid = uid;
        this.vid = vid;
    }
}
