package com.miui.zeus.mimo.sdk.ad;

/** Stand-in for the Mimo ad SDK's ad worker. */
public interface IAdWorker {
    void loadAndShow(String positionId) throws Exception;

    void recycle() throws Exception;
}
