/*
 * Gives view models one CompositeDisposable for their Rx subscriptions. onCleared disposes of them
 * all and nulls the field, so nothing may be added afterwards.
 */
package com.vu.nguyen.fakechatmessageprank.base;

import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class BaseViewModel extends ViewModel {
    public CompositeDisposable disposable;
    public BaseViewModel(){
        disposable = new CompositeDisposable();
    }
    @Override
    protected void onCleared() {
        super.onCleared();
        if(disposable!=null){
            disposable.clear();
            disposable = null;
        }
    }
    
}
