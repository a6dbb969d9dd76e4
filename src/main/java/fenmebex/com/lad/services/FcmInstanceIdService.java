/*
 * Runs when Firebase refreshes this app instance's registration token: the new token is read and
 * passed to SessionManager.setKeyImages with the label "Token".
 */
package fenmebex.com.lad.services;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import fenmebex.com.lad.helper.SessionManager;

public class FcmInstanceIdService extends FirebaseInstanceIdService {

    Context context=this;

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        SessionManager sessionManager=new SessionManager(context);
        sessionManager.setKeyImages(token, "Token");

    }
}
