/*
 * Performs the same check as ConnectionUrl170: for each intent it sends a GET to the base URL plus
 * LoginBreeder, then sends back a Message whose "Result" string joins the response and the base
 * URL with ##.
 */
package com.belbevia.bms;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class ConnectionUrl227 extends IntentService {
    String url1, url,result="FAIL",finalResult;
    Messenger messenger;
    Message msg;

    public ConnectionUrl227(){
        super("myintentservice");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try{
            url=System.getProperty("bms.url", "http://203.0.113.10:8080/A-Bms/");
            Bundle bundle= intent.getExtras();
            messenger=(Messenger)bundle.get("handler1");
            msg= Message.obtain();
            url1=url+"LoginBreeder";
            result= HTTPPoster.doGetRequest(url1);
            finalResult=result+"##"+url;
        }catch(Exception e){
            // An exception from reading the extras or from the request turns the response into
            // "FAIL", and the base URL is still appended after ##.
            result="FAIL";
            finalResult=result+"##"+url;
        }
        Bundle bundle1 = new Bundle();
        bundle1.putString("Result", finalResult);
        msg.setData(bundle1);
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
