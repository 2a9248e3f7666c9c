/*
 * Holds an order id and status parsed from JSON, with checks on the status.
 */
package com.vk.dto.common;

import com.vk.log.L;

import org.json.JSONException;
import org.json.JSONObject;

public class Order
{
    public int orderId;
    public String status;

    /**
     * A parse failure is logged, not thrown: orderId stays 0 if it is missing, and a null status
     * makes both checks false.
     */
    public Order(JSONObject json)
    {
        try
        {
            orderId = json.getInt("order_id");
            status = json.getString("status");
        }
        catch (JSONException e)
        {
            L.e("Error parsing Order: " + json, e);
        }
    }

    public boolean isCharged()
    {
        return "charged".equals(status);
    }

    public boolean isWaiting()
    {
        return "wait".equals(status);
    }
}
