/*
 * The tests walk the batch-buy and fast-sell screens against the fake shop server and check what
 * each screen lists, what each request carries and what ends up in the basket list. packs() goes
 * from operator to group to pack list. fastSell() goes from operator to a fast-sell group. column
 * and grid flatten one column of a String[] adapter into a ';'-separated string. Request indexes
 * count every call from Main's start, so after waitForCalls(n) the latest request is at index n-1.
 */
package com.example.aval_iran;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import my_class.public_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Batch buy of packs, a pack's numbers and fast sell, from Main's drawer. */
public class BatchFastSellTest extends ShopTest {

	private Main main() throws Exception {
		// Main is started with the app's launch intent.
		Main main = start(Main.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		waitForCalls(1);
		return main;
	}

	private static String column(ListAdapter adapter, int col) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every value is followed by ';', so rows {a,x} and {b,y} in column 1 give "x;y;".
			out.append(((String[]) adapter.getItem(i))[col]).append(';');
		}
		return out.toString();
	}

	private static String grid(Activity screen, int id, int col) {
		return column(((GridView) screen.findViewById(id)).getAdapter(), col);
	}

	/** Main's drawer → Select_operator → the first operator → Type_sim → its first sub-group → Show_list_packet. */
	private Show_list_packet packs() throws Exception {
		loggedIn("1002");
		Main main = main();
		drawer(main, "خرید عمده سیمکارت");
		Select_operator operators = (Select_operator) next(main);
		waitForCalls(2);
		ListView list = (ListView) operators.findViewById(R.id.list_operator);
		// Column 1 of the operator rows holds image paths.
		assertEquals("/images/op/1.png;/images/op/2.png;/images/op/3.png;", column(list.getAdapter(), 1));
		list.performItemClick(null, 0, 0);
		Type_sim types = (Type_sim) next(operators);
		waitForCalls(3);
		ExpandableListView groups = (ExpandableListView) types.findViewById(R.id.list_type_sim);
		assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
		// The single group has two children, checked here by name.
		assertEquals("بسته های سه تایی بسته های ده تایی", ((my_class.Parent_select_sim) groups.getExpandableListAdapter().getGroup(0)).getChildren().get(0).getName()
				+ " " + ((my_class.Parent_select_sim) groups.getExpandableListAdapter().getGroup(0)).getChildren().get(1).getName());
		groups.expandGroup(0);
		// With group 0 expanded, flat position 0 is the group header and position 1 is its first
		// child.
		groups.performItemClick(null, 1, 0);
		Show_list_packet packs = (Show_list_packet) next(types);
		waitForCalls(4);
		return packs;
	}

	@Test
	public void batchBuyGoesFromOperatorToGroupToPacksAndShowsAPacksNumbers() throws Exception {
		Show_list_packet packs = packs();
		// The fourth request (index 3) loads the packs of that first child, sub-group 11.
		assertEquals("11", shop.requests.get(3).getString("sub_id"));
		ListView list = (ListView) packs.findViewById(R.id.left_drawer);
		assertEquals("سه تایی ۰۹۱۲ ۴۴۴;سه تایی ۰۹۱۲ ۵۵۵;", column(list.getAdapter(), 1));

		list.performItemClick(null, 1, 1);
		waitForCalls(5);
		// The title is a fixed prefix joined to the pack name with no space.
		assertEquals("بستهسه تایی ۰۹۱۲ ۵۵۵", ((TextView) packs.findViewById(R.id.title)).getText().toString());
		// The second pack holds three numbers priced 6,900,000 in total.
		assertEquals("3 عدد سیمکارت - 6,900,000 ریال", ((TextView) packs.findViewById(R.id.price)).getText().toString());
		assertEquals("0912 555 0011;0912 555 0022;0912 555 0033;", grid(packs, R.id.list_basket, 0));
	}

	@Test
	public void aPackGoesIntoTheBasket() throws Exception {
		Show_list_packet packs = packs();
		((ListView) packs.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
		waitForCalls(5);
		packs.findViewById(R.id.add_2_basket).performClick();
		// The confirmation mentions the first pack's price, 6,600,000.
		assertTrue(message().contains("6,600,000"));
		tap(R.id.btn_yes);
		waitForCalls(6);
		// Adding a pack sends no sub_id.
		assertEquals(false, shop.requests.get(5).has("sub_id"));
		JSONObject row = shop.list("basket").getJSONObject(0);
		assertEquals("pack 1 6600000", row.getString("kind") + " " + row.getString("item_id") + " " + row.getString("price"));
		assertEquals(1, public_class.show_basket_count(app));
		// Column 4 of the pack row becomes "1" once the pack is in the basket.
		assertEquals("1", ((String[]) ((ListView) packs.findViewById(R.id.left_drawer)).getAdapter().getItem(0))[4]);
	}

	@Test
	public void aPackRowOfTheBasketOpensItsNumbersAndIsOrderedAsOneLine() throws Exception {
		loggedIn("1002");
		// The basket row is put straight into the fake server, and the local count is set to 1
		// before Main starts so the basket shows it.
		shop.list("basket").put(new JSONObject().put("basket_id", "1").put("user_id", "1002").put("kind", "pack").put("item_id", "3")
				.put("sub_id", "").put("count", "1").put("price", "1900000").put("name", "بسته ایرانسل").put("sims", new JSONArray("[\"23\",\"24\",\"25\"]")));
		public_class.edit_basket_count(app, 1);
		Main main = main();
		main.findViewById(R.id.baskets).performClick();
		Show_basket basket = (Show_basket) next(main);
		waitForCalls(2);
		GridView rows = (GridView) basket.findViewById(R.id.list_basket);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.detail).performClick();
		Show_detail_paket_basket detail = (Show_detail_paket_basket) next(basket);
		waitForCalls(3);
		assertEquals("بسته ایرانسل", ((TextView) detail.findViewById(R.id.up_title)).getText().toString());
		// The detail request asks for pack 3 with is_exist "1".
		assertEquals("3 1", shop.requests.get(2).getString("pack_id") + " " + shop.requests.get(2).getString("is_exist"));
		assertEquals("0935 700 1100;0935 700 1101;0935 700 1102;", grid(detail, R.id.list_basket, 0));

		basket.findViewById(R.id.pay_info_offline).performClick();
		tap(R.id.btn_yes);
		waitForCalls(4);
		JSONObject line = shop.list("orders").getJSONObject(2).getJSONArray("lines").getJSONObject(0);
		// The pack becomes one order line with is_pack "1" and its whole price.
		assertEquals("1 3 1900000", line.getString("is_pack") + " " + line.getString("item_id") + " " + line.getString("price"));
		// Ordering the pack marks both the pack and one of its numbers as sold.
		assertEquals("1 1", shop.find("packs", "pack_id", "3").getString("sold") + " " + shop.find("numbers", "sim_id", "24").getString("sold"));
	}

	/** Main's drawer → Fast_sell → the third operator → Detail_fast_sell with its groups; taps the first group. */
	private Detail_fast_sell fastSell(Main main) throws Exception {
		drawer(main, "خرید سریع");
		Fast_sell operators = (Fast_sell) next(main);
		waitForCalls(2);
		((ListView) operators.findViewById(R.id.list_operator)).performItemClick(null, 2, 2);
		Detail_fast_sell detail = (Detail_fast_sell) next(operators);
		waitForCalls(3);
		assertEquals("/mobile/get_fast_sell.php", shop.requests.get(2).getString("_page"));
		assertEquals("رایتل اعتباری;ایرانسل اعتباری;", grid(detail, R.id.list_data, 1));
		// Column 2 holds each group's count, here 4 and 3.
		assertEquals("4;3;", grid(detail, R.id.list_data, 2));
		((GridView) detail.findViewById(R.id.list_data)).performItemClick(null, 0, 0);
		return detail;
	}

	@Test
	public void fastSellPricesTheChosenCountAndPutsThatManyNumbersInTheBasket() throws Exception {
		loggedIn("1002");
		Detail_fast_sell detail = fastSell(main());
		Spinner count = (Spinner) detail.findViewById(R.id.select_count);
		assertEquals(5, count.getAdapter().getCount());
		// The listener is called directly. Position 3 prices three numbers at 300,000 each, which
		// gives 900,000.
		count.getOnItemSelectedListener().onItemSelected(count, null, 3, 3);
		assertEquals("900000 ریال", ((TextView) detail.findViewById(R.id.sum_price)).getText().toString());
		assertEquals("3×300000=900000", ((TextView) detail.findViewById(R.id.txt1)).getText().toString());

		detail.findViewById(R.id.add_2_basket).performClick();
		waitForCalls(4);
		JSONObject row = shop.list("basket").getJSONObject(0);
		// The basket row records kind "fast", group 1, the count, the total and the three number
		// ids it reserved.
		assertEquals("fast 1 3 900000 [\"13\",\"14\",\"15\"]", row.getString("kind") + " " + row.getString("item_id") + " "
				+ row.getString("count") + " " + row.getString("price") + " " + row.getJSONArray("sims"));
		assertEquals(1, public_class.show_basket_count(app));
		// counter_sell shows the basket count after the add.
		assertEquals("1", ((TextView) detail.findViewById(R.id.counter_sell)).getText().toString());
	}

	@Test
	public void batchBuyNeedsALoginAndFastSellNeedsACount() throws Exception {
		Main main = main();
		drawer(main, "خرید عمده سیمکارت");
		// Batch buy is refused when nobody is logged in, but fast sell stays reachable.
		assertEquals("برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", message());

		Detail_fast_sell detail = fastSell(main);
		detail.findViewById(R.id.add_2_basket).performClick();
		assertEquals("ابتدا تعداد سیمکارت را انتخاب کنید", message());
		// Adding without a count is refused, and the basket stays empty.
		assertEquals(0, shop.list("basket").length());
	}

	@Test
	public void aMalformedOperatorListOffersARetry() throws Exception {
		// The batch_buy handler is replaced by one that returns only res "ok", which the operator
		// screen cannot parse, so it offers its processing-error retry prompt.
		shop.on("batch_buy", (s, req) -> new JSONObject().put("res", "ok"));
		loggedIn("1002");
		Main main = main();
		drawer(main, "خرید عمده سیمکارت");
		next(main);
		waitForCalls(2);
		assertEquals("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟", message());
	}
}
