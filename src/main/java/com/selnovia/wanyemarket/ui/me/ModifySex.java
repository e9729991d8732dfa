/*
 * Lets the user pick one of two sex options and hands the choice back to the activity that opened
 * this screen. onInit pre-checks the box that matches the logged-in user's stored sex, where 1
 * checks the first box and 2 checks the second; a stored 0, or no logged-in user, leaves both
 * unchecked. A tap on either row checks that row's box, sets result code 0x11 with a string extra
 * "sex" of "1" or "2", and closes the screen at once, so the activity never stays open with a
 * changed choice.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

public class ModifySex extends Base implements View.OnClickListener{
	/**
	 * Mirrors which box is checked; it defaults to true even when neither box starts checked.
	 */
	boolean male = true;
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onInit(Bundle bundle) {
		super.onInit(bundle);
		initBackNavigation();
		setTitle(R.string.modify_sex);
		findViewById(R.id.layout_1).setOnClickListener(this);
		findViewById(R.id.layout_2).setOnClickListener(this);
		if(isLoggedIn()){
			// A stored sex of 0 counts as unset, so no box is preselected.
			if(getCurrentUser().getSex()!=0){
				male = getCurrentUser().getSex()==1;
				((CheckBox)findViewById(R.id.checkBox1)).setChecked(getCurrentUser().getSex()==1);
				((CheckBox)findViewById(R.id.checkBox2)).setChecked(getCurrentUser().getSex()==2);
			}else{
				((CheckBox)findViewById(R.id.checkBox1)).setChecked(false);
				((CheckBox)findViewById(R.id.checkBox2)).setChecked(false);
			}
		}else{
			((CheckBox)findViewById(R.id.checkBox1)).setChecked(false);
			((CheckBox)findViewById(R.id.checkBox2)).setChecked(false);
		}
		findViewById(R.id.layout_1).setOnClickListener(this);
		findViewById(R.id.layout_2).setOnClickListener(this);
		
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_me_modifysex;
	}


	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.layout_1:
			male = true;
			((CheckBox)findViewById(R.id.checkBox1)).setChecked(male);
			((CheckBox)findViewById(R.id.checkBox2)).setChecked(!male);
			// The returned "1" uses the same coding that onInit reads from getSex(), so reopening
			// this screen after saving checks the same row.
			setResult(0x11,new Intent().putExtra("sex", "1"));
			finish();
			break;	
		case R.id.layout_2:
			male = false;
			((CheckBox)findViewById(R.id.checkBox1)).setChecked(male);
			((CheckBox)findViewById(R.id.checkBox2)).setChecked(!male);
			setResult(0x11,new Intent().putExtra("sex", "2"));
			finish();
			break;
		}
	}
	 
}
