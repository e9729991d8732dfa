/*
 * Offers help and about entries: onInit sets back navigation and the title, and Click opens the
 * help page in IBrowser for button1 or the About screen for button2, ignoring any other view id.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.IBrowser;

/**
 * 其他
 */
public class Other extends Base {
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_me_other;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setToolbarTitle(getString(R.string.about));

    }

    public void Click(View v) {
        switch (v.getId()) {
            case R.id.button1:
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", getString(R.string.help)).putExtra("URL", "gg_system_help.html?id=2&"));
                break;
            case R.id.button2:
                startActivity(new Intent(this, About.class));
                break;

        }
    }
}
