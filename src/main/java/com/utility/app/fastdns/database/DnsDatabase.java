package com.utility.app.fastdns.database;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * The app's DNS store; as a ViewModelProvider factory it makes the home screen's DnsViewModel.
 */
public class DnsDatabase implements ViewModelProvider.Factory {

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new DnsViewModel();
    }
}
