package com.evvilio.eshop.module.login.register.api;

import android.app.Activity;

import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;

import java.lang.ref.WeakReference;

/**
 * Process-wide singleton, so every caller shares the callback and the activity.
 */
public class RegisterApi {

    private static RegisterApi instance;
    private static WeakReference<Activity> activity;
    private ResultCallback callback;
    /**
     * Each call replaces the static activity even when the instance already exists. Later requests
     * use the most recent caller's activity; the static field holds it weakly, so a closed screen
     * is not kept.
     */
    public static RegisterApi getInstance(Activity activity1){
        RegisterApi.activity = new WeakReference<>(activity1);
        if(instance == null){
            synchronized (RegisterApi.class){
                if(instance == null){
                    instance = new RegisterApi();
                }
            }
        }
        return instance;
    }

    /**
     * There is only one callback slot. It is read when a request is submitted, so each request
     * reports to the callback that was set before it was sent.
     */
    public RegisterApi setCallback(ResultCallback callback) {
        this.callback = callback;
        return instance;
    }


    public void submit(int type,String email,String pwd,String inviteCode){
        // Only type, email, password and invite code are sent. All other fields go as null.
        submitAll(type,email,pwd,null,null,null,inviteCode,null,null,null,null,null,null,null,null,null,null,null,null,null);
    }
    public void submitAll(int type,String email,String pwd,String name1,String phone,String emailCode,String inviteCode,String name, String numberId,String validTime,String pic1,String pic2,String companyName,String taxId,String address,String contact,String contactPhone,String proxyContact,String proxyContactPhone,String remark){
        final ResultCallback requestCallback = callback;
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAccountApi().addMemberApply(type,email,pwd,name1,phone,emailCode,inviteCode,name,numberId,validTime,pic1,pic2,companyName,taxId,address,contact,contactPhone,proxyContact,proxyContactPhone,remark),
                new ProgressSubscriber<>(new com.evvilio.eshop.api.callback.ResultCallback<Object>(){
                    @Override
                    protected void onSuccess(Object o) {
                        // The callback is optional. Without one, only ProgressSubscriber's own
                        // handling runs.
                        if(requestCallback != null){
                            requestCallback.onSuccess();
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errMsg) {
                        // The base error handling runs before the caller's callback.
                        super.onError(errorCode, errMsg);
                        if(requestCallback != null){
                            requestCallback.onError(errorCode, errMsg);
                        }
                    }
                },activity.get()));
    }

    public interface ResultCallback{

        void onSuccess();
        void onError(int errorCode,String errMsg);
    }
}
