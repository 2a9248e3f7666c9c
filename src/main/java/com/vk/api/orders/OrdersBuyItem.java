/*
 * Builds an orders.buyItem request from an app id, item type and item, and wraps the reply's
 * response object in an Order.
 */
package com.vk.api.orders;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.Order;

import org.json.JSONObject;

public class OrdersBuyItem extends ApiRequest<Order> {
	public OrdersBuyItem(int app_id, String type, String item, int order_id) {
		super("orders.buyItem");
		addIntParam("app_id", app_id);
		addStringParam("type", type);
		addStringParam("item", item);
		// A zero order_id is left out of the request.
		if (order_id != 0)
			addIntParam("order_id", order_id);
	}

	@Override
	public Order parse(JSONObject response) throws Exception {
		return new Order(response.getJSONObject("response"));
	}
}
