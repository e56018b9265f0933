/*
 * Shows a full-screen image loaded with Glide from the "stop_pic_url" extra, falling back to a
 * bundled picture. It then clears the stored users, the basket count and both moaref fields on
 * every creation.
 */
package com.example.aval_iran;

import Sqlite.tbl_user.table_users;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import my_class.public_class;

public class Site_stop extends Activity {

	ImageView pic_site_stop;
	String stop_pic_url = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_stop);
		
		pic_site_stop = (ImageView) findViewById(R.id.pic_site_stop);
		// If the extra is missing, getStringExtra returns null and toString throws; the catch
		// leaves stop_pic_url as "".
		try {
			stop_pic_url = getIntent().getStringExtra("stop_pic_url")
					.toString();
		} catch (Exception e) {

		}
		
		
		// The same bundled drawable serves as both placeholder and error image; memory caching is
		// skipped and only the resized result is kept on disk.
		Glide.with(this).load(stop_pic_url).error(R.drawable.pic_site_stop)
		.diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true)
		.placeholder(R.drawable.pic_site_stop).fitCenter().into(pic_site_stop);
		
		 
		table_users.delete_users(this);
		public_class.edit_basket_count(getApplicationContext(), 0);

		public_class.edit_moaref_tel(getApplicationContext(), "");
		public_class.edit_moaref_name(getApplicationContext(), "");
		
	}
	

}
