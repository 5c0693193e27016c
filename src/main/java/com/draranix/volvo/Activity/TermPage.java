/*
 * Shows the terms text with an agree button and a "never show" checkbox. Agreeing with the box
 * ticked saves NEVER_SHOW_TERM, the flag SplashPage checks. When opened with FROM_HOME, agreeing
 * just closes the page. Otherwise it opens the guide, or home if NEVER_SHOW_GUIDE is saved.
 */
package com.draranix.volvo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.Activity.Guide.GuidePage;
import com.draranix.volvo.R;

public class TermPage extends BaseActivity {

    private TextView content=null;
    private LinearLayout agreeContainer=null;
    private CheckBox neverShow=null;
    private Button agree=null;

    private boolean fromHome=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.term_page);
        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();
        this.agreeContainer=(LinearLayout)this.findViewById(R.id.agreeContainer) ;
        this.content=(TextView)this.findViewById(R.id.content);
        this.agree=(Button)this.findViewById(R.id.agree);
    }

    @Override
    protected void initial() {
        super.initial();
        this.fromHome=this.getIntent().getBooleanExtra("FROM_HOME",false);
        // The colour string is passed as the term resource's format argument before the result is
        // parsed as HTML.
        content.setText(Html.fromHtml(this.getString(R.string.term,"#0562AF")));
        // The checkbox is built in code by the base class helper and placed in agreeContainer.
        neverShow=this.createCheckbox(agreeContainer);
        neverShow.setText("不再顯示");
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the box unticked saves nothing, so the terms show again on the next
                // launch.
                if(neverShow.isChecked()){
                    TermPage.this.saveBooleanData("NEVER_SHOW_TERM",true);
                }
                TermPage.this.toNext();
            }
        });
    }



    private void toNext(){
        boolean neverShowGuide=this.readBooleanData("NEVER_SHOW_GUIDE",false);

        // From home, finishing returns to the page that opened the terms.
        if(fromHome){
            this.finish();
        }else{
            this.startActivity(new Intent(activity,neverShowGuide?HomePage.class:GuidePage.class));
            this.finish();
        }
    }
}
