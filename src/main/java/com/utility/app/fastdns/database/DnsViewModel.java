package com.utility.app.fastdns.database;

import androidx.lifecycle.ViewModel;

/**
 * The home screen's view model, made by DnsDatabase.
 */
public class DnsViewModel extends ViewModel {
}
