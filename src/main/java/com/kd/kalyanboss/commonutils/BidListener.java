package com.kd.kalyanboss.commonutils;

import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.model.AddApiModel;

import java.util.List;

/**
 * Hears the answer to one submitted bid. Once the server accepts the bid it leaves the screen's
 * list, so submitting again sends only the bids not placed yet; every answer then reaches the
 * screen's own listener.
 */
public class BidListener implements ApiListener {
    private final ApiListener screen;
    private final List<AddApiModel> bids;
    private final AddApiModel bid;
    private final RecyclerView.Adapter<?> adapter;

    public BidListener(ApiListener screen, List<AddApiModel> bids, AddApiModel bid, RecyclerView.Adapter<?> adapter) {
        this.screen = screen;
        this.bids = bids;
        this.bid = bid;
        this.adapter = adapter;
    }

    @Override
    public void onWebServiceActionComplete(String data, String apiType) {
        if (data.contains("successfully")) {
            bids.remove(bid);
            adapter.notifyDataSetChanged();
        }
        screen.onWebServiceActionComplete(data, apiType);
    }

    @Override
    public void onWebServiceError(String result, String apiType) {
        screen.onWebServiceError(result, apiType);
    }
}
