/*
 * Two-tab screen built on ModelMainActivity. onCreate sets the layout, binds the title, home and
 * login views, sets the first title and calls init() from the base class. initTab adds two tabs
 * that host BssxNewsActivity with the "cid" extras "95" and "84" and selects the first. initMenu
 * lets two radio buttons switch between the tabs.
 */
package com.miledor.egov.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public class BSSXMainActivity extends ModelMainActivity {

    private RadioButton rbzjw;
    private RadioButton rbsq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bssxtablayout);

        tv_picnews_title = (TextView) findViewById(R.id.tv_picnews_title);
        bn_home = (ImageView) findViewById(R.id.bn_home);

        bn_login = (ImageView) findViewById(R.id.bn_login);
        tv_picnews_title.setText("住建委");

        init();
    }

    protected void initTab() {

        super.initTab();
        // The two tabs differ only in the cid extra passed to BssxNewsActivity.
        th.addTab(th.newTabSpec(TAB_BROWSE).setIndicator(TAB_BROWSE).setContent(new Intent(this, BssxNewsActivity.class).putExtra("cid", "95")));
        th.addTab(th.newTabSpec(TAB_BROWSE1).setIndicator(TAB_BROWSE1).setContent(new Intent(this, BssxNewsActivity.class).putExtra("cid", "84")));

        th.setCurrentTabByTag(TAB_BROWSE);

        // currentTag is kept equal to the selected tab's tag, both here and in each radio button
        // handler.
        currentTag = TAB_BROWSE;
    }

    protected void initMenu() {

        rbzjw = (RadioButton) findViewById(R.id.rbzjw);
        rbsq = (RadioButton) findViewById(R.id.rbsq);
        // Each button updates the tab, currentTag and title together. This button's title matches
        // the one onCreate sets for the first tab.
        rbzjw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                th.setCurrentTabByTag(TAB_BROWSE);

                currentTag = TAB_BROWSE;
                tv_picnews_title.setText("住建委");
            }
        });

        rbsq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                th.setCurrentTabByTag(TAB_BROWSE1);

                currentTag = TAB_BROWSE1;
                tv_picnews_title.setText("社区");
            }
        });

    }

}
