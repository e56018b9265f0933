/*
 * Drives the feedback screen that Main's drawer opens for logged-in seed user 1002. A one-word
 * text is refused without contacting the shop. A longer text goes out as call 2, empties the field
 * and is saved in the shop's messages list under the user's id.
 */
package com.example.aval_iran;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Feedback from Main's drawer. */
public class Cost_msgTest extends ShopTest {

	@Test
	public void aShortMessageIsRefusedAndAGoodOneIsStored() throws Exception {
		loggedIn("1002");
		Main main = start(Main.class, new Intent());
		waitForCalls(1);
		drawer(main, "انتقادات و پیشنهادات");
		Cost_msg screen = (Cost_msg) next(main);
		EditText text = (EditText) screen.findViewById(R.id.txt_cost);

		text.setText("خوب");
		screen.findViewById(R.id.send_message).performClick();
		assertEquals("برای متن پیام خود حد اقل دو کلمه وارد کنید", message());
		// Still one request, Main's first-page call, so the short text was refused before anything
		// was sent.
		assertEquals(1, shop.requests.size());

		text.setText("لطفا شماره های رند بیشتری بگذارید");
		screen.findViewById(R.id.send_message).performClick();
		waitForCalls(2);
		assertEquals("پیام شما با موفقیت ارسال گردید و در اولین فرصت بررسی خواهد شد", message());
		assertEquals("", text.getText().toString());
		org.json.JSONObject stored = shop.list("messages").getJSONObject(0);
		assertEquals("1002 لطفا شماره های رند بیشتری بگذارید", stored.getString("user_id") + " " + stored.getString("msg"));
	}
}
