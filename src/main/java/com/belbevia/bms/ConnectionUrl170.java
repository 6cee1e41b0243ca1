/*
 * Runs one background GET request against the LoginBreeder path of a base URL and reports the
 * outcome to the caller through a Messenger passed in the intent extras under "handler1". The
 * reply Message carries one "Result" string of the form response##baseUrl, so the receiver gets
 * both the server's answer and the address that was used.
 */
package com.belbevia.bms;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class ConnectionUrl170 extends IntentService {
    String url1, url, result = "FAIL",finalResult;
    Messenger messenger;
    Message msg;

    public ConnectionUrl170() {
        super("myintentservice");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The base URL comes from the bms.url system property and falls back to the built-in
            // address when that property is unset.
            url=System.getProperty("bms.url", "http://203.0.113.10:8080/A-Bms/");
            Bundle extras = intent.getExtras();
            messenger = (Messenger) extras.get("handler1");
            msg = Message.obtain();
            url1=url+"LoginBreeder";
            result= HTTPPoster.doGetRequest(url1);
            finalResult=result+"##"+url;
        }catch(Exception e){
            // If the request throws, the reply carries "FAIL" plus the base URL.
            result="FAIL";
            finalResult=result+"##"+url;
        }
        Bundle bundle = new Bundle();
        bundle.putString("Result", finalResult);
        msg.setData(bundle);
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
