/*
 * Routes the user straight on without showing a layout. The terms page shows unless
 * NEVER_SHOW_TERM is saved, then the guide unless NEVER_SHOW_GUIDE is saved, otherwise home. It
 * also starts token registration and, for a stored user, a token refresh.
 */
package com.draranix.volvo.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.draranix.volvo.Activity.Guide.GuidePage;
import com.draranix.volvo.Api.Member.RefreshToken;
import com.draranix.volvo.Api.Member.RegisterToken;
import com.draranix.volvo.Global.D;

public class SplashPage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initial starts the next page and calls finish, yet the token tasks below are still
        // launched.
        this.initial();
        new RegisterToken().execute();
        // A refresh runs only when D.getMe() returns a user.
        if (D.getMe() != null) new RefreshToken().execute(D.me.accessToken);
    }

    @Override
    protected void initial() {
        super.initial();
        boolean neverShowTerm=this.readBooleanData("NEVER_SHOW_TERM",false);
        boolean neverShowGuide=this.readBooleanData("NEVER_SHOW_GUIDE",false);
        Intent intent=new Intent();
        if(!neverShowTerm){
            intent.setClass(activity, TermPage.class);
        }else if(!neverShowGuide){
            intent.setClass(activity, GuidePage.class);
        }else{
            intent.setClass(activity, HomePage.class);
        }
        startActivity(intent);
        this.finish();
    }

}
