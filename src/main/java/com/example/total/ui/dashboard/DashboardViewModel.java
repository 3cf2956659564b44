/*
 * Keeps one dashboard text in LiveData, seeded from the static str when the view model is built,
 * and hands it out read-only through getText.
 */
package com.example.total.ui.dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DashboardViewModel extends ViewModel {
    /**
     * Read only in the constructor, so changing it later does not reach an existing view model's
     * mText.
     */
    public static String str = "This is dashboard fragment";
    private MutableLiveData<String> mText;

    public DashboardViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue(str);
    }

    public LiveData<String> getText() {
        return mText;
    }
}
